/*
 * Receives a Glide load for one pager page and sets the drawable on its TouchImageView. On success
 * or failure it reports the page's photo id to the adapter's loadListener, so a postponed enter
 * transition is never left waiting. The id is looked up in owner.photos by position when the
 * callback fires, not when the target is created.
 */
package gallery;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ortiz.touchview.TouchImageView;

public final class ImageTarget extends CustomTarget {
    public final TouchImageView imageView;
    public final MapPhotoPagerAdapter owner;
    public final int position;

    public ImageTarget(TouchImageView imageView, MapPhotoPagerAdapter owner, int position) {
        this.imageView = imageView;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onResourceReady(Object object, Transition transition) {
        Drawable resource = (Drawable) object;
        this.imageView.setImageDrawable(resource);
        // Reports after the drawable is set, so any transition started by the listener sees the
        // loaded image.
        owner.loadListener.onLoadResult(owner.photos.get(position).id);
    }

    /**
     * Nothing is cleared here; the last drawable stays on the image view.
     */
    @Override
    public void onLoadCleared(Drawable d) {
    }

    // A photo that fails to load ends its wait too, so the postponed transition still starts.
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        owner.loadListener.onLoadResult(owner.photos.get(position).id);
    }
}
