/* Stand-in for the Google Maps SDK's Marker (a host service that cannot run here). */
package mapsmodel;

import android.os.RemoteException;

import markers.MarkerDelegate;

public final class MapMarker {
    public final MarkerDelegate delegate;

    public MapMarker(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    public void remove() {
        try {
            delegate.remove();
        } catch (RemoteException e) {
            throw new MapRuntimeException(e);
        }
    }
}
