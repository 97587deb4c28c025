/*
 * Deferred setup steps for the maps screen, with kind choosing the work. Kind 0 applies a full
 * slide offset of 1.0. Any other kind sizes the map's bottom padding to the bottom sheet and
 * repositions the map's location button. Only after that does it start observing map state, the
 * selected image and the map type, and install the map listener. sheetBehavior, binding and map
 * must already be set when the second branch runs, or it throws.
 */
package app.ui.callbacks;

import android.os.RemoteException;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lanbetec.mapbook.views.MapsFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.databinding.MapsFragmentBinding;
import kotlin.jvm.internal.Intrinsics;
import maps.MapHandle;
import maps.MapListenerAdapter;
import mapsmodel.MapRuntimeException;

public final class MapsSetupRunnable implements Runnable {
    public final int kind;
    public final MapsFragment fragment;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    MapsFragment fragment = this.fragment;
                    fragment.applySlideOffset(1.0F);
                    return;
                }
            default:
                {
                    MapsFragment fragment = this.fragment;
                    BottomSheetBehavior sheetBehavior = fragment.sheetBehavior;
                    if (sheetBehavior == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sheetBehavior");
                        throw null;
                    }
                    // The padding follows the sheet state. In any state other than collapsed it
                    // covers 60% of the root height, so a 2000 px root gives 1200.
                    int mapPadding;
                    // When collapsed, padding is the root height minus the peek height (height + 1 when it is
                    // automatic). For example, 2000 - 400 = 1600.
                    if (sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        MapsFragmentBinding binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        int height = binding.rootLayout.getHeight();
                        BottomSheetBehavior behavior = fragment.sheetBehavior;
                        if (behavior == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("sheetBehavior");
                            throw null;
                        }
                        mapPadding = height - behavior.getPeekHeight();
                    } else {
                        MapsFragmentBinding binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        mapPadding = (int) (binding.rootLayout.getHeight() * 0.6F);
                    }
                    fragment.setMapBottomPadding(mapPadding);
                    MapsFragmentBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // The button is found through its view tag, and its parent is kept because the
                    // layouter repositions the button within that parent.
                    ViewParent parent = binding.mapContainer.findViewWithTag("GoogleMapMyLocationButton").getParent();
                    // Posting queues the move on the UI thread behind pending work, so it runs
                    // after the current layout and sees the button's real size.
                    if (parent != null) {
                        ((ViewGroup) parent).post(new MyLocationButtonLayouter(parent, fragment));
                    }
                    // The observers are bound to the view lifecycle owner, so they are removed
                    // when the fragment's view is destroyed.
                    fragment.getViewModel().mapState.observe(fragment.getViewLifecycleOwner(), new MapsUiCallback(fragment, 1));
                    fragment.getViewModel().selectedImage.observe(fragment.getViewLifecycleOwner(), new SelectedImageObserver(fragment, 1));
                    fragment.getViewModel().mapType.observe(fragment.getViewLifecycleOwner(), new MapsUiCallback(fragment, 0));
                    MapHandle map = fragment.map;
                    if (map == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("map");
                        throw null;
                    }
                    // The map listener's handler is a MapsUiCallback built with 3. It is wrapped
                    // in a MapListenerAdapter before being set on the map's delegate.
                    MapsUiCallback handler = new MapsUiCallback(fragment, 3);
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        map.delegate.setListener(new MapListenerAdapter(handler));
                        return;
                    } catch (RemoteException e) {
                        throw new MapRuntimeException(e);
                    }
                }
        }
    }

    public MapsSetupRunnable(MapsFragment mapsFragment, int i) {
        this.kind = i;
        this.fragment = mapsFragment;
    }
}
