package util

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

object FragmentMessages {

    /** Shows the message briefly over the fragment's screen. */
    @JvmStatic
    fun show(fragment: Fragment, @StringRes message: Int) {
        // Throws IllegalStateException when the fragment is not attached to a context.
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
