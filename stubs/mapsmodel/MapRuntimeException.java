/* Stand-in for the Google Maps SDK's RuntimeRemoteException (a host service that cannot run here). */
package mapsmodel;

import android.os.RemoteException;

public final class MapRuntimeException extends RuntimeException {
    public MapRuntimeException(RemoteException cause) {
        super(cause);
    }
}
