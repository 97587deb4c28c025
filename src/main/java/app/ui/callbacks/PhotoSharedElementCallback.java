/*
 * Shared element callback for the photo transition. It pairs the first transition name with the
 * card image inside the pager page of the currently selected photo, so the transition uses that
 * view.
 */
package app.ui.callbacks;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.MapsFragment;
import com.ortiz.touchview.TouchImageView;

import app.databinding.MapsFragmentBinding;
import kotlin.jvm.internal.Intrinsics;
import model.ImageItem;
import androidx.core.app.SharedElementCallback;

import java.util.List;
import java.util.Map;

public final class PhotoSharedElementCallback extends SharedElementCallback {

    public final MapsFragment fragment;

    public PhotoSharedElementCallback(MapsFragment mapsFragment) {
        super();
        this.fragment = mapsFragment;
    }

    @Override
    public void onMapSharedElements(List<String> list, Map<String, View> map) {
        Intrinsics.checkNotNullParameter(list, "names");
        // Opened without a shared photo (no navigation extras), there is nothing to map.
        if (list.isEmpty()) {
            return;
        }
        // From here on, the view binding and a selected image must both exist, or the checks
        // throw.
        MapsFragmentBinding binding = this.fragment.binding;
        Intrinsics.checkNotNull(binding);
        ViewGroup viewPager = binding.viewPager;
        Object selected = this.fragment.getViewModel().selectedImage.getValue();
        Intrinsics.checkNotNull(selected);
        // The pager page is tagged with the image id
        ImageView page = (TouchImageView) viewPager.findViewWithTag(((ImageItem) selected).id);
        if (page != null) {
            TouchImageView cardImage = (TouchImageView) page.findViewById(R.id.map_card_image);
            if (cardImage != null) {
                // Only the first name is mapped. When the page or its card image is missing, the
                // map is left as it was.
                map.put(list.get(0), cardImage);
            }
        }
    }
}
