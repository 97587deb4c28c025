package gallery;

import androidx.lifecycle.Observer;

import com.lanbetec.mapbook.views.GalleryFragment;

import java.util.List;

import lists.SubmitCallback;
import model.FolderItem;

/**
 * Hands the folder list to the folders grid; the gallery's list-commit callback runs once the
 * list is in place.
 */
public final class FolderListObserver implements Observer {
    public final Object owner;
    public final Object view;

    @Override
    public void onChanged(Object o) {
        FolderAdapter owner = (FolderAdapter) this.owner;
        GalleryFragment view = (GalleryFragment) this.view;
        int DEFAULT_INDEX = GalleryFragment.DEFAULT_INDEX;
        // A null value leaves the current list unchanged.
        if (o != null) {
            // The callback runs after the list is applied, letting the fragment act once the items
            // are in place.
            SubmitCallback callback = new SubmitCallback(view);
            owner.submitList((List<FolderItem>) o, callback);
        }
    }

    public FolderListObserver(FolderAdapter owner, GalleryFragment view) {
        this.owner = owner;
        this.view = view;
    }
}
