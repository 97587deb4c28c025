/*
 * Stand-in for the Google Maps SDK's GoogleMap (a host service that cannot run here): an in-memory
 * map. Its delegate records the map type, style, markers, camera and padding, which tests read;
 * getUiSettings() records the UI settings.
 */
package maps;

import mapsdelegates.GoogleMapDelegate;
import mapsdelegates.UiSettingsStub;
import mapsui.MapUiController;

public final class MapHandle {
    public final GoogleMapDelegate delegate;
    private final MapUiController uiSettings = new MapUiController(new UiSettingsStub());

    public MapHandle(GoogleMapDelegate delegate) {
        this.delegate = delegate;
    }

    public MapUiController getUiSettings() {
        return uiSettings;
    }

    /**
     * GoogleMap.OnCameraIdleListener: told when the camera has stopped moving. The default body
     * stands for the one the decompiled MapsUiCallback lost; nothing overrides it.
     */
    public interface MapEventListener {
        default void onCameraIdle() {
        }
    }
}
