/*
 * Stand-in for the Google Mobile Ads SDK's AdLoader (a host service that cannot run here). There is
 * no ad server: a load answers "no fill" (the ad listener's onAdFailedToLoad) unless a test has put
 * native ads in testAds; then it takes up to the requested number of them and delivers each through
 * the forNativeAd listener, on the main thread, no longer loading when the last one arrives.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.List;

public final class AdLoader {
    /** Native ads a test hands to the stand-in; each load takes the ones it delivers. */
    public static final List<NativeAd> testAds = new ArrayList<>();

    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        nativeAdListener = builder.nativeAdListener;
        adListener = builder.adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAds(AdRequest request, int maxNumberOfAds) {
        loading = true;
        List<NativeAd> ads = new ArrayList<>();
        while (ads.size() < maxNumberOfAds && !testAds.isEmpty()) {
            ads.add(testAds.remove(0));
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (ads.isEmpty()) {
            main.post(() -> {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
                }
            });
            return;
        }
        for (int i = 0; i < ads.size(); i++) {
            NativeAd ad = ads.get(i);
            boolean last = i == ads.size() - 1;
            main.post(() -> {
                loading = !last;
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(ad);
                }
            });
        }
    }

    public static final class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener;

        /**
         * Both arguments are ignored here, while the SDK's builder rejects a null context.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
