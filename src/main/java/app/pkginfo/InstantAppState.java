/*
 * Process-wide cache of the instant-app answer, keyed by application context.
 */
package app.pkginfo;

import android.content.Context;

public class InstantAppState {

    public static Context cachedContext;
    public static Boolean cachedInstantApp;
}
