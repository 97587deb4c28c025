/*
 * Keeps the paints, path and color stops for drawing a shadow in one color at three opacity
 * levels. setShadowColor passes the color to ColorUtil.withAlpha with 68, 20 and 0 and puts the
 * first result on colorPaint; the constructor applies black before setting up the dithered fill
 * paint.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import graphics.ColorUtil;

public class ShadowPainter {

    public final Path shadowPath = new Path();
    public Paint transparentPaint = new Paint();
    public final Paint colorPaint = new Paint();

    /**
     * These color and position arrays are static, so every instance shares and overwrites the same
     * storage.
     */
    public static final int[] startColors = new int[3];
    public static final float[] startPositions = new float[]{0, .5f, 1f};
    public static final int[] endColors = new int[4];
    public static final float[] endPositions = new float[]{0, 0, .5f, 1};

    public final Paint fillPaint;
    public final Paint fillPaintCopy;

    public int startAlpha;
    public int middleAlpha;
    public int endAlpha;

    public ShadowPainter() {
        // Safe to call before fillPaint is assigned, because it only touches colorPaint and the
        // alpha fields, which field initializers have already set.
        setShadowColor(Color.BLACK);
        transparentPaint.setColor(Color.TRANSPARENT);
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        // The copy is taken after dither and fill style are set, so both paints start with the
        // same settings.
        fillPaintCopy = new Paint(fillPaint);
    }

    public void setShadowColor(int shadowColor) {
        startAlpha = ColorUtil.withAlpha(shadowColor, 68);
        middleAlpha = ColorUtil.withAlpha(shadowColor, 20);
        endAlpha = ColorUtil.withAlpha(shadowColor, 0);
        colorPaint.setColor(startAlpha);
    }

}
