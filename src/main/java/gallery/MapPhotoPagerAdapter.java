/*
 * Pages through a list of photos in a ViewPager, each page a zoomable TouchImageView filled by
 * Glide at the given width and height. instantiateItem inflates a page, adds it to the container
 * and returns the view itself as the page key. destroyItem removes that view, and isViewFromObject
 * matches pages by identity. Each page reports through ImageTarget to loadListener, which starts
 * the MapsFragment's postponed transition once the default photo is ready. A GalleryCallback per
 * page sets behavior.mayDrag as the image moves.
 */
package gallery;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.behaviors.LockableBottomSheetBehavior;
import com.lanbetec.mapbook.views.MapsFragment;
import com.ortiz.touchview.TouchImageView;

import java.util.ArrayList;
import java.util.List;

import model.ImageItem;

public final class MapPhotoPagerAdapter extends PagerAdapter {
    public final LockableBottomSheetBehavior<View> behavior;
    public final int height;
    public final int width;
    /**
     * Replaceable and initially empty, so getCount is 0 until a list is assigned.
     */
    public List<ImageItem> photos;
    public final MapsLoadListener loadListener;

    public MapPhotoPagerAdapter(MapsFragment fragment, LockableBottomSheetBehavior<View> behavior, int width, int height) {
        this.photos = new ArrayList<>();
        this.behavior = behavior;
        this.width = width;
        this.height = height;
        this.loadListener = new MapsLoadListener(fragment);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.photos.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so a replaced photos list is fully redrawn.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Keys are the page views returned by instantiateItem, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_map_photo, container, false);
        TouchImageView imageView = view.findViewById(R.id.map_card_image);
        // Clips drawing to the view's outline.
        imageView.setClipToOutline(true);
        // Each page gets its own callback, which sets the shared sheet behavior's mayDrag from
        // this image view whenever it moves.
        imageView.setOnTouchImageViewListener(
                new GalleryCallback(this, imageView));
        imageView.setMaxZoom(4f);

        // The tag and the transition name both carry the photo id; the transition name uses the
        // same string form as PhotoAdapter's rows.
        imageView.setTag(this.photos.get(position).id);
        imageView.setTransitionName(String.valueOf(this.photos.get(position).id));

        // A quarter-size thumbnail shows first, and fitCenter keeps the whole photo visible inside
        // the page.
        RequestBuilder<Drawable> request = Glide.with(view)
                .load(this.photos.get(position).uri)
                .thumbnail(.25f)
                .fitCenter();

        // The image is decoded at the pager's width and height. A custom target is used instead of
        // into(imageView) so the load result can be reported.
        request.override(this.width, this.height)
                .into(new ImageTarget(imageView, this, position));
        // The two -1 values are MATCH_PARENT width and height, so the page fills the pager.
        container.addView(view, -1, -1);
        return view;
    }


}
