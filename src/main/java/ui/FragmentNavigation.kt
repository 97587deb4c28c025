package ui

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.transition.MaterialFadeThrough

/** The fragment's views fade out when another screen opens over it, and fade back in on return. */
fun enableExitTransition(fragment: Fragment) {
    // A separate instance for leaving and for returning.
    fragment.exitTransition = MaterialFadeThrough()
    fragment.reenterTransition = MaterialFadeThrough()
}

/**
 * Follows the action only when the current destination has it, so a repeated or stale call (the
 * fragment is no longer the current destination) does nothing.
 */
fun navigateSafe(fragment: Fragment, directions: NavDirections) {
    // Throws IllegalStateException when the fragment is not inside a navigation host.
    val navController = NavHostFragment.findNavController(fragment)
    // A null current destination also skips navigation.
    if (navController.currentDestination?.getAction(directions.actionId) != null) {
        navController.navigate(directions)
    }
}
