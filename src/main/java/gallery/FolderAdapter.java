/*
 * Shows a list of FolderItem values as folder cards in a RecyclerView, with list updates diffed
 * through FolderItem.DIFF_CALLBACK. onCreateViewHolder inflates item_folder and looks up six
 * required child views one after another, wrapping them in an ItemFolderBinding. If any lookup
 * fails, it throws an exception naming the first missing view. onBindViewHolder loads the folder
 * image with Glide, fills in the name and count, and toggles the no-GPS icon. It also stores the
 * item as the row's tag, which HolderClickListener reads back on a click to call onItemClick.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lanbetec.mapbook.R;
import com.google.android.material.card.MaterialCardView;

import databinding.ItemFolderBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import model.FolderItem;

public final class FolderAdapter extends ListAdapter<FolderItem, FolderAdapter.FolderHolder> {
    /**
     * Called with the tagged FolderItem whenever a row is clicked; its return value is ignored.
     */
    public final Function1<FolderItem, Unit> onItemClick;
    /**
     * Colour of the ColorDrawable placeholder shown in each row until its image arrives.
     */
    public final int placeholderColor;

    public FolderAdapter(int placeholderColor, Function1<? super FolderItem, Unit> onItemClick) {
        super(FolderItem.DIFF_CALLBACK);
        this.placeholderColor = placeholderColor;
        // Unchecked cast from the wildcard type; the adapter only ever invokes it with FolderItem
        // values.
        this.onItemClick = (Function1<FolderItem, Unit>) onItemClick;
    }

    @Override
    public FolderAdapter.FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
        // missingId always holds the id currently being looked up, so when a lookup returns null
        // the exception below names exactly that view; each successful lookup advances it to the
        // next id.
        int missingId = R.id.card_view;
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
                                // The inflated root is cast to RelativeLayout, so item_folder must
                                // have that root type or this throws ClassCastException.
                                ItemFolderBinding binding = new ItemFolderBinding((RelativeLayout) view,
                                        cardView, folderCount, folderImage, folderName, folderView, noGpsIcon);
                                return new FolderHolder(binding);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups above returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(FolderAdapter.FolderHolder holder, int position) {
        final FolderItem item = getItem(position);
        FolderItem folder = item;
        // The tag is read at click time rather than captured, so a recycled holder always reports
        // the item it is currently bound to.
        holder.itemView.setTag(item);

        ImageView imageView = holder.binding.folderImage;
        // Loading into the same ImageView replaces any earlier request for a recycled holder, and
        // the placeholder keeps stale images from showing meanwhile.
        RequestBuilder<Drawable> request = Glide.with(imageView)
                .load(folder.uri)
                .placeholder(new ColorDrawable(this.placeholderColor));

        // 300 ms cross-fade
        request.transition(DrawableTransitionOptions.withCrossFade(300));

        // centerCrop fills the whole image view and crops whatever overflows.
        request.centerCrop()
                .into(imageView);

        holder.binding.folderName.setText(folder.name);

        // The section_count string is formatted with the folder's count as its argument.
        holder.binding.folderCount.setText(holder.itemView
                .getContext()
                .getString(R.string.section_count, folder.count));

        // Only a hasGps equal to false shows the icon. Both branches set the visibility, because a
        // recycled holder may still carry the previous row's state.
        if (Intrinsics.areEqual(folder.hasGps, false)) {
            holder.binding.noGpsIcon.setVisibility(View.VISIBLE);
        } else {
            holder.binding.noGpsIcon.setVisibility(View.GONE);
        }

        // A fresh mode-0 listener is created on every bind; it holds the holder and this adapter,
        // not the item.
        holder.itemView.setOnClickListener(
                new HolderClickListener(holder, this));
    }

    /**
     * Keeps the binding so binds reach the child views without repeated lookups.
     */
    public final class FolderHolder extends RecyclerView.ViewHolder {
        public final ItemFolderBinding binding;

        public FolderHolder(ItemFolderBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
