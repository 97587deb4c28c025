/* Stand-in for the Google Maps SDK's CameraUpdate (a host service that cannot run here): where the camera goes. */
package wrappers;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateWrapper {
    public final CameraPosition position;

    public CameraUpdateWrapper(CameraPosition position) {
        this.position = position;
    }
}
