/*
 * Stand-in for the Google Mobile Ads SDK (a host service that cannot run here): the name under
 * which the decompiled ImageListLoadObserver implements NativeAd.OnNativeAdLoadedListener.
 */
package loading;

import com.google.android.gms.ads.nativead.NativeAd;

public final class ListLoader {
    private ListLoader() {
    }

    public interface ListLoadCallback extends NativeAd.OnNativeAdLoadedListener {
        /** Stands for the body the decompiled ImageListLoadObserver lost; nothing overrides it. */
        @Override
        default void onNativeAdLoaded(NativeAd nativeAd) {
        }
    }
}
