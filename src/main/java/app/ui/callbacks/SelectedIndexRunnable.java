/*
 * Moves the map pager and the thumbnail list to a selected index the first time it runs, then
 * shows that image. It shares mutable refs with the code that created it. isFirstLoad is set to
 * false after the first run, so later runs only call showImageAt. selectedIndex is read at run
 * time, so the latest value is used.
 */
package app.ui.callbacks;

import com.lanbetec.mapbook.views.MapsFragment;

import app.databinding.MapsFragmentBinding;
import app.util.SelectedIndexPostRunnable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;

import java.util.List;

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
        Intrinsics.checkNotNullParameter(isFirstLoad, "$isFirstLoad");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(selectedIndex, "$selectedValueIndex");

        if (isFirstLoad.element) {
            MapsFragmentBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            // false jumps straight to the page with no smooth-scroll animation.
            binding.viewPager.setCurrentItem(selectedIndex.element, false);

            MapsFragmentBinding binding2 = fragment.binding;
            Intrinsics.checkNotNull(binding2);
            binding2.recyclerView.scrollToPosition(selectedIndex.element);

            // Keeps the fragment's recorded positions in step with what was just shown.
            fragment.pagerPosition = selectedIndex.element;
            fragment.thumbnailPosition = selectedIndex.element;

            // Null before a count has been set, in which case the posted runnable is skipped.
            Integer count = fragment.getViewModel().visibleCountLive.getValue();
            if (count != null) {
                MapsFragmentBinding binding3 = fragment.binding;
                Intrinsics.checkNotNull(binding3);
                // Posted to run later on rootLayout's message queue rather than now.
                binding3.rootLayout.post(new SelectedIndexPostRunnable(count, fragment));
            }

            // Clearing the shared flag makes this setup block run once.
            isFirstLoad.element = false;
        }

        int index = selectedIndex.element;
        Intrinsics.checkNotNullExpressionValue(mapImages, "mapImages");
        // An index at or past the list size skips showImageAt; for example, index 5 with 5 images
        // shows nothing.
        if (index < mapImages.size()) {
            fragment.showImageAt(selectedIndex.element);
        }
    }

    public SelectedIndexRunnable(BooleanRef booleanRef, MapsFragment mapsFragment, IntRef intRef, List list) {
        this.isFirstLoad = booleanRef;
        this.fragment = mapsFragment;
        this.selectedIndex = intRef;
        this.mapImages = list;
    }
}
