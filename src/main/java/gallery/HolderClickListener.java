/*
 * Routes row clicks from both FolderAdapter and PhotoAdapter through one listener type. The
 * constructor fixes the mode and stores the matching holder and adapter. onClick casts them back,
 * reads the item from the row's tag at click time, and invokes the adapter's callback only when
 * the tag has the expected type.
 */
package gallery;

import android.view.View;
import android.widget.ImageView;

import model.FolderItem;
import model.ImageItem;

// mode 0 handles folder items, any other mode handles photo items
public final class HolderClickListener implements View.OnClickListener {
    /**
     * Set only by the constructors: 0 for folders, 1 for photos.
     */
    public final int mode;
    public final Object owner;
    public final Object holder;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                FolderAdapter.FolderHolder holder = (FolderAdapter.FolderHolder) this.holder;
                FolderAdapter owner = (FolderAdapter) this.owner;
                Object tag = holder.itemView.getTag();
                // A missing tag, or one of another type, gives null, and the click then does
                // nothing.
                FolderItem imageFolder = tag instanceof FolderItem ? (FolderItem) tag : null;
                if (imageFolder != null) {
                    owner.onItemClick.invoke(imageFolder);
                }
                break;
            }
            default: {
                PhotoAdapter.PhotoHolder holder = (PhotoAdapter.PhotoHolder) this.holder;
                PhotoAdapter owner = (PhotoAdapter) this.owner;
                int zero = PhotoAdapter.PhotoHolder.ZERO;
                Object tag = holder.itemView.getTag();
                // As with folders, a tag that is not an ImageItem makes the click a no-op.
                ImageItem imageMap = tag instanceof ImageItem ? (ImageItem) tag : null;
                if (imageMap != null) {
                    // The clicked image view is handed on along with the item; PhotoAdapter gives
                    // it a transition name equal to the photo id.
                    ImageView photoImage = holder.binding.photoImage;
                    owner.onPhotoClick.invoke(imageMap, photoImage);
                }
                break;
            }
        }
    }

    public HolderClickListener(FolderAdapter.FolderHolder holder, FolderAdapter owner) {
        this.mode = 0;
        this.holder = holder;
        this.owner = owner;
    }

    public HolderClickListener(PhotoAdapter.PhotoHolder holder, PhotoAdapter owner) {
        this.mode = 1;
        this.holder = holder;
        this.owner = owner;
    }
}
