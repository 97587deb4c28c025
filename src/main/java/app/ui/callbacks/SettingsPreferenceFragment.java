package app.ui.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.lanbetec.mapbook.R;

public final class SettingsPreferenceFragment extends PreferenceFragmentCompat {
    /**
     * Inflates R.xml.settings, optionally rooted at key str, and installs it as the manager's
     * screen.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        setPreferencesFromResource(R.xml.settings, str);
    }
}
