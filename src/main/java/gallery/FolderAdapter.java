package gallery;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.lanbetec.mapbook.R;
import com.google.android.material.card.MaterialCardView;

import databinding.ItemFolderBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import models.ImageFolder;

/**
 * Lists image folders, showing a thumbnail, name, count and a marker for folders without location
 * data.
 */
public final class FolderAdapter extends ListAdapter<ImageFolder, FolderAdapter.FolderHolder> {
    public final Function1<ImageFolder, Unit> onItemClick;
    public final int placeholderColor;

    public FolderAdapter(int placeholderColor, Function1<? super ImageFolder, Unit> onItemClick) {
        super(ImageFolder.DIFF_CALLBACK);
        this.placeholderColor = placeholderColor;
        this.onItemClick = (Function1<ImageFolder, Unit>) onItemClick;
    }

    @Override
    public FolderAdapter.FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
        // Tracks the view being looked up, so the exception names the first one the layout lacks.
        int missingId = R.id.card_view;
        // Each required child is looked up in turn; any missing one skips to the exception below.
        MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.card_view);
        if (cardView != null) {
            missingId = R.id.folder_count;
            TextView folderCount = (TextView) ViewBindings.findChildViewById(view, R.id.folder_count);
            if (folderCount != null) {
                missingId = R.id.folder_image;
                ImageView folderImage = (ImageView) ViewBindings.findChildViewById(view, R.id.folder_image);
                if (folderImage != null) {
                    missingId = R.id.folder_name;
                    TextView folderName = (TextView) ViewBindings.findChildViewById(view, R.id.folder_name);
                    if (folderName != null) {
                        missingId = R.id.folder_view;
                        LinearLayout folderView = (LinearLayout) ViewBindings.findChildViewById(view, R.id.folder_view);
                        if (folderView != null) {
                            missingId = R.id.no_gps_icon;
                            View noGpsIcon = ViewBindings.findChildViewById(view, R.id.no_gps_icon);
                            if (noGpsIcon != null) {
                                ItemFolderBinding binding = new ItemFolderBinding((RelativeLayout) view,
                                        cardView, folderCount, folderImage, folderName, folderView, noGpsIcon);
                                return new FolderHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when item_folder lacks a required child; inflation fails loudly rather than
        // binding partly.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(FolderAdapter.FolderHolder holder, int position) {
        final ImageFolder item = getItem(position);
        ImageFolder folder = item;
        // The tag carries the bound folder to HolderClickListener, which reads it when clicked.
        holder.itemView.setTag(item);

        ImageView imageView = holder.binding.folderImage;
        j3.i_2<Drawable> request = z.g_2.d(imageView)
                .p(folder.uri)
                .n(new ColorDrawable(this.placeholderColor));

        com.bumptech.glide.k_2 options = new q2.c_2();
        // 300 ms cross-fade
        options.h = new z2.a_2(300, false);
        request.L = options;

        request.J()
                .F(imageView);

        holder.binding.folderName.setText(folder.name);

        holder.binding.folderCount.setText(holder.itemView
                .getContext()
                .getString(R.string.section_count, folder.count));

        // Only an explicit false shows the icon; null or true hides it, and the else branch resets
        // recycled holders.
        if (Intrinsics.areEqual(folder.hasGps, false)) {
            holder.binding.noGpsIcon.setVisibility(View.VISIBLE);
        } else {
            holder.binding.noGpsIcon.setVisibility(View.GONE);
        }

        // A new listener on every bind; it reads the tag, so a stale holder reference still sends
        // the current item.
        holder.itemView.setOnClickListener(
                new HolderClickListener(holder, this));
    }

    public final class FolderHolder extends RecyclerView.ViewHolder {
        public final ItemFolderBinding binding;

        public FolderHolder(ItemFolderBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
