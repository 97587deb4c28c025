package app.ui.callbacks;

import com.lanbetec.mapbook.views.MapsFragment;

import app.databinding.MapsFragmentBinding;
import app.util.SelectedIndexPostRunnable;

import f7.BooleanRef;
import f7.IntRef;

import java.util.List;

/**
 * The first run, as governed by the shared isFirstLoad flag, aligns the pager, the list and the
 * fragment's indices. Every run then shows the selected image if it is in range.
 */
public final class SelectedIndexRunnable implements Runnable {
    public final BooleanRef isFirstLoad;
    public final MapsFragment fragment;
    public final IntRef selectedIndex;
    public final List mapImages;

    @Override
    public final void run() {
        BooleanRef isFirstLoad = this.isFirstLoad;
        MapsFragment fragment = this.fragment;
        IntRef selectedIndex = this.selectedIndex;
        List mapImages = this.mapImages;
        int defaultPosition = MapsFragment.DEFAULT_POSITION;
        f7.Intrinsics.d(isFirstLoad, "$isFirstLoad");
        f7.Intrinsics.d(fragment, "this$0");
        f7.Intrinsics.d(selectedIndex, "$selectedValueIndex");

        // isFirstLoad is a shared mutable ref, so clearing it below makes later runs sharing it
        // skip this block.
        if (isFirstLoad.h) {
            MapsFragmentBinding binding = fragment.binding;
            f7.Intrinsics.b(binding);
            binding.viewPager.v(selectedIndex.h, false);

            MapsFragmentBinding binding2 = fragment.binding;
            f7.Intrinsics.b(binding2);
            binding2.recyclerView.g0(selectedIndex.h);

            fragment.selectedIndex = selectedIndex.h;
            fragment.lastSelectedIndex = selectedIndex.h;

            Integer count = fragment.getViewModel().visibleCountLive.d();
            // A null count skips the posted follow-up, while the flag is still cleared.
            if (count != null) {
                MapsFragmentBinding binding3 = fragment.binding;
                f7.Intrinsics.b(binding3);
                binding3.rootLayout.post(new SelectedIndexPostRunnable(count, fragment));
            }

            isFirstLoad.h = false;
        }

        int index = selectedIndex.h;
        f7.Intrinsics.c(mapImages, "mapImages");
        // Guards against an index past the list: with 5 images, index 5 is skipped. Negative
        // indices are not checked.
        if (index < mapImages.size()) {
            fragment.showImageAt(selectedIndex.h);
        }
    }

    public SelectedIndexRunnable(BooleanRef booleanRef, MapsFragment mapsFragment, IntRef intRef, List list) {
        this.isFirstLoad = booleanRef;
        this.fragment = mapsFragment;
        this.selectedIndex = intRef;
        this.mapImages = list;
    }
}
