package gallery;

import models.ImageMap;

/**
 * Reports a finished photo load, success or failure, by the photo's id.
 */
public final class PhotoLoadListener implements x2.d_2 {
    public final PhotoAdapter.PhotoHolder holder;
    public final ImageMap photo;

    public PhotoLoadListener(PhotoAdapter.PhotoHolder holder, ImageMap photo) {
        this.holder = holder;
        this.photo = photo;
    }

    @Override
    public boolean a(h2.r_2 e, Object model, y2.h_2 target, boolean isFirstResource) {
        // Failure is reported too, so a postponed transition is not left waiting for an image that
        // never loads.
        this.holder.listener.onLoadResult(photo.id);
        // Returning false lets the target still handle the result as usual.
        return false;
    }

    @Override
    public boolean b(Object resource, Object model, y2.h_2 target,
                     com.bumptech.glide.load.a_2 dataSource, boolean isFirstResource) {
        this.holder.listener.onLoadResult(photo.id);
        return false;
    }

}
