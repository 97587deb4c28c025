/* Stand-in for the Google Maps SDK's MarkerOptions (a host service that cannot run here). */
package mapsmodel;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerSettings {
    public LatLng position;
}
