package app.ui.callbacks;

import android.widget.ImageView;

import com.lanbetec.mapbook.views.GalleryFragment;

import functions.Function2;
import intrinsics.Intrinsics;
import intrinsics.Lambda;
import model.ImageItem;
import unit.Unit;

/**
 * Opens the clicked image. Both arguments are checked by Intrinsics.d before openImage.
 */
public final class ImageBindingHandler extends Lambda implements Function2 {
    public final GalleryFragment fragment;

    @Override
    public Object d(Object imageItem, Object imageView) {
        ImageItem image = (ImageItem) imageItem;
        ImageView view = (ImageView) imageView;
        Intrinsics.d(image, "image");
        Intrinsics.d(view, "imageView");
        GalleryFragment fragment = this.fragment;
        fragment.openImage(image, view);
        return Unit.a;
    }

    public ImageBindingHandler(GalleryFragment galleryFragment) {
        super(2);
        this.fragment = galleryFragment;
    }
}
