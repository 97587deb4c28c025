/*
 * Wraps a Context's PackageManager for package lookups and answers whether the current caller is
 * an instant app. For calls from this app's own uid, the answer is computed once and kept in
 * InstantAppState under a class lock. It is recomputed when the application context changes. For
 * other callers, it looks up the caller's package name and asks PackageManager directly, but only
 * when i_2.a() holds.
 */
package app.pkginfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.annotation.RecentlyNonNull;

import n4.i_2;

public class PackageHelper {
    public final @RecentlyNonNull Context context;

    public boolean isInstantApp() {
        // A matching uid means the question concerns this app itself, so the cached path applies.
        if (Binder.getCallingUid() == android.os.Process.myUid()) {
            Context context = this.context;
            boolean booleanValue;
            // Locking on InstantAppState.class keeps the read, the recompute and both writes
            // atomic across threads.
            synchronized (InstantAppState.class) {
                Context applicationContext = context.getApplicationContext();
                Context context2 = InstantAppState.cachedContext;
                Boolean cached;
                // Recomputes when either cached field is null or the application context is a
                // different instance.
                if (context2 == null || (cached = InstantAppState.cachedInstantApp) == null || context2 != applicationContext) {
                    InstantAppState.cachedInstantApp = null;
                    Boolean valueOf;
                    if (i_2.a()) {
                        valueOf = applicationContext.getPackageManager().isInstantApp();
                    } else {
                        try {
                            // Without the platform call, the presence of this class on the app's
                            // class loader is taken as the instant-app signal.
                            context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                            valueOf = Boolean.TRUE;
                        } catch (ClassNotFoundException unused) {
                            valueOf = Boolean.FALSE;
                        }
                    }
                    Boolean bool = valueOf;
                    InstantAppState.cachedInstantApp = bool;
                    InstantAppState.cachedContext = applicationContext;
                    booleanValue = bool;
                } else {
                    booleanValue = cached;
                }
            }
            return booleanValue;
        } else if (i_2.a()) {
            // Returns null for an unknown uid, which falls through to false.
            String packageName = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (packageName != null) {
                return this.context.getPackageManager().isInstantApp(packageName);
            }
        }
        // Reached for a foreign caller when i_2.a() is false or the uid has no name.
        return false;
    }

    public PackageHelper(@RecentlyNonNull Context context) {
        this.context = context;
    }

    public @RecentlyNonNull PackageInfo getPackageInfo(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public @RecentlyNonNull ApplicationInfo getApplicationInfo(@RecentlyNonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public @RecentlyNonNull CharSequence getApplicationLabel(@RecentlyNonNull String packageName) throws PackageManager.NameNotFoundException {
        // Looks up ApplicationInfo with flags 0 first, so a missing package throws
        // NameNotFoundException.
        return this.context.getPackageManager().getApplicationLabel(this.context.getPackageManager().getApplicationInfo(packageName, 0));
    }
}
