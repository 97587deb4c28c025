package app.ui.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Reapplies a saved scroll position to a LinearLayoutManager when run.
 */
public final class ScrollRestoreRunnable implements Runnable {
    public final LinearLayoutManager layoutManager;
    public final int offsetX;
    public final int offsetY;

    @Override
    public final void run() {
        LinearLayoutManager layoutManager = this.layoutManager;
        int offsetX = this.offsetX;
        int offsetY = this.offsetY;
        f7.Intrinsics.d(layoutManager, "$parentLayoutManager");

        // Despite their names, offsetX is used as the adapter position and offsetY as the pixel
        // offset.
        layoutManager.mPendingScrollPosition = offsetX;
        layoutManager.mPendingScrollPositionOffset = offsetY;

        LinearLayoutManager.SavedState savedState = layoutManager.mPendingSavedState;
        // Clearing the pending saved anchor keeps restored state from overriding the position just
        // set.
        if (savedState != null) {
            savedState.mAnchorPosition = -1;
        }
        layoutManager.requestLayout();
    }

    public ScrollRestoreRunnable(LinearLayoutManager layoutManager, int offsetX, int offsetY) {
        this.layoutManager = layoutManager;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
