/*
 * Finishes setting up the maps screen once the map is ready. It stores the map on the fragment,
 * applies a style chosen by the map theme preference, enables a UI setting, posts further setup to
 * the map container and animates the status bar colour. The theme preference is a string holding
 * an integer: 1 picks the retro style, -2 the night style, -1 the dark style, and any other value
 * the standard style. Failures while reading the style resource or calling the map delegate are
 * rethrown as unchecked exceptions.
 */
package app.ui.callbacks;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;

import androidx.preference.PreferenceManager;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.MapsFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.databinding.MapsFragmentBinding;
import ioutil.IoUtils;
import mapsdelegates.UiSettingsStub;
import mapsmodel.MapRuntimeException;
import mapmodel.MapStyleOptions;
import maps.MapHandle;
import maps.OnMapReadyListener;
import mapsui.MapUiController;
import utils.ViewUtils;

public final class MapReadyListener implements OnMapReadyListener {
    public final MapsFragment fragment;

    public MapReadyListener(MapsFragment mapsFragment) {
        fragment = mapsFragment;
    }

    @Override
    public final void onMapReady(MapHandle readyMap) {
        int styleRes;
        MapsFragment mapsFragment = fragment;
        int i = MapsFragment.DEFAULT_INDEX;
        // The map is stored first because every later step reads it from the fragment.
        mapsFragment.map = readyMap;
        String mapThemeValue = PreferenceManager.getDefaultSharedPreferences(mapsFragment.requireContext())
                .getString(mapsFragment.getString(R.string.sp_mapTheme_key), "0");
        // Integer.valueOf throws NumberFormatException if the stored value is not a whole number.
        // The default "0" leads to the standard style.
        Integer mapTheme = mapThemeValue == null ? null : Integer.valueOf(mapThemeValue);
        if (mapTheme != null && mapTheme.intValue() == 1) {
            styleRes = R.raw.style_retro;
        } else if (mapTheme != null && mapTheme.intValue() == -2) {
            styleRes = R.raw.style_night;
        } else if (mapTheme != null && mapTheme.intValue() == -1) {
            styleRes = R.raw.style_dark;
        } else {
            styleRes = R.raw.style_standard;
        }
        MapHandle mapHandle = mapsFragment.map;
        Context context = mapsFragment.requireContext();
        Parcelable.Creator<MapStyleOptions> creator = MapStyleOptions.CREATOR;
        // The whole raw resource is copied into a byte buffer and decoded as UTF-8 to build the
        // style options.
        InputStream openRawResource = context.getResources().openRawResource(styleRes);
        MapStyleOptions mapStyleOptions;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            IoUtils.copyStream(openRawResource, byteArrayOutputStream, true, 1024);
            mapStyleOptions = new MapStyleOptions(new String(byteArrayOutputStream.toByteArray(), "UTF-8"));
        } catch (IOException e) {
            String valueOf = e.toString();
            // An IOException becomes a Resources.NotFoundException that names the resource id, so
            // callers need not handle a checked exception.
            throw new Resources.NotFoundException("Failed to read resource " + styleRes + ": " + valueOf);
        }
        try {
            // A RemoteException from the delegate is wrapped in the unchecked MapRuntimeException,
            // and the UI-setting call below does the same.
            mapHandle.delegate.setMapStyle(mapStyleOptions);
        } catch (RemoteException e3) {
            throw new MapRuntimeException(e3);
        }
        MapHandle mapHandle2 = mapsFragment.map;
        MapUiController uiController = mapHandle2.getUiSettings();
        try {
            ((UiSettingsStub) uiController.delegate).setOptionEnabled(true);
        } catch (RemoteException e5) {
            throw new MapRuntimeException(e5);
        }
        MapsFragmentBinding fragmentMapsBinding = mapsFragment.binding;
        // Posting runs the setup later on the UI thread, after this callback has returned.
        fragmentMapsBinding.mapContainer.post(new MapsSetupRunnable(mapsFragment, 1));
        Window window = mapsFragment.requireActivity().getWindow();
        // The status bar animates from its current colour to the theme's backgroundTransparent
        // attribute over 400 ms. ofArgb interpolates all four channels, so alpha fades too, and
        // the accelerate factor of 3 puts most of the change near the end.
        int[] colors = new int[2];
        colors[0] = window.getStatusBarColor();
        colors[1] = ViewUtils.getColorFromAttr(mapsFragment.requireContext(), R.attr.backgroundTransparent);
        ObjectAnimator ofArgb = ObjectAnimator
                .ofArgb(window, "statusBarColor", colors);
        ofArgb.setDuration(400);
        ofArgb.setInterpolator(new AccelerateInterpolator(3.0f));
        ofArgb.start();
    }
}
