/*
 * Holds the views of one photo item, a GPS icon view and an image, under a ConstraintLayout root.
 * inflate creates the item_photo layout, and bind checks each child before building the binding.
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

import com.lanbetec.mapbook.R;

/**
 * Written like the view binding generator's output for layout/item_photo.xml; the constructor is
 * public because PhotoAdapter binds the views itself.
 */
public final class ItemPhotoBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;
    @NonNull public final View photoGpsIcon;
    @NonNull public final ImageView photoImage;

    public ItemPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull View photoGpsIcon, @NonNull ImageView photoImage) {
        this.rootView = rootView;
        this.photoGpsIcon = photoGpsIcon;
        this.photoImage = photoImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the returned view as the item's own root, which bind needs;
        // attachment, if asked for, is done afterwards with addView.
        View root = inflater.inflate(R.layout.item_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPhotoBinding bind(@NonNull View rootView) {
        // photo_gps_icon is checked before photo_image, so when both are absent the exception
        // names photo_gps_icon.
        int id = R.id.photo_gps_icon;
        View photoGpsIcon = ViewBindings.findChildViewById(rootView, id);
        if (photoGpsIcon != null) {
            id = R.id.photo_image;
            ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
            if (photoImage != null) {
                return new ItemPhotoBinding((ConstraintLayout) rootView, photoGpsIcon, photoImage);
            }
        }
        // Builds the message from the resource name of the id last tried, for example the
        // photo_image entry when only the image is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
