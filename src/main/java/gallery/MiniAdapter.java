package gallery;

import android.graphics.drawable.ColorDrawable;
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
import com.google.android.material.card.MaterialCardView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import models.ImageMap;

/**
 * Lists images in a row of cards all of the given width.
 */
public final class MiniAdapter extends ListAdapter<ImageMap, MiniAdapter.MiniHolder> {
    public final int itemWidth;
    public final int placeholderColor;
    public final Function1<ImageMap, Unit> onItemClick;

    public MiniAdapter(int itemWidth, int placeholderColor, Function1<? super ImageMap, Unit> clickListener) {
        super(ImageMap.DIFF_CALLBACK);
        this.itemWidth = itemWidth;
        this.placeholderColor = placeholderColor;
        this.onItemClick = (Function1<ImageMap, Unit>) clickListener;
    }

    @Override
    public MiniHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mini, parent, false);
        int missingId = R.id.mini_card;
        MaterialCardView miniCard = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.mini_card);
        if (miniCard != null) {
            missingId = R.id.mini_image;
            ImageView miniImage = (ImageView) ViewBindings.findChildViewById(view, R.id.mini_image);
            if (miniImage != null) {
                k0_2 binding = new k0_2((ConstraintLayout) view, miniCard, miniImage);
                // Forces each card to itemWidth, overriding the width inflated from the layout.
                binding.k().setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new MiniHolder(binding);
            }
        }
        // Reached only when item_mini lacks mini_card or mini_image.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBindViewHolder(MiniHolder holder, int position) {
        ImageMap imageMap = getItem(position);

        z.g_2.d((ImageView) holder.binding.k)
                .p(imageMap.uri)
                .n(new ColorDrawable(this.placeholderColor))
                .J()
                .F((ImageView) holder.binding.k);
        holder.itemView.setTag(imageMap);
        // Unlike the other adapters, the item is captured at bind time rather than read from the
        // tag.
        holder.itemView.setOnClickListener(
                new MiniClickListener(this, imageMap));
    }

    public final class MiniHolder extends RecyclerView.ViewHolder {
        public final k0_2 binding;

        public MiniHolder(k0_2 binding) {
            super(binding.k());
            this.binding = binding;
        }
    }
}
