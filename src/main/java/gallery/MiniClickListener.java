package gallery;

import android.view.View;

import models.ImageMap;

/**
 * Sends the image captured at bind time to the adapter's click callback.
 */
public final class MiniClickListener implements View.OnClickListener {
    public final MiniAdapter owner;
    public final ImageMap image;

    @Override
    public final void onClick(View view) {
        MiniAdapter owner = this.owner;
        ImageMap image = this.image;
        owner.onItemClick.invoke(image);
    }

    public MiniClickListener(MiniAdapter owner, ImageMap image) {
        this.owner = owner;
        this.image = image;
    }
}
