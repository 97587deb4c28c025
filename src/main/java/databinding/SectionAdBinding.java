/*
 * Holds the views of the section_ad layout: an included block wrapped in its own
 * SectionAdContentBinding and a FrameLayout placeholder, under a LinearLayout root. The
 * constructor is private, so instances come only from bind or inflate, which check for each child
 * first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbetec.mapbook.R;

/** Written like the view binding generator's output for layout/section_ad.xml. */
public final class SectionAdBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final SectionAdContentBinding adInclude;
    @NonNull public final FrameLayout sectionAdPlaceholder;

    private SectionAdBinding(@NonNull LinearLayout rootView, @NonNull SectionAdContentBinding adInclude,
            @NonNull FrameLayout sectionAdPlaceholder) {
        this.rootView = rootView;
        this.adInclude = adInclude;
        this.sectionAdPlaceholder = sectionAdPlaceholder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that bind receives the section's own root rather than the parent.
        View root = inflater.inflate(R.layout.section_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionAdBinding bind(@NonNull View rootView) {
        int id = R.id.ad_include;
        View adInclude = ViewBindings.findChildViewById(rootView, id);
        if (adInclude != null) {
            // The include is bound through SectionAdContentBinding as soon as its view is found,
            // before the placeholder is checked.
            SectionAdContentBinding binding_adInclude = SectionAdContentBinding.bind(adInclude);
            id = R.id.section_ad_placeholder;
            FrameLayout sectionAdPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (sectionAdPlaceholder != null) {
                return new SectionAdBinding((LinearLayout) rootView, binding_adInclude, sectionAdPlaceholder);
            }
        }
        // id names the lookup that failed: ad_include if the include is absent,
        // section_ad_placeholder otherwise.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
