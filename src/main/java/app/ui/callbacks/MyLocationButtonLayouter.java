/*
 * Repositions a map control button inside the given parent view, pinning it to the top right just
 * below the fragment's button container. If anything in that fails, it turns the map's location
 * button off through the map's UI settings instead. It reads the button's width and height, so it
 * has to run after the button is laid out.
 */
package app.ui.callbacks;

import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.MapsFragment;

import app.databinding.MapsFragmentBinding;
import kotlin.jvm.internal.Intrinsics;
import maps.MapHandle;
import mapsdelegates.UiSettingsStub;
import mapsmodel.MapRuntimeException;
import mapsui.MapUiController;

import java.util.Objects;

public final class MyLocationButtonLayouter implements Runnable {
    public final ViewParent parent;
    public final MapsFragment fragment;

    @Override
    public final void run() {
        ViewParent parent = this.parent;
        MapsFragment fragment = this.fragment;
        try {
            // Move the map's own location button to the top right, below the top bar
            View button = ((ViewGroup) parent).getChildAt(4);
            // The new params keep the button's current size but replace its alignment, clearing
            // the left and bottom rules so only top and right apply.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(button.getWidth(),
                    button.getHeight());
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            int doubleMargin = fragment.getResources().getDimensionPixelOffset(R.dimen.margin_standard_double);
            int halfMargin = fragment.getResources().getDimensionPixelOffset(R.dimen.margin_standard_half);
            // Centers the button inside a slot of button_real_size, then adds the double margin.
            // For example, a 48 px slot, a 40 px button and a 32 px double margin give (48 - 40) /
            // 2 + 32 = 36 px.
            int rightMargin = (fragment.getResources().getDimensionPixelOffset(R.dimen.button_real_size) - button.getWidth()) / 2
                    + doubleMargin;
            int[] location = new int[2];
            MapsFragmentBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.buttonContainer.getLocationOnScreen(location);
            // The top margin is the container's screen y plus the button height and both margins;
            // y 100, height 40 and margins 32 and 4 give 176 px.
            params.setMargins(0, location[1] + button.getHeight() + doubleMargin + halfMargin, rightMargin, 0);
            button.setLayoutParams(params);
        } catch (Exception e) {
            // Fall back to hiding the button
            MapHandle map = fragment.map;
            // Any exception in the move leads here, such as a missing child or a parent that is
            // not a ViewGroup. map must be set, or this branch throws too.
            if (map == null) {
                Intrinsics.throwUninitializedPropertyAccessException("map");
                throw null;
            }
            MapUiController uiSettings = map.getUiSettings();
            Objects.requireNonNull(uiSettings);
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                ((UiSettingsStub) uiSettings.delegate).setMyLocationButtonEnabled(false);
            } catch (RemoteException e1) {
                throw new MapRuntimeException(e1);
            }
        }
    }

    public MyLocationButtonLayouter(ViewParent viewParent, MapsFragment mapsFragment) {
        this.parent = viewParent;
        this.fragment = mapsFragment;
    }
}
