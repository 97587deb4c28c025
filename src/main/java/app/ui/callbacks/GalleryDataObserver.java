/*
 * LiveData observer shared by two gallery feeds, with kind choosing the branch: kind 0 pushes each
 * new image list into the adapter, and kind 1 shows a progress value on the indicator. Each
 * constructor fixes both kind and the target's type, so the casts in onChanged always match.
 */
package app.ui.callbacks;

import androidx.lifecycle.Observer;

import com.lanbetec.mapbook.views.GalleryFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import gallery.GalleryAdapter;
import lists.SubmitCallback;

import java.util.List;

public final class GalleryDataObserver implements Observer {
    public final int kind;
    public final GalleryFragment fragment;
    public final Object target;

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                {
                    GalleryAdapter adapter = (GalleryAdapter) this.target;
                    GalleryFragment fragment = this.fragment;
                    List list = (List) obj;
                    // A null list is ignored, and the adapter keeps showing its current items.
                    if (list != null) {
                        SubmitCallback callback = new SubmitCallback(fragment);
                        adapter.submitList(list, callback);
                    }
                    return;
                }
            default:
                {
                    GalleryFragment fragment = this.fragment;
                    CircularProgressIndicator indicator = (CircularProgressIndicator) this.target;
                    Integer progress = (Integer) obj;
                    if (progress != null) {
                        int value = progress.intValue();
                        // runOnUiThread runs the update at once when already on the UI thread and
                        // otherwise queues it there; a null progress is dropped.
                        fragment.requireActivity().runOnUiThread(new ShowProgressRunnable(indicator, value));
                    }
                    return;
                }
        }
    }

    public GalleryDataObserver(GalleryFragment galleryFragment, CircularProgressIndicator circularProgressIndicator) {
        this.kind = 1;
        this.fragment = galleryFragment;
        this.target = circularProgressIndicator;
    }

    public GalleryDataObserver(GalleryAdapter galleryAdapter, GalleryFragment galleryFragment) {
        this.kind = 0;
        this.target = galleryAdapter;
        this.fragment = galleryFragment;
    }
}
