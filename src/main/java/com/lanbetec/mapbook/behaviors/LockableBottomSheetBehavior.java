package com.lanbetec.mapbook.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * When mayDrag is false, every override here returns false or does nothing, so the superclass
 * never sees those events.
 */
public final class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Read on every callback, so a change applies from the next event.
     */
    public boolean mayDrag = true;

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean g(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        return mayDrag ? super.g(coordinatorLayout, child, event) : false;
    }

    @Override
    public boolean j(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return mayDrag ? super.j(coordinatorLayout, child, target, velocityX, velocityY) : false;
    }

    @Override
    public void k(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        if (mayDrag) {
            super.k(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void q(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        if (mayDrag) {
            super.q(coordinatorLayout, child, target, type);
        }
    }

    @Override
    public boolean r(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        return mayDrag ? super.r(coordinatorLayout, child, event) : false;
    }

    @Override
    public boolean p(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (mayDrag) {
            I = 0;
            J = false;
        }
        // Returns true only when dragging is allowed and the nested scroll includes the vertical
        // axis (bit 2, View.SCROLL_AXIS_VERTICAL).
        return mayDrag && (nestedScrollAxes & 2) != 0;
    }

}
