package app.util;

import com.lanbetec.mapbook.views.MapsFragment;

/**
 * Runs after the map screen's first layout with the photos: the thumbnail strip keeps as many
 * thumbnails in its cache as visibleCount says are shown.
 */
public final class SelectedIndexPostRunnable implements Runnable {
    public final Integer visibleCount;
    public final MapsFragment fragment;

    public SelectedIndexPostRunnable(Integer visibleCount, MapsFragment fragment) {
        this.visibleCount = visibleCount;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // binding is null once the view is destroyed, so a run posted before then does nothing.
        if (fragment.binding != null) {
            // visibleCount is unboxed here, so it must not be null.
            fragment.binding.recyclerView.setItemViewCacheSize(visibleCount);
        }
    }
}
