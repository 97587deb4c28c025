package lists;

import app.databinding.GalleryFragmentBinding;
import com.lanbetec.mapbook.views.GalleryFragment;

/**
 * Runs after a list of the gallery has been committed to its adapter: after a new folder was
 * chosen it scrolls the photos back to the top, otherwise it updates the empty-list text; once
 * the gallery's view is destroyed it does nothing.
 */
public final class SubmitCallback implements Runnable {
    /**
     * Held as Object and cast back in run; the constructor only ever stores a GalleryFragment.
     */
    public final Object target;

    public SubmitCallback(GalleryFragment galleryFragment) {
        this.target = galleryFragment;
    }

    @Override
    public final void run() {
        GalleryFragment galleryFragment = (GalleryFragment)this.target;
        int defaultIndex = GalleryFragment.DEFAULT_INDEX;
        // A list diffed in the background can land after the gallery's view is gone.
        if (galleryFragment.binding == null) return;
        if (galleryFragment.needsRefresh) {
            // The flag is cleared first, so one request causes exactly one reset to the
            // first item, and in that pass the empty-list text is not updated.
            galleryFragment.needsRefresh = false;
            GalleryFragmentBinding galleryFragmentBinding = galleryFragment.binding;
            // The grid and the view model's stored position are both set to 0, so they agree.
            galleryFragmentBinding.photosGrid.scrollToPosition(0);
            galleryFragment.getViewModel().setPosition(0);
            return;
        }
        // Runs only when no reset was pending.
        galleryFragment.updateEmptyListText();
    }
}
