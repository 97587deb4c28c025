/*
 * Shows ImageItem thumbnails in a RecyclerView, each row forced to itemWidth pixels wide.
 * onCreateViewHolder finds the two required child views, builds an ItemMiniBinding and fixes the
 * row width; if a view is missing, it throws an exception naming it. onBindViewHolder loads the
 * image with Glide over a colour placeholder and attaches a MiniClickListener holding the bound
 * item, which passes it to onItemClick.
 */
package gallery;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.ItemMiniBinding;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.lanbetec.mapbook.R;
import com.google.android.material.card.MaterialCardView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import model.ImageItem;

public final class MiniAdapter extends ListAdapter<ImageItem, MiniAdapter.MiniHolder> {
    /**
     * Width in pixels given to every row's layout params.
     */
    public final int itemWidth;
    public final int placeholderColor;
    public final Function1<ImageItem, Unit> onItemClick;

    public MiniAdapter(int itemWidth, int placeholderColor, Function1<? super ImageItem, Unit> clickListener) {
        super(ImageItem.DIFF_CALLBACK);
        this.itemWidth = itemWidth;
        this.placeholderColor = placeholderColor;
        this.onItemClick = (Function1<ImageItem, Unit>) clickListener;
    }

    @Override
    public MiniHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mini, parent, false);
        // Tracks the id being looked up, so the exception below names the first missing view.
        int missingId = R.id.mini_card;
        MaterialCardView miniCard = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.mini_card);
        if (miniCard != null) {
            missingId = R.id.mini_image;
            ImageView miniImage = (ImageView) ViewBindings.findChildViewById(view, R.id.mini_image);
            if (miniImage != null) {
                // The root must be a ConstraintLayout, or this cast throws.
                ItemMiniBinding binding = new ItemMiniBinding((ConstraintLayout) view, miniCard, miniImage);
                // Replaces the layout params from XML: width is fixed to itemWidth and height
                // wraps. For example, itemWidth 240 makes every row 240 px wide whatever the
                // layout file says.
                binding.getRoot().setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new MiniHolder(binding);
            }
        }
        // Reached only when mini_card or mini_image is missing.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(MiniHolder holder, int position) {
        ImageItem imageMap = getItem(position);

        // A plain center-cropped load with no cross-fade or thumbnail; loading into the same view
        // replaces a recycled holder's earlier request.
        Glide.with(holder.binding.miniImage)
                .load(imageMap.uri)
                .placeholder(new ColorDrawable(this.placeholderColor))
                .centerCrop()
                .into(holder.binding.miniImage);
        // The tag is set, but clicks use the item captured by the listener below rather than this
        // tag.
        holder.itemView.setTag(imageMap);
        // A new listener per bind captures the item bound now, so rebinding a recycled holder
        // replaces it.
        holder.itemView.setOnClickListener(
                new MiniClickListener(this, imageMap));
    }

    public final class MiniHolder extends RecyclerView.ViewHolder {
        public final ItemMiniBinding binding;

        public MiniHolder(ItemMiniBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
