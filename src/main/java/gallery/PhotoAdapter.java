/*
 * Shows the photos of one section in a RecyclerView and reports when each row's image finishes
 * loading. Each bind starts a Glide load whose PhotoLoadListener passes the photo id to
 * holder.listener. That listener is this adapter's single SectionLoadListener, which starts the
 * GalleryFragment's postponed transition once the selected image has loaded. Rows get a transition
 * name equal to the photo id, a no-GPS icon when hasGps is false, and a mode-1 HolderClickListener
 * that passes the item and its image view to onPhotoClick.
 */
package gallery;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.GalleryFragment;

import databinding.ItemPhotoBinding;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import listeners.ViewHolderListener;
import model.ImageItem;

public final class PhotoAdapter extends ListAdapter<ImageItem, PhotoAdapter.PhotoHolder> {
    public final int placeholderColor;
    /**
     * One instance is shared by every holder, so its once-only flag covers the whole adapter.
     */
    public final SectionLoadListener loadListener;
    /**
     * Receives the clicked item and its image view, read back from the row tag by
     * HolderClickListener.
     */
    public final Function2<ImageItem, ImageView, Unit> onPhotoClick;

    public PhotoAdapter(GalleryFragment fragment, String section, int placeholderColor, Function2<? super ImageItem, ? super ImageView, Unit> onClick) {
        super(ImageItem.DIFF_CALLBACK);
        this.placeholderColor = placeholderColor;
        this.onPhotoClick = (Function2<ImageItem, ImageView, Unit>) onClick;
        this.loadListener = new SectionLoadListener(fragment, section);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        // Tracks the id being looked up, so the exception below names the first missing view.
        int missingId = R.id.photo_gps_icon;
        View photoGpsIcon = ViewBindings.findChildViewById(view, R.id.photo_gps_icon);
        if (photoGpsIcon != null) {
            missingId = R.id.photo_image;
            ImageView photoImage = (ImageView) ViewBindings.findChildViewById(view, R.id.photo_image);
            if (photoImage != null) {
                // The root must be a ConstraintLayout, or this cast throws.
                ItemPhotoBinding binding = new ItemPhotoBinding((ConstraintLayout) view, photoGpsIcon, photoImage);
                // Every holder receives the same load listener.
                return new PhotoHolder(binding, this.loadListener);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        ImageItem photo = getItem(position);

        RequestBuilder<Drawable> request = Glide.with(holder.binding.photoImage)
                .load(photo.uri)
                .placeholder(new ColorDrawable(this.placeholderColor));

        // 300 ms cross-fade
        request.transition(DrawableTransitionOptions.withCrossFade(300));

        request.centerCrop();
        // A quarter-size thumbnail is shown while the full image loads.
        request.thumbnail(.25f);
        // Built per bind, so load callbacks report this photo's id even though the holder may be
        // rebound later.
        PhotoLoadListener photoLoadListener = new PhotoLoadListener(holder, photo);
        // replaces any listeners set before
        request.listener(photoLoadListener);
        // Loading into the same view replaces the holder's earlier request, along with its
        // listener.
        request.into(holder.binding.photoImage);

        holder.itemView.setTag(photo);
        // Photo ids as strings give each row a distinct transition name, which a shared-element
        // transition can match.
        holder.binding.photoImage.setTransitionName(String.valueOf(photo.id));

        // Only an explicit false shows the icon; both branches set visibility because holders are
        // recycled.
        if (Intrinsics.areEqual(photo.hasGps, false)) {
            holder.binding.photoGpsIcon.setVisibility(View.VISIBLE);
        } else {
            holder.binding.photoGpsIcon.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(
                new HolderClickListener(holder, this));
    }

    public final class PhotoHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;
        public final ItemPhotoBinding binding;
        /**
         * Receives a load result for each photo bound to this holder.
         */
        public final ViewHolderListener listener;

        public PhotoHolder(ItemPhotoBinding binding, ViewHolderListener viewHolderListener) {
            super(binding.getRoot());
            this.binding = binding;
            this.listener = viewHolderListener;
        }

    }
}
