/*
 * Serves the maps screen both as an activity-result callback and as a LiveData observer. An OK
 * activity result on API 29 exactly launches ActivityResultCoroutine in the fragment's lifecycle
 * scope. As an observer, mode 1 hides the status bar when the observed integer is 3 and shows it
 * otherwise. Any other mode applies the observed integer as the map type and then chooses the
 * status bar appearance from that type and the map theme preference.
 */
package app.ui.callbacks;

import android.app.Activity;
import android.os.Build;
import android.os.RemoteException;
import android.view.Window;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.MapsFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import mapsmodel.MapRuntimeException;
import maps.MapHandle;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class MapsUiCallback implements ActivityResultCallback, Observer, MapHandle.MapEventListener {
    public final int mode;
    public final MapsFragment fragment;

    public MapsUiCallback(MapsFragment mapsFragment, int i) {
        mode = i;
        fragment = mapsFragment;
    }

    @Override
    public void onActivityResult(Object o) {
        MapsFragment mapsFragment = fragment;
        ActivityResult result = (ActivityResult) o;
        int i = MapsFragment.DEFAULT_INDEX;
        // Only API 29 (Q) continues; other versions and non-OK results are ignored.
        if (result.getResultCode() == Activity.RESULT_OK && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mapsFragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new ActivityResultCoroutine(mapsFragment, null));
        }
    }

    @Override
    public void onChanged(Object o) {
        // The light status bar appearance is the default and is turned off below for map type 4 or
        // for a negative theme value.
        boolean lightBars = true;
        switch (mode) {
        case 1: {
            Fragment fragmentRef = fragment;
            Number num = (Integer) o;
            int i2 = MapsFragment.DEFAULT_INDEX;
            if (num != null) {
                // A value of 3 hides the status bar, any other non-null value shows it, and null
                // changes nothing.
                if (num.intValue() == 3) {
                    Window window2 = fragmentRef.requireActivity().getWindow();
                    // A new insets controller is built for each change and acts on the window's
                    // decor view.
                    WindowInsetsControllerCompat windowInsetsHelper2 = new WindowInsetsControllerCompat(window2, window2.getDecorView());
                    windowInsetsHelper2.hide(WindowInsetsCompat.Type.statusBars());
                } else {
                    Window window3 = fragmentRef.requireActivity().getWindow();
                    WindowInsetsControllerCompat windowInsetsHelper3 = new WindowInsetsControllerCompat(window3, window3.getDecorView());
                    windowInsetsHelper3.show(WindowInsetsCompat.Type.statusBars());
                }
            }
            return;
        }
        default: {
            MapsFragment mapsFragment = fragment;
            Number num = (Integer) o;
            int i = MapsFragment.DEFAULT_INDEX;
            if (num != null) {
                int mapType = num.intValue();
                MapHandle mapHandle = mapsFragment.map;
                try {
                    // The map type is set on the delegate before the bar appearance is worked out,
                    // and a RemoteException is rethrown unchecked.
                    mapHandle.delegate.setMapType(mapType);
                } catch (RemoteException e) {
                    throw new MapRuntimeException(e);
                }
                // For types other than 4, the theme preference decides the bar appearance.
                // Example: theme "-2" parses to -2, which is below 0, so lightBars becomes false,
                // while "1" keeps it true. Integer.parseInt throws if the stored value is not a
                // whole number.
                if (mapType != 4) {
                    String string =
                            PreferenceManager.getDefaultSharedPreferences(mapsFragment.requireContext()).getString(
                                    mapsFragment.getString(R.string.sp_mapTheme_key), "0");
                    if (string != null && Integer.parseInt(string) < 0) {
                        lightBars = false;
                    }
                } else {
                    lightBars = false;
                }
                Window window = mapsFragment.requireActivity().getWindow();
                WindowInsetsControllerCompat windowInsetsHelper = new WindowInsetsControllerCompat(window, window.getDecorView());
                windowInsetsHelper.setAppearanceLightStatusBars(lightBars);
            }
            return;
        }
        }
    }
}
