package com.lanbetec.mapbook.views;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.lanbetec.mapbook.R;

/**
 * The settings list (moved from app/ui/callbacks/SettingsPreferenceFragment.java, whose body
 * copies PreferenceFragmentCompat.setPreferencesFromResource's private internals).
 */
public final class SettingsPreferenceFragment extends PreferenceFragmentCompat {
    /**
     * Inflates R.xml.settings, optionally rooted at key str, and installs it as the manager's
     * screen.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        // A null str inflates the whole R.xml.settings hierarchy; a non-null key that is not in
        // that file makes this call throw.
        setPreferencesFromResource(R.xml.settings, str);
    }
}
