/*
 * Holds the views of one folder item. inflate builds the item_folder layout, and bind looks up
 * each required child by id, throwing if any is absent, then keeps them in public fields. The
 * card, name, count, image, inner LinearLayout and noGpsIcon are reached through those fields, and
 * getRoot returns the RelativeLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.lanbetec.mapbook.R;

/**
 * Written like the view binding generator's output for layout/item_folder.xml; the constructor is
 * public and the root a field because FolderAdapter binds the views itself.
 */
public final class ItemFolderBinding implements ViewBinding {
    @NonNull public final RelativeLayout root;
    @NonNull public final MaterialCardView cardView;
    @NonNull public final TextView folderCount;
    @NonNull public final ImageView folderImage;
    @NonNull public final TextView folderName;
    @NonNull public final LinearLayout folderView;
    @NonNull public final View noGpsIcon;

    public ItemFolderBinding(@NonNull RelativeLayout root, @NonNull MaterialCardView cardView,
            @NonNull TextView folderCount, @NonNull ImageView folderImage, @NonNull TextView folderName,
            @NonNull LinearLayout folderView, @NonNull View noGpsIcon) {
        this.root = root;
        this.cardView = cardView;
        this.folderCount = folderCount;
        this.folderImage = folderImage;
        this.folderName = folderName;
        this.folderView = folderView;
        this.noGpsIcon = noGpsIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and added afterwards, because inflating with
        // attachment would return the parent instead of the item's own root, which bind needs.
        View root = inflater.inflate(R.layout.item_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFolderBinding bind(@NonNull View rootView) {
        // Views are checked in a fixed order, card_view first and no_gps_icon last, and id is
        // updated before each lookup, so it always names the view being searched for.
        int id = R.id.card_view;
        MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
        if (cardView != null) {
            id = R.id.folder_count;
            TextView folderCount = ViewBindings.findChildViewById(rootView, id);
            if (folderCount != null) {
                id = R.id.folder_image;
                ImageView folderImage = ViewBindings.findChildViewById(rootView, id);
                if (folderImage != null) {
                    id = R.id.folder_name;
                    TextView folderName = ViewBindings.findChildViewById(rootView, id);
                    if (folderName != null) {
                        id = R.id.folder_view;
                        LinearLayout folderView = ViewBindings.findChildViewById(rootView, id);
                        if (folderView != null) {
                            id = R.id.no_gps_icon;
                            View noGpsIcon = ViewBindings.findChildViewById(rootView, id);
                            if (noGpsIcon != null) {
                                // The cast requires the layout's root to be a RelativeLayout; any
                                // other root type throws ClassCastException.
                                return new ItemFolderBinding((RelativeLayout) rootView, cardView, folderCount,
                                        folderImage, folderName, folderView, noGpsIcon);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and since lookups stop at the first failure,
        // the message carries that view's resource name; for example, if folder_image is absent,
        // it ends with folder_image's entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
