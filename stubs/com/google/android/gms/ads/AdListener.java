/* Stand-in for the Google Mobile Ads SDK's AdListener (a host service that cannot run here). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
