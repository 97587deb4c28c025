/*
 * On process start, runs a one-time ads SDK setup under the lock manager.b, then applies the saved
 * theme mode. The setup block runs only while both d and e are false and sets d first, so a later
 * pass skips it even when the setup failed partway. The theme preference is stored as a string and
 * parsed to an int before it reaches AppCompatDelegate.
 */
package com.lanbetec.mapbook;

import android.app.Application;
import android.content.Context;
import android.os.RemoteException;

import androidx.preference.PreferenceManager;

import com.google.android.gms.internal.ads.g0_2;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Objects;

import wrappers.ValueWrapper;

import ads.AdSettings;
import ads.InitListener;
import ads.AdSettingKey;
import ads.AdSettingsKeys;
import ads.AdsCore;

import logging.AppLogger;

public final class MapbookApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();
        g0_2 manager = g0_2.a();
        synchronized (manager.b) {
            if (!manager.d && !manager.e) {
                manager.d = true;
                if (context == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                try {
                    // Creates the shared AdsCore instance on first use only; later runs reuse it.
                    if (AdsCore.instance == null) {
                        AdsCore.instance = new AdsCore(9);
                    }
                    AdsCore.instance.initialize(context, null);
                    manager.c(context);
                    manager.c.b2(new InitListener());
                    manager.c.b();
                    manager.c.e2(null, new ValueWrapper<>(null));
                    // A null f ends onCreate with NullPointerException, which the RemoteException
                    // handler below does not catch.
                    Objects.requireNonNull(manager.f);
                    Objects.requireNonNull(manager.f);
                    AdSettingsKeys.init(context);
                    AdSettingKey<Boolean> initFlag = AdSettingsKeys.initFlag;
                    // The unavailable message is logged, and a new AdsCore is set on g, only when
                    // the default initFlag is false and manager.b() does not end in "0".
                    if (!AdSettings.defaults.values.get(initFlag).booleanValue() && !manager.b().endsWith("0")) {
                        AppLogger.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        manager.g = new AdsCore(manager);
                    }
                } catch (RemoteException e) {
                    // A RemoteException is logged and swallowed, so startup still goes on to set
                    // the theme.
                    AppLogger.error("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        String isDarkThemeOnString = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.sp_themeMode_key), getString(R.string.sp_theme_default));
        // Integer.parseInt throws NumberFormatException on a non-numeric stored value; for example
        // "2" sets AppCompatDelegate.MODE_NIGHT_YES.
        Integer currentAppTheme = isDarkThemeOnString != null ? Integer.parseInt(isDarkThemeOnString) : null;
        if (currentAppTheme != null) {
            AppCompatDelegate.setDefaultNightMode(currentAppTheme);
        }

    }

}
