/*
 * Observes a string value, parses it as an AppCompat night mode and applies it only when it
 * differs from the current default.
 */
package app.ui.callbacks;

import com.lanbetec.mapbook.views.MainActivity;

import androidx.appcompat.app.AppCompatDelegate;

public final class SelectedIndexObserver implements androidx.lifecycle.Observer {
    public static final SelectedIndexObserver INSTANCE = new SelectedIndexObserver();

    @Override
    public final void onChanged(Object value) {
        // A null value is ignored. A non-numeric string makes parseInt throw
        // NumberFormatException.
        String str = (String) value;
        int initialState = MainActivity.STATE_INITIAL;
        if (str != null) {
            int mode = Integer.parseInt(str);
            // Skipping equal modes avoids calls that change nothing.
            if (mode != AppCompatDelegate.getDefaultNightMode()) {
                AppCompatDelegate.setDefaultNightMode(mode);
            }
        }
    }
}
