/*
 * Holds the two views of one mini item, its card and its image, under the item_mini layout's
 * ConstraintLayout root. inflate creates the layout, and bind checks both children before building
 * the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lanbetec.mapbook.R;

/**
 * Written like the view binding generator's output for layout/item_mini.xml (a thumbnail of the
 * map screen's strip); the constructor is public because MiniAdapter binds the views itself.
 */
public final class ItemMiniBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final MaterialCardView miniCard;
    @NonNull
    public final ImageView miniImage;

    public ItemMiniBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView miniCard, @NonNull ImageView miniImage) {
        this.rootView = rootView;
        this.miniCard = miniCard;
        this.miniImage = miniImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMiniBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that the returned view is the item's own root; when
        // attachToParent is set, it is added to the parent by hand.
        View root = inflater.inflate(R.layout.item_mini, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMiniBinding bind(@NonNull View rootView) {
        // mini_card is looked up first, then mini_image, and id keeps whichever was last tried, so
        // if the card is absent the error names mini_card and the image is never searched.
        int id = R.id.mini_card;
        MaterialCardView miniCard = ViewBindings.findChildViewById(rootView, id);
        if (miniCard != null) {
            id = R.id.mini_image;
            ImageView miniImage = ViewBindings.findChildViewById(rootView, id);
            if (miniImage != null) {
                // The root must be a ConstraintLayout, or the cast throws.
                return new ItemMiniBinding((ConstraintLayout) rootView, miniCard, miniImage);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
