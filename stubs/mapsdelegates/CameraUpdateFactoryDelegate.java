/* Stand-in for the Google Maps SDK (a host service that cannot run here): CameraUpdateFactory's delegate. */
package mapsdelegates;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import wrappers.CameraUpdateWrapper;

public final class CameraUpdateFactoryDelegate {
    public CameraUpdateWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
        return new CameraUpdateWrapper(CameraPosition.fromLatLngZoom(latLng, zoom));
    }
}
