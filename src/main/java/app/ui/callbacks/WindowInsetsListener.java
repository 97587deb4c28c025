/*
 * Applies the top system-bar inset to a view through ViewUtils.applyTopInset once a non-zero inset
 * arrives, and then clears the button container's insets listener. The insets are returned
 * unchanged, so the view hierarchy still receives them.
 */
package app.ui.callbacks;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.lanbetec.mapbook.views.MapsFragment;

import app.databinding.MapsFragmentBinding;
import utils.ViewUtils;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final MapsFragment fragment;

    public WindowInsetsListener(MapsFragment mapsFragment) {
        fragment = mapsFragment;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        int top;
        MapsFragment mapsFragment = fragment;
        int i = MapsFragment.DEFAULT_INDEX;
        // API 30 and up read the system-bars inset. Older versions use getSystemWindowInsetTop,
        // which the newer API replaces.
        if (Build.VERSION.SDK_INT >= 30) {
            top = windowInsets.getInsets(WindowInsets.Type.systemBars()).top;
        } else {
            top = windowInsets.getSystemWindowInsetTop();
        }
        // A zero inset changes nothing and leaves the listener in place for the next inset pass.
        if (top > 0) {
            View view2 = view;
            ViewUtils.applyTopInset(view2, top);
            MapsFragmentBinding fragmentMapsBinding = mapsFragment.binding;
            fragmentMapsBinding.buttonContainer.setOnApplyWindowInsetsListener(null);
        }
        return windowInsets;
    }
}
