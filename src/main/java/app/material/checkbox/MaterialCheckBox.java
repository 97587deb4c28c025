/*
 * Reads a button tint and a theme-colors flag from styled attributes when the view is built. If
 * the flag is set but no tint exists by the time the view is attached, it applies a tint list made
 * from three theme colors. That list is built on first use and kept in materialThemeColors, so
 * setUseMaterialThemeColors can switch between it and no tint without rebuilding it.
 */
package app.material.checkbox;

import a6.c_2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.h_2;

import com.lanbetec.mapbook.R;

import app.coroutines.g_2;

import x5.k_2;

/**
 * Checkbox that can tint its button with colors taken from the Material theme.
 */
public class MaterialCheckBox extends h_2 {
    /**
     * Null until getMaterialThemeColorsTintList first runs, then reused by every later call.
     */
    public ColorStateList materialThemeColors;
    /**
     * Row order fixes the color index: 0 is enabled and checked, 1 enabled and unchecked, 2
     * disabled and checked, 3 disabled and unchecked. A negative id means the state must be
     * absent, and the first matching row wins.
     */
    public static final int[][] STATES = {
            new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked},
    };
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(
                i6.a_2.a(context, attrs, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox),
                attrs,
                R.attr.checkboxStyle);
        // getContext returns the context handed to super, so attributes resolve against it rather
        // than the raw argument.
        context = getContext();
        TypedArray attributes =
                k_2.d(
                        context,
                        attrs,
                        g5.a_2.w,
                        R.attr.checkboxStyle,
                        R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // The tint is set only when index 0 has a value; otherwise it stays null, which is what
        // onAttachedToWindow tests.
        if (attributes.hasValue(0)) {
            setButtonTintList(c_2.a(context, attributes, 0));
        }
        useMaterialThemeColors = attributes.getBoolean(1, false);
        attributes.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A tint already present, from XML or from code, takes precedence over the flag.
        if (useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Use the Material color theme to paint the checkbox, or clear the button tint when disabled.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Theme colors are read once per instance, so later theme changes don't refresh the kept
        // list.
        if (materialThemeColors != null) {
            return materialThemeColors;
        }
        int[] colors = new int[STATES.length];
        int colorControlActivated = g_2.c(this, R.attr.colorControlActivated);
        int colorSurface = g_2.c(this, R.attr.colorSurface);
        int colorOnSurface = g_2.c(this, R.attr.colorOnSurface);
        // Fractions per state are 1 for enabled and checked, 0.54 for enabled and unchecked, and
        // 0.38 for both disabled states, each paired with colorSurface.
        colors[0] = g_2.d(colorSurface, colorControlActivated, 1f);
        colors[1] = g_2.d(colorSurface, colorOnSurface, 0.54f);
        colors[2] = g_2.d(colorSurface, colorOnSurface, 0.38f);
        colors[3] = g_2.d(colorSurface, colorOnSurface, 0.38f);
        materialThemeColors = new ColorStateList(STATES, colors);
        return materialThemeColors;
    }
}
