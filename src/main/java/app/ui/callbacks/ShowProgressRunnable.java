/*
 * Carries one progress value to a circular progress indicator and applies it with animation when
 * run. The value is fixed at construction, so each runnable applies the progress it was built
 * with. A null indicator makes run do nothing.
 */
package app.ui.callbacks;

import com.lanbetec.mapbook.views.GalleryFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;


public final class ShowProgressRunnable implements Runnable {
    public final CircularProgressIndicator indicator;
    public final int progress;

    public ShowProgressRunnable(CircularProgressIndicator progressHandle,
            int i) {
        indicator = progressHandle;
        progress = i;
    }

    @Override
    public final void run() {
        CircularProgressIndicator indicatorRef = indicator;
        int progressValue = progress;
        int i = GalleryFragment.DEFAULT_INDEX;
        if (indicatorRef != null) {
            indicatorRef.setProgressCompat(progressValue, true);
        }
    }
}
