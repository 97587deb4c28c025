package app.ui.callbacks;

import android.view.View;

import androidx.navigation.Navigation;

/**
 * Shared stateless listener. Navigates up with the NavController found from the clicked view.
 */
public final class NavigateUpClickListener implements View.OnClickListener {
    public static final NavigateUpClickListener instance = new NavigateUpClickListener();

    @Override
    public final void onClick(View view) {
        Navigation.findNavController(view).navigateUp();
    }
}
