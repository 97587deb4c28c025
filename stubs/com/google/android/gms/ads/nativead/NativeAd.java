/*
 * Stand-in for the Google Mobile Ads SDK's NativeAd (a host service that cannot run here): the
 * assets of one native ad, read under the SDK's obfuscated getter names b() to g()
 * (getAdvertiser, getBody, getCallToAction, getHeadline, getIcon, getStarRating). Tests make them.
 */
package com.google.android.gms.ads.nativead;

public final class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    /** An image asset; r4.NativeImage holds its drawable. */
    public abstract static class Image {
    }

    private final String headline;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final String advertiser;
    private final Double starRating;
    public boolean destroyed;

    public NativeAd(String headline, String body, String callToAction, Image icon, String advertiser,
            Double starRating) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.advertiser = advertiser;
        this.starRating = starRating;
    }

    public String b() {
        return advertiser;
    }

    public String c() {
        return body;
    }

    public String d() {
        return callToAction;
    }

    public String e() {
        return headline;
    }

    public Image f() {
        return icon;
    }

    public Double g() {
        return starRating;
    }

    /**
     * This only marks the ad for tests to read, while the SDK's destroy releases the ad's
     * resources.
     */
    public void destroy() {
        destroyed = true;
    }
}
