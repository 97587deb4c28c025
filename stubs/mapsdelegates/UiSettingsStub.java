/* Stand-in for the Google Maps SDK (a host service that cannot run here): the UI settings' delegate, a record of what was set. */
package mapsdelegates;

import android.os.RemoteException;

public final class UiSettingsStub {
    /** The one UI setting MapReadyListener turns on. */
    public boolean optionEnabled;
    public boolean myLocationButtonEnabled = true;

    public void setOptionEnabled(boolean enabled) throws RemoteException {
        optionEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) throws RemoteException {
        myLocationButtonEnabled = enabled;
    }
}
