/*
 * Stand-in for the Google Mobile Ads SDK (a host service that cannot run here): the SDK core and
 * client that MapbookApplication's inlined MobileAds.initialize starts. It records that it ran.
 */
package ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.g0_2;

import wrappers.ValueWrapper;

public final class AdsCore {
    public static AdsCore instance;

    public boolean initialized;
    public InitListener listener;

    public AdsCore(int version) {
    }

    public AdsCore(g0_2 manager) {
    }

    public void initialize(Context context, String appId) {
        initialized = true;
    }

    public void b2(InitListener listener) throws RemoteException {
        this.listener = listener;
    }

    public void b() throws RemoteException {
        initialized = true;
    }

    public void e2(String appId, ValueWrapper<?> context) throws RemoteException {
    }
}
