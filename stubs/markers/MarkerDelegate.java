/* Stand-in for the Google Maps SDK (a host service that cannot run here): a marker on the in-memory map. */
package markers;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class MarkerDelegate {
    public final LatLng position;
    private final List<MarkerDelegate> mapMarkers;

    public MarkerDelegate(List<MarkerDelegate> mapMarkers, LatLng position) {
        this.mapMarkers = mapMarkers;
        this.position = position;
    }

    /** Takes the marker off its map. */
    public void remove() throws RemoteException {
        mapMarkers.remove(this);
    }
}
