/*
 * Binds the native-ad row layout to typed fields. inflate inflates the layout without attaching
 * it, adds it to the parent when asked, then hands it to bind. bind looks up each required child
 * by id, one after another, and passes them all to the private constructor. The root view must
 * itself be a NativeAdView, and it is stored both as the root and as nativeAdView. The first
 * lookup that finds nothing ends the chain, and bind then throws with the name of that view's id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.lanbetec.mapbook.R;

/** Written like the view binding generator's output for layout/section_ad_content.xml. */
public final class SectionAdContentBinding implements ViewBinding {
    /**
     * Holds the same object as nativeAdView; getRoot returns it typed as NativeAdView, so callers
     * need no cast to hand it to the ads library.
     */
    @NonNull private final NativeAdView rootView;
    @NonNull public final TextView adAdvertiser;
    @NonNull public final TextView adBody;
    @NonNull public final LinearLayout adContent;
    @NonNull public final Button adCta;
    @NonNull public final FrameLayout adDynamicContainer;
    @NonNull public final TextView adHeadline;
    @NonNull public final ImageView adIcon;
    @NonNull public final ProgressBar adLoader;
    @NonNull public final RatingBar adRatingBar;
    @NonNull public final NativeAdView nativeAdView;

    private SectionAdContentBinding(@NonNull NativeAdView rootView, @NonNull TextView adAdvertiser,
            @NonNull TextView adBody, @NonNull LinearLayout adContent, @NonNull Button adCta,
            @NonNull FrameLayout adDynamicContainer, @NonNull TextView adHeadline, @NonNull ImageView adIcon,
            @NonNull ProgressBar adLoader, @NonNull RatingBar adRatingBar, @NonNull NativeAdView nativeAdView) {
        this.rootView = rootView;
        this.adAdvertiser = adAdvertiser;
        this.adBody = adBody;
        this.adContent = adContent;
        this.adCta = adCta;
        this.adDynamicContainer = adDynamicContainer;
        this.adHeadline = adHeadline;
        this.adIcon = adIcon;
        this.adLoader = adLoader;
        this.adRatingBar = adRatingBar;
        this.nativeAdView = nativeAdView;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionAdContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent, and bind needs that root to find the children. The parent is still passed so
        // that the root's layout params are built for it.
        View root = inflater.inflate(R.layout.section_ad_content, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, because the parent is used here
            // without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionAdContentBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so when a lookup returns null and the nested ifs
        // fall through, the message names that view. For example, if ad_cta is absent, id is still
        // R.id.ad_cta when the chain exits.
        int id = R.id.ad_advertiser;
        TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
        if (adAdvertiser != null) {
            id = R.id.ad_body;
            TextView adBody = ViewBindings.findChildViewById(rootView, id);
            if (adBody != null) {
                id = R.id.ad_content;
                LinearLayout adContent = ViewBindings.findChildViewById(rootView, id);
                if (adContent != null) {
                    id = R.id.ad_cta;
                    Button adCta = ViewBindings.findChildViewById(rootView, id);
                    if (adCta != null) {
                        id = R.id.ad_dynamic_container;
                        FrameLayout adDynamicContainer = ViewBindings.findChildViewById(rootView, id);
                        if (adDynamicContainer != null) {
                            id = R.id.ad_headline;
                            TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
                            if (adHeadline != null) {
                                id = R.id.ad_icon;
                                ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
                                if (adIcon != null) {
                                    id = R.id.ad_loader;
                                    ProgressBar adLoader = ViewBindings.findChildViewById(rootView, id);
                                    if (adLoader != null) {
                                        id = R.id.ad_rating_bar;
                                        RatingBar adRatingBar = ViewBindings.findChildViewById(rootView, id);
                                        if (adRatingBar != null) {
                                            // bind requires rootView to be a NativeAdView; any
                                            // other root fails this cast with a ClassCastException
                                            // before a binding is built.
                                            NativeAdView nativeAdView = (NativeAdView) rootView;
                                            return new SectionAdContentBinding((NativeAdView) rootView, adAdvertiser,
                                                    adBody, adContent, adCta, adDynamicContainer, adHeadline, adIcon,
                                                    adLoader, adRatingBar, nativeAdView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName turns the numeric id into its
        // "package:type/name" form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here keeps every @NonNull field of a returned binding non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
