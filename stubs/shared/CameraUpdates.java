/*
 * Stand-in for the Google Maps SDK's CameraUpdateFactory (a host service that cannot run here):
 * its delegate, set when the first map is made (SupportMapFragment), as the SDK's initializer does.
 */
package shared;

import mapsdelegates.CameraUpdateFactoryDelegate;

public final class CameraUpdates {
    public static CameraUpdateFactoryDelegate delegate;
}
