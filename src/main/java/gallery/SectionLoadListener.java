package gallery;

import com.lanbetec.mapbook.views.GalleryFragment;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;
import listeners.ViewHolderListener;

/**
 * Starts the fragment's postponed enter transition once the selected image in this section has
 * loaded.
 */
public final class SectionLoadListener implements ViewHolderListener {
    public final GalleryFragment fragment;
    public final String section;
    /**
     * One flag per listener; PhotoAdapter shares one listener across all its holders, so at most
     * one start per adapter.
     */
    public final AtomicBoolean handled;

    public SectionLoadListener(GalleryFragment fragment, String section) {
        this.fragment = fragment;
        this.section = section;
        this.handled = new AtomicBoolean();
    }

    @Override
    public void onLoadResult(long id) {
        // only while a transition is expected
        if (!fragment.shouldAnimateTransition) return;

        // only for the selected section
        if (!Intrinsics.areEqual(section, fragment.selectedImageName)) return;

        // only for the selected image
        if (id != fragment.selectedImageId) return;

        // start the transition only once
        if(handled.getAndSet(true)) return;

        fragment.startPostponedEnterTransition();
    }
}
