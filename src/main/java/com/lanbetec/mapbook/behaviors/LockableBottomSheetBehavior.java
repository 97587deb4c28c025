/*
 * Bottom-sheet behavior whose dragging can be switched off through mayDrag. While it is false,
 * touch and nested-scroll callbacks skip the superclass and report not handled, so the sheet
 * ignores user gestures.
 */
package com.lanbetec.mapbook.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    /**
     * Defaults to true, which allows dragging; callers toggle it directly.
     */
    public boolean mayDrag = true;

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        // Because of short-circuit evaluation, the superclass never sees the event while locked.
        return mayDrag && super.onInterceptTouchEvent(coordinatorLayout, child, event);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return mayDrag && super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed, int type) {
        // When locked, consumed is left untouched, so the nested child keeps the whole dy.
        if (mayDrag) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int type) {
        // These guards still matter because mayDrag can change after a nested scroll has started.
        if (mayDrag) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
        }
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, V child, MotionEvent event) {
        return mayDrag && super.onTouchEvent(coordinatorLayout, child, event);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (mayDrag) {
            super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
        }
        // The superclass result is ignored; when unlocked, any scroll with the vertical axis bit
        // (2) is accepted. For example, axes 2 gives true and axes 1 gives false.
        return mayDrag && (nestedScrollAxes & 2) != 0;
    }

}
