/*
 * Ties one Glide request to one holder and photo. Both success and failure pass photo.id to
 * holder.listener, so a failed image still releases a waiting transition. Both methods return
 * false, so Glide then proceeds as usual, setting the resource or the error/placeholder on the
 * target.
 */
package gallery;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import model.ImageItem;

public final class PhotoLoadListener implements RequestListener {
    public final PhotoAdapter.PhotoHolder holder;
    public final ImageItem photo;

    public PhotoLoadListener(PhotoAdapter.PhotoHolder holder, ImageItem photo) {
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        this.holder.listener.onLoadResult(photo.id);
        // Returning false lets Glide apply its error or placeholder handling to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                     DataSource dataSource, boolean isFirstResource) {
        this.holder.listener.onLoadResult(photo.id);
        // Returning false lets Glide set the loaded image on the target itself.
        return false;
    }

}
