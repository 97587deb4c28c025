/*
 * Stand-in for the Google Mobile Ads SDK (a host service that cannot run here): the SDK's
 * settings manager, with the members that MapbookApplication's inlined MobileAds.initialize uses.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import ads.AdsCore;

public final class g0_2 {
    private static g0_2 instance;

    /** Lock of the initialization. */
    public final Object b = new Object();
    /** The SDK client, created by {@link #c(Context)}. */
    public AdsCore c;
    /** Initialization started / finished. */
    public boolean d;
    public boolean e;
    /** Request configuration. */
    public final Object f = new Object();
    /** Substitute client when initialization is unavailable. */
    public AdsCore g;

    public static synchronized g0_2 a() {
        if (instance == null) {
            instance = new g0_2();
        }
        return instance;
    }

    public void c(Context context) {
        if (c == null) {
            c = new AdsCore(this);
        }
    }

    /** The SDK version. */
    public String b() {
        return "20.0.0";
    }
}
