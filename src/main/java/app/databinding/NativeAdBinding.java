/*
 * A plain holder of views from a native ad layout, built without data binding. Its constructor
 * receives the root and each text, image, button and rating view, but keeps only four of them: the
 * ad view and the body, content and footer layouts.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.button.MaterialButton;

public final class NativeAdBinding {
    @NonNull
    public final NativeAdView adView;
    @NonNull
    public final ConstraintLayout bodyLayout;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * adView is taken from adViewInput, not from the root parameter, even though both have the
     * type NativeAdView.
     */
    public NativeAdBinding(@NonNull NativeAdView rootInput, @NonNull TextView advertiserInput, @NonNull LinearLayout adviserLayoutInput, @NonNull TextView callToActionInput, @NonNull TextView descriptionInput, @NonNull LinearLayout iconLayoutInput, @NonNull ConstraintLayout contentLayoutInput, @NonNull MaterialButton buttonActionInput, @NonNull ConstraintLayout bodyLayoutInput, @NonNull TextView headlineInput, @NonNull ImageView iconInput, @NonNull LinearLayout footerLayoutInput, @NonNull RatingBar ratingBarInput, @NonNull NativeAdView adViewInput) {
        this.bodyLayout = bodyLayoutInput;
        this.contentLayout = contentLayoutInput;
        this.footerLayout = footerLayoutInput;
        this.adView = adViewInput;
    }
}
