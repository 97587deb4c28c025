/* Stand-in for the Google Maps SDK's OnMapReadyCallback (a host service that cannot run here). */
package maps;

public interface OnMapReadyListener {
    void onMapReady(MapHandle map);
}
