package gallery;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.k0_2;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.GalleryFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import listeners.ViewHolderListener;
import models.ImageMap;

public final class PhotoAdapter extends ListAdapter<ImageMap, PhotoAdapter.PhotoHolder> {
    public final int placeholderColor;
    /**
     * Shared by every holder, so its once-only flag covers the whole section.
     */
    public final SectionLoadListener loadListener;
    public final Function2<ImageMap, ImageView, Unit> onPhotoClick;

    public PhotoAdapter(GalleryFragment fragment, String section, int placeholderColor, Function2<? super ImageMap, ? super ImageView, Unit> onClick) {
        super(ImageMap.DIFF_CALLBACK);
        this.placeholderColor = placeholderColor;
        this.onPhotoClick = (Function2<ImageMap, ImageView, Unit>) onClick;
        this.loadListener = new SectionLoadListener(fragment, section);
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        // Records which required view is missing for the exception message.
        int missingId = R.id.photo_gps_icon;
        View photoGpsIcon = ViewBindings.findChildViewById(view, R.id.photo_gps_icon);
        if (photoGpsIcon != null) {
            missingId = R.id.photo_image;
            ImageView photoImage = (ImageView) ViewBindings.findChildViewById(view, R.id.photo_image);
            if (photoImage != null) {
                k0_2 binding = new k0_2((ConstraintLayout) view, photoGpsIcon, photoImage);
                return new PhotoHolder(binding, this.loadListener);
            }
        }
        // Reached only when item_photo lacks photo_gps_icon or photo_image.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        ImageMap photo = getItem(position);

        j3.i_2<Drawable> request = z.g_2.d((ImageView) holder.binding.k)
                .p(photo.uri)
                .n(new ColorDrawable(this.placeholderColor));

        com.bumptech.glide.k_2 options = new q2.c_2();
        // 300 ms cross-fade
        options.h = new z2.a_2(300, false);
        request.L = options;

        j3.i_2 thumbnailRequest = request.J();
        // Requests a thumbnail at a quarter of the full size.
        thumbnailRequest.N(.25f);
        // Holds the photo bound now, so the reported id matches this bind even if the holder is
        // recycled later.
        PhotoLoadListener photoLoadListener = new PhotoLoadListener(holder, photo);
        // replaces any listeners set before
        thumbnailRequest.N = null;
        thumbnailRequest.z(photoLoadListener);
        thumbnailRequest.F((ImageView) holder.binding.k);

        // Click handling reads the item from this tag.
        holder.itemView.setTag(photo);
        ((ImageView) holder.binding.k).setTransitionName(String.valueOf(photo.id));

        // Only explicit false shows the icon; the else branch hides it on recycled holders.
        if (Intrinsics.areEqual(photo.hasGps, false)) {
            ((View) holder.binding.j).setVisibility(View.VISIBLE);
        } else {
            ((View) holder.binding.j).setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(
                new HolderClickListener(holder, this));
    }

    public final class PhotoHolder extends RecyclerView.ViewHolder {
        public static final int ZERO = 0;
        public final k0_2 binding;
        public final ViewHolderListener listener;

        public PhotoHolder(k0_2 binding, ViewHolderListener viewHolderListener) {
            super(binding.k());
            this.binding = binding;
            this.listener = viewHolderListener;
        }

    }
}
