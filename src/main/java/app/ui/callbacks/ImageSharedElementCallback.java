/*
 * During a shared-element transition, maps the first transition name to the ImageView of the
 * selected image. It looks up the selected item, then the section in the merged list whose key
 * equals the item's imageDir. Next it finds that section's holder in photosGrid, then the item's
 * holder in the section's nested RecyclerView. If any step finds nothing, it returns without
 * touching sharedElements, so only views currently laid out can be matched.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.app.SharedElementCallback;
import app.databinding.GalleryFragmentBinding;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.GalleryFragment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import model.ImageItem;
import model.ImageSection;

public final class ImageSharedElementCallback extends SharedElementCallback {
    public final GalleryFragment fragment;

    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        Intrinsics.checkNotNullParameter(names, "names");
        GalleryFragment fragment = this.fragment;
        int defaultIndex = GalleryFragment.DEFAULT_INDEX;

        // Null when no image is selected.
        ImageItem item = fragment.getViewModel().selectedImageLive.getValue();
        if (item == null) {
            return;
        }

        GalleryFragment fragment2 = this.fragment;
        List<ImageSection> mixed = fragment2.getViewModel().sectionMerger.getValue();

        if (mixed == null) {
            return;
        }

        ImageSection section = null;
        Iterator<ImageSection> iterator = mixed.iterator();

        while (iterator.hasNext()) {
            ImageSection next = iterator.next();
            // The first section whose key equals the item's directory wins; areEqual also accepts
            // nulls.
            if (Intrinsics.areEqual(next.key, item.imageDir)) {
                section = next;
                break;
            }
        }

        if (section == null) {
            return;
        }

        // The section's index in the merged list is used as its adapter position in photosGrid.
        final int sectionPosition = mixed.indexOf(section);
        GalleryFragmentBinding binding = fragment2.binding;
        // Throws if the fragment's view binding is gone.
        Intrinsics.checkNotNull(binding);
        // Null when that position isn't currently laid out, for example when scrolled off screen.
        final RecyclerView.ViewHolder sectionVh = binding.photosGrid.findViewHolderForAdapterPosition(sectionPosition);
        if (sectionVh == null) {
            return;
        }

        RecyclerView sectionRv = sectionVh.itemView.findViewById(R.id.section_rv);
        Iterator<ImageItem> iterator2 = section.items.iterator();
        int itemIndex = 0;
        while (true) {
            // -1 when the selected item is not in this section
            if (!iterator2.hasNext()) {
                itemIndex = -1;
                break;
            }
            ImageItem next2 = iterator2.next();
            // Matches on id equality. For example, ids 42 and 42 compare to 0, so the loop stops
            // with itemIndex at that item.
            if (((next2.id > item.id ? 1 : (next2.id == item.id ? 0 : -1)) == 0) == true) {
                break;
            }
            itemIndex++;
        }

        RecyclerView.ViewHolder itemVh = sectionRv.findViewHolderForAdapterPosition(itemIndex);
        if (itemVh == null) {
            return;
        }

        ImageView imageView = itemVh.itemView.findViewById(R.id.photo_image);
        // Only the first name is mapped; names must be non-empty, or get(0) throws.
        Object obj = names.get(0);
        Intrinsics.checkNotNullExpressionValue(imageView, "imageView");
        ((Map) sharedElements).put(obj, imageView);
    }

    public ImageSharedElementCallback(GalleryFragment fragment) {
        this.fragment = fragment;
    }
}
