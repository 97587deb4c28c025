/*
 * Serves two unrelated callbacks from one class, chosen by which constructor is used. With a
 * MapPhotoPagerAdapter and a TouchImageView, it reacts to image moves by setting whether the
 * bottom sheet may be dragged. With a FolderAdapter and a GalleryFragment, it observes folder
 * lists and submits them to the adapter. Because owner and view are stored untyped and each method
 * casts them back, calling the callback that does not match the constructor throws
 * ClassCastException.
 */
package gallery;

import androidx.lifecycle.Observer;

import com.lanbetec.mapbook.views.GalleryFragment;
import com.ortiz.touchview.TouchImageView;

import java.util.List;

import lists.SubmitCallback;
import model.FolderItem;

public final class GalleryCallback
        implements TouchImageView.OnTouchImageViewListener, Observer {
    public final Object owner;
    public final Object view;

    @Override
    public void onMove() {
        // Only valid for instances built with the pager-adapter constructor.
        MapPhotoPagerAdapter owner = (MapPhotoPagerAdapter) this.owner;
        TouchImageView view = (TouchImageView) this.view;
        // the sheet may only be moved while the photo is not zoomed in
        owner.behavior.mayDrag = view.j == 1f;
    }

    @Override
    public void onChanged(Object o) {
        // Only valid for instances built with the folder-adapter constructor.
        FolderAdapter owner = (FolderAdapter) this.owner;
        GalleryFragment view = (GalleryFragment) this.view;
        int DEFAULT_INDEX = GalleryFragment.DEFAULT_INDEX;
        // A null value is ignored, so the adapter keeps showing its previous list. Otherwise the
        // SubmitCallback runs once the new list has been diffed and committed.
        if (o != null) {
            SubmitCallback callback = new SubmitCallback(view);
            owner.submitList((List<FolderItem>) o, callback);
        }
    }

    public GalleryCallback(FolderAdapter owner, GalleryFragment view) {
        this.owner = owner;
        this.view = view;
    }

    public GalleryCallback(MapPhotoPagerAdapter owner, TouchImageView view) {
        this.owner = owner;
        this.view = view;
    }
}
