/*
 * Starts the MapsFragment's postponed enter transition the first time the photo whose id equals
 * fragment.defaultId reports a load result, whether that load succeeded or failed. Results for
 * other ids are ignored. The atomic getAndSet on handled lets only the first matching report
 * through; later reloads or failures of the same photo do nothing.
 */
package gallery;

import com.lanbetec.mapbook.views.MapsFragment;

import java.util.concurrent.atomic.AtomicBoolean;

import listeners.ViewHolderListener;

public final class MapsLoadListener implements ViewHolderListener {
    public final MapsFragment fragment;
    /**
     * Starts false and is never reset, so the transition starts at most once per listener.
     */
    public final AtomicBoolean handled;

    public MapsLoadListener(MapsFragment f) {
        fragment = f;
        this.handled = new AtomicBoolean();
    }

    @Override
    public void onLoadResult(long id) {
        // only for the selected image
        if (id != fragment.defaultId) return;

        // start the transition only once
        if(handled.getAndSet(true)) return;

        fragment.startPostponedEnterTransition();
    }
}
