/* Stand-in for the Google Mobile Ads SDK (a host service that cannot run here): its NativeAd.Image, whose drawable is b. */
package r4;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeImage extends NativeAd.Image {
    public final Drawable b;

    public NativeImage(Drawable drawable) {
        b = drawable;
    }
}
