package gallery;

import com.ortiz.touchview.TouchImageView;

/**
 * Zoom tracking for a pager photo: the map screen's sheet is locked while the photo is zoomed in.
 * (The gallery's folder-list observer that R8 merged into this class is FolderListObserver.)
 */
public final class GalleryCallback
        implements TouchImageView.OnTouchImageViewListener {
    public final Object owner;
    public final Object view;

    @Override
    public void onMove() {
        MapPhotoPagerAdapter owner = (MapPhotoPagerAdapter) this.owner;
        TouchImageView view = (TouchImageView) this.view;
        // the sheet may only be moved while the photo is not zoomed in
        owner.behavior.mayDrag = view.j == 1f;
    }

    public GalleryCallback(MapPhotoPagerAdapter owner, TouchImageView view) {
        this.owner = owner;
        this.view = view;
    }
}
