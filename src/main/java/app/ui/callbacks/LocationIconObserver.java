/*
 * Observes gallery view-model values and handles taps on the gallery toolbar. Mode 0 only logs the
 * fragment whenever its observed value changes. Any other mode reads the value as a Boolean and
 * sets both the scan action view and the GPS menu item to the location-on or location-off
 * drawable. Menu clicks toggle the GPS-only flag, open the purchase dialog or navigate to
 * settings, and the mode has no effect on them.
 */
package app.ui.callbacks;

import android.content.Context;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.navigation.ActionOnlyNavDirections;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.GalleryFragment;

import androidx.core.content.ContextCompat;

import app.databinding.GalleryFragmentBinding;
import ui.FragmentNavigationKt;

public final class LocationIconObserver implements Observer, Toolbar.OnMenuItemClickListener {
    public final int mode;
    public final GalleryFragment fragment;

    public LocationIconObserver(final GalleryFragment galleryFragment, int i) {
        mode = i;
        fragment = galleryFragment;
    }

    @Override
    public void onChanged(Object o) {
        switch (mode) {
            case 0: {
                Fragment fragmentRef = fragment;
                int i = GalleryFragment.DEFAULT_INDEX;
                // The observed value is ignored here; only the fragment's toString is logged under
                // the GalleryFragment tag.
                Log.d("GalleryFragment", fragmentRef.toString());
                return;
            }
            default: {
                GalleryFragment galleryFragment = fragment;
                Boolean bool = (Boolean) o;
                int i = GalleryFragment.DEFAULT_INDEX;
                // A null value leaves both icons unchanged.
                if (bool != null) {
                    // True picks the location-on outline and false the location-off outline, and
                    // the same drawable goes to both places below.
                    int i2 = bool ? R.drawable.ic_location_on_outline : R.drawable.ic_location_off_outline;
                    GalleryFragmentBinding galleryFragmentBinding = galleryFragment.binding;
                    Menu menu = galleryFragmentBinding.toolbar.getMenu();
                    MenuItem findItem = menu.findItem(R.id.menu_scan);
                    // The scan item uses a custom action view, so its icon is set on the ImageView
                    // inside that view. A missing item, action view or image view is skipped
                    // without error.
                    View actionView = findItem == null ? null : findItem.getActionView();
                    if (actionView != null) {
                        ImageView imageView = actionView.findViewById(R.id.scan_image);
                        if (imageView != null) {
                            Context context = galleryFragment.requireContext();
                            imageView.setImageDrawable(ContextCompat.getDrawable(context, i2));
                        }
                    }
                    // The GPS item is a plain menu item, so its own icon is replaced.
                    MenuItem findItem2 = menu.findItem(R.id.menu_gps);
                    if (findItem2 != null) {
                        Context context = galleryFragment.requireContext();
                        findItem2.setIcon(ContextCompat.getDrawable(context, i2));
                    }
                }
                return;
            }
        }
    }

    /**
     * The gallery toolbar's items: GPS switches "GPS only" (kept in the preferences like the
     * setting), premium offers the purchase, settings opens the settings screen.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_gps) {
            // A null current value counts as false, so the first tap turns GPS-only on.
            boolean gpsOnly = !Boolean.TRUE.equals(fragment.getViewModel().gpsOnly.getValue());
            // The new value is written to preferences before the view model is updated, so the
            // choice is kept across restarts.
            fragment.sharedPreferences.edit().putBoolean(fragment.getString(R.string.sp_gpsOnly_key), gpsOnly).apply();
            fragment.getViewModel().setGpsOnly(gpsOnly);
            return true;
        }
        if (id == R.id.menu_premium) {
            fragment.showPurchaseDialog();
            return true;
        }
        if (id == R.id.menu_settings) {
            FragmentNavigationKt.navigateSafe(fragment, new ActionOnlyNavDirections(R.id.action_gallery_screen_to_settings));
            return true;
        }
        // Any other id returns false, which marks the click as not handled.
        return false;
    }
}
