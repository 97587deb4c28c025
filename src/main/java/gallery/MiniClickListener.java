/*
 * Forwards a click to the MiniAdapter's onItemClick with the ImageItem fixed when the listener was
 * built. A new one is made on each bind, so the item always matches the binding that created it.
 */
package gallery;

import android.view.View;

import model.ImageItem;

public final class MiniClickListener implements View.OnClickListener {
    public final MiniAdapter owner;
    public final ImageItem image;

    @Override
    public final void onClick(View view) {
        MiniAdapter owner = this.owner;
        ImageItem image = this.image;
        owner.onItemClick.invoke(image);
    }

    public MiniClickListener(MiniAdapter owner, ImageItem image) {
        this.owner = owner;
        this.image = image;
    }
}
