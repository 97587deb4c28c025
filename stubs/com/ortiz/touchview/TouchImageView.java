/*
 * Stand-in for TouchImageView (com.github.MikeOrtiz:TouchImageView, not served here): an ImageView
 * that shows its image fitted and centred, zooms it with a pinch (up to the maximum zoom) and pans
 * it with a drag while zoomed in, telling its listener after each move. The current zoom is the
 * field j, the name under which the code reads getCurrentZoom().
 */
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    public interface OnTouchImageViewListener {
        void onMove();
    }

    /** Current zoom: 1 shows the whole image. */
    public float j = 1f;
    private float maxZoom = 3f;
    private Matrix matrix;
    private final RectF imageRect = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    private OnTouchImageViewListener touchListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        matrix = new Matrix();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float zoom = Math.max(1f, Math.min(maxZoom, j * detector.getScaleFactor()));
                matrix.postScale(zoom / j, zoom / j, detector.getFocusX(), detector.getFocusY());
                j = zoom;
                moved();
                return true;
            }
        });
        setScaleType(ScaleType.MATRIX);
        fitImage();
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        touchListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Only pinch zoom and one-finger drag are handled here; the library's view also zooms on
     * double tap and flings.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int pointer = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        float x = event.getX(pointer);
        float y = event.getY(pointer);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaleDetector.isInProgress() && j > 1f) {
            matrix.postTranslate(x - lastX, y - lastY);
            moved();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Whether the zoomed image can still pan in that direction (negative: toward its left edge). */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!measureImage() || imageRect.width() <= getWidth()) {
            return false;
        }
        return direction < 0 ? imageRect.left < -1f : imageRect.right > getWidth() + 1f;
    }

    /** Fits the whole image into the view, centred, at zoom 1. */
    private void fitImage() {
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
                (float) getHeight() / drawable.getIntrinsicHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
                (getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
        j = 1f;
        setImageMatrix(matrix);
    }

    /** Keeps the image on screen (centred along a side it does not fill), shows it, tells the listener. */
    private void moved() {
        if (measureImage()) {
            matrix.postTranslate(correction(imageRect.left, imageRect.right, getWidth()),
                    correction(imageRect.top, imageRect.bottom, getHeight()));
        }
        setImageMatrix(matrix);
        if (touchListener != null) {
            touchListener.onMove();
        }
    }

    private boolean measureImage() {
        Drawable drawable = getDrawable();
        if (matrix == null || drawable == null) {
            return false;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(imageRect);
        return true;
    }

    private static float correction(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
