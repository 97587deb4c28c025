/*
 * y0 builds the settings hierarchy from the settings XML resource and can narrow it to a nested
 * screen whose key is given. It then installs the result on the manager held in e0, posting
 * message 1 only when the installed screen changed. The manager must exist before y0 runs, or y0
 * throws.
 */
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

import prefs.PreferenceInflater;
import shared.StringHelper;

public final class SettingsPreferenceFragment extends PreferenceFragmentCompat {
    public void y0(Bundle bundle, String str) {
        PreferenceManager manager = this.e0;
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = m();
        manager.e = true;
        PreferenceInflater preferenceInflater = new PreferenceInflater(context, manager);
        XmlResourceParser xml = context.getResources().getXml(R.xml.settings);
        Preference inflated;
        // The parser is closed in finally, so it is released even when inflation throws.
        try {
            inflated = preferenceInflater.c(xml, null);
        } finally {
            xml.close();
        }
        // The XML root must be a PreferenceScreen, or this cast throws ClassCastException.
        PreferenceScreen preferenceScreen = (PreferenceScreen) inflated;
        Preference root = preferenceScreen;
        root.q(manager);
        SharedPreferences.Editor editor = manager.d;
        // Any editor left on the manager after the tree is attached is applied, which writes
        // asynchronously.
        if (editor != null) {
            editor.apply();
        }
        boolean z = false;
        manager.e = false;
        // With a key, the nested preference of that key becomes the root and must itself be a
        // PreferenceScreen; with null, the whole inflated screen is used.
        if (str != null) {
            root = preferenceScreen.F(str);
            if (!(root instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(StringHelper.concat("Preference object with key ", str,
                        " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen screen = (PreferenceScreen) root;
        PreferenceManager currentManager = this.e0;
        PreferenceGroup previous = currentManager.g;
        // The previous screen gets t() before being replaced. When the same screen is already
        // installed, z stays false and nothing is posted.
        if (screen != previous) {
            if (previous != null) {
                previous.t();
            }
            currentManager.g = screen;
            z = true;
        }
        if (z && screen != null) {
            this.g0 = true;
            // The hasMessages check keeps more than one message 1 from being queued.
            if (this.h0 && !this.j0.hasMessages(1)) {
                this.j0.obtainMessage(1).sendToTarget();
            }
        }
    }
}
