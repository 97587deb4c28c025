/*
 * Binds a gallery section row: a RecyclerView for the section's photos and a TextView for its
 * heading, under a ConstraintLayout root. inflate and bind take the same path as the ad row's
 * binding. The layout is inflated without attaching, added to the parent on request, and then each
 * child is looked up by id, throwing with the name of the first one absent. The public constructor
 * lets a binding be built from views the caller already holds, with no lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbetec.mapbook.R;

/**
 * Written like the view binding generator's output for layout/section.xml; the constructor is
 * public because GalleryAdapter binds the views itself.
 */
public final class SectionBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final RecyclerView sectionRv;
    @NonNull public final TextView sectionText;

    public SectionBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView sectionRv, @NonNull TextView sectionText) {
        this.rootView = rootView;
        this.sectionRv = sectionRv;
        this.sectionText = sectionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionBinding bind(@NonNull View rootView) {
        // The lookups run in order, section_rv then section_text, and id is updated before each
        // one, so a failure reports the view that was missing.
        int id = R.id.section_rv;
        RecyclerView sectionRv = ViewBindings.findChildViewById(rootView, id);
        if (sectionRv != null) {
            id = R.id.section_text;
            TextView sectionText = ViewBindings.findChildViewById(rootView, id);
            if (sectionText != null) {
                // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
                return new SectionBinding((ConstraintLayout) rootView, sectionRv, sectionText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
