/*
 * ViewPager that lets a zoomable TouchImageView pan horizontally before a swipe turns the page.
 */
package com.lanbetec.mapbook.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ortiz.touchview.TouchImageView;

import androidx.viewpager.widget.ViewPager;

public final class ExtendedViewPager extends ViewPager {
    // a zoomable image gets to scroll horizontally before the pager takes over
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // dx is positive when the finger moves right, which reveals content on the left, so the
        // image is asked about direction -dx; the pager scrolls only once the image cannot pan
        // further.
        return v instanceof TouchImageView ? ((TouchImageView) v).canScrollHorizontally(-dx) : super.canScroll(v, checkV, dx, x, y);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
