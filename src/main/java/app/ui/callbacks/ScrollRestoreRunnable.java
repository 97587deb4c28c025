package app.ui.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;

import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(layoutManager, "$parentLayoutManager");

        // Despite their names, offsetX is used as the adapter position and offsetY as the pixel
        // offset.
        // Clearing the pending saved anchor keeps restored state from overriding the position just
        // set.
        layoutManager.scrollToPositionWithOffset(offsetX, offsetY);
    }

    public ScrollRestoreRunnable(LinearLayoutManager layoutManager, int offsetX, int offsetY) {
        this.layoutManager = layoutManager;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
