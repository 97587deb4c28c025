/*
 * Horizontal layout manager that pads both ends so the first and last items can sit centered.
 * After each scroll or layout it scales every visible child by its distance from the strip's
 * center, from full size at the center down to 0.6 at a quarter of the width away or more.
 */
package com.lanbetec.mapbook.layouts;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class MiniImageLayoutManager extends LinearLayoutManager {

    public final int containerSize;
    public final int itemSize;

    public final float minScale = 0.4F;
    public final float scaleFalloff = 0.5F;

    // padding that centers a single item in the container
    @Override
    public int getPaddingLeft() {
        // Example: a container of 1000 and an item of 200 give 500 - 100 = 400 pixels of padding
        // on each side.
        float offset = (float)containerSize / 2.0F - (float)itemSize / 2.0F;
        if(Float.isNaN(offset)){
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(offset);
    }

    @Override
    public int getPaddingRight() {
        return this.getPaddingLeft();
    }

    // scales children down the farther they are from the horizontal center
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The scaling applies only to a horizontal strip. Otherwise nothing scrolls and 0 is returned.
        if(this.getOrientation() == RecyclerView.HORIZONTAL){
            int dxScrolled = super.scrollHorizontallyBy(dx, recycler, state);
            float mid = (float)this.getWidth() / 2.0F;
            // d0 is the distance at which shrinking stops, a quarter of the width; d1 - 1 is the
            // total shrink, -0.4.
            float d0 = this.scaleFalloff * mid;
            float d1 = 1.0F - this.minScale;

            int childCount = this.getChildCount();
            for(int i = 0; i < childCount; ++i) {
                View child = this.getChildAt(i);

                Float childMid = child != null ? (this.getDecoratedRight(child) + this.getDecoratedLeft(child)) / 2.0F : null;
                float s = Math.abs(mid - childMid.floatValue());
                if(!(d0 > s)) {
                    s = d0;
                }

                // The scale is linear, from 1 at the center to d1 = 0.6 at distance d0. Example:
                // width 1000 gives mid 500 and d0 250; a child centered at 625 has s 125 and scale
                // 0.8, while one at 900 is capped to 250 and gets 0.6.
                float scale = 1.0F + (d1 - 1.0F) * (s - 0.0F) / (d0 - 0.0F);
                child.setScaleX(scale);
                child.setScaleY(scale);
            }

            return dxScrolled;
        }else{
            return 0;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Scrolling by zero moves nothing but applies the scaling to the freshly laid-out
        // children.
        this.scrollHorizontallyBy(0, recycler, state);
    }

    public MiniImageLayoutManager(Context context, int containerSize, int itemSize) {
        super(context, RecyclerView.HORIZONTAL, false);
        this.containerSize = containerSize;
        this.itemSize = itemSize;
    }
}
