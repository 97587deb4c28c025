package utils

import android.content.Context
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes

object ViewUtils {

    /** Pads the view's top by the system bar's height. */
    @JvmStatic
    fun applyTopInset(view: View, top: Int) {
        // Replaces the top padding rather than adding to it, so calling again does not stack.
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }

    /** The colour that the theme gives the attribute. */
    @JvmStatic
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, true)
        // When the theme lacks the attribute, resolveAttribute returns false and data stays 0.
        return typedValue.data
    }
}
