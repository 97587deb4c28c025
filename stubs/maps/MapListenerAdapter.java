/*
 * Stand-in for the Google Maps SDK (a host service that cannot run here): the internal wrapper
 * through which the map calls a camera-idle listener.
 */
package maps;

public final class MapListenerAdapter {
    public final MapHandle.MapEventListener listener;

    public MapListenerAdapter(MapHandle.MapEventListener listener) {
        this.listener = listener;
    }

    public void onCameraIdle() {
        listener.onCameraIdle();
    }
}
