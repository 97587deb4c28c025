/*
 * Two-argument callback that opens a tapped gallery image, passing the fragment both the image and
 * the view showing it.
 */
package app.ui.callbacks;

import android.widget.ImageView;

import com.lanbetec.mapbook.views.GalleryFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import model.ImageItem;

public final class ImageBindingHandler extends Lambda<Unit> implements Function2<ImageItem, ImageView, Unit> {
    public final GalleryFragment fragment;

    @Override
    public Unit invoke(ImageItem imageItem, ImageView imageView) {
        ImageItem image = (ImageItem) imageItem;
        ImageView view = (ImageView) imageView;
        // Both arguments are checked for null before use, so a null image or view throws here
        // rather than inside openImage.
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(view, "imageView");
        GalleryFragment fragment = this.fragment;
        fragment.openImage(image, view);
        return Unit.INSTANCE;
    }

    public ImageBindingHandler(GalleryFragment galleryFragment) {
        super(2);
        this.fragment = galleryFragment;
    }
}
