/*
 * Reacts to a new image list on the maps screen by refreshing the photo pager and the thumbnail
 * list and keeping the selected image in view. For a non-empty list it works out the index the
 * selected image should have and hands the list to both adapters. SelectedIndexRunnable then acts
 * on that index once the thumbnail list has committed. For an empty list it removes the current
 * marker, disables the delete and share buttons and the last-folder option, and starts the
 * postponed enter transition. The four fields are typed as Object because the two constructors
 * store different types in them, and onChanged reads them as the values from the MapsFragment
 * constructor.
 */
package app.ui.callbacks;

import android.database.DataSetObserver;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ListAdapter;

import com.lanbetec.mapbook.behaviors.LockableBottomSheetBehavior;
import com.lanbetec.mapbook.views.GalleryFragment;
import com.lanbetec.mapbook.views.MapsFragment;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import gallery.MapPhotoPagerAdapter;
import gallery.MiniAdapter;
import app.databinding.MapsFragmentBinding;
import loading.ListLoader;
import mapsmodel.MapMarker;
import model.ImageItem;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ImageListLoadObserver implements ListLoader.ListLoadCallback, Observer {
    /**
     * Each field holds one argument from whichever constructor ran, and the field name lists both
     * possibilities.
     */
    public final Object host;
    public final Object pagerAdapterOrImages;
    public final Object listAdapterOrRef;
    public final Object firstLoadOrSnackbar;

    public ImageListLoadObserver(GalleryFragment host, ArrayList images, ObjectRef ref, Snackbar snackbar) {
        this.host = host;
        this.pagerAdapterOrImages = images;
        this.listAdapterOrRef = ref;
        this.firstLoadOrSnackbar = snackbar;
    }

    public ImageListLoadObserver(MapsFragment host, MapPhotoPagerAdapter adapt, MiniAdapter rv, BooleanRef is) {
        this.host = host;
        this.pagerAdapterOrImages = adapt;
        this.listAdapterOrRef = rv;
        this.firstLoadOrSnackbar = is;
    }

    @Override
    public void onChanged(Object o) {
        MapsFragment mapsFragment = (MapsFragment) host;
        MapPhotoPagerAdapter adapt = (MapPhotoPagerAdapter) pagerAdapterOrImages;
        ListAdapter rv = (MiniAdapter) listAdapterOrRef;
        BooleanRef is = (BooleanRef) firstLoadOrSnackbar;
        List list = (List) o;
        int i = MapsFragment.DEFAULT_INDEX;
        if (list != null) {
            // A non-empty list shows the map and lets the bottom sheet be dragged. An empty list
            // hides the map and locks the sheet.
            boolean z = list.size() > 0;
            MapsFragmentBinding fragmentMapsBinding = mapsFragment.binding;
            fragmentMapsBinding.setMapVisible(z);
            LockableBottomSheetBehavior lockableBottomSheetBehavior = mapsFragment.sheetBehavior;
            lockableBottomSheetBehavior.mayDrag = z;
            if (z) {
                // Holds the target index so that SelectedIndexRunnable can read it after
                // submitList finishes. It stays 0 when no image is selected.
                IntRef intRef = new IntRef();
                ImageItem selectedImage = mapsFragment.getViewModel().selectedImageLive.getValue();
                if (selectedImage != null) {
                    // Linear search by id for the selected image in the new list; the result is -1
                    // when the image is not there.
                    Iterator it = list.iterator();
                    int i2 = 0;
                    while (true) {
                        if (!it.hasNext()) {
                            i2 = -1;
                            break;
                        }
                        if (((ImageItem) it.next()).id == selectedImage.id) {
                            break;
                        } else {
                            i2++;
                        }
                    }
                    intRef.element = i2;
                    // When the selected image is missing from the new list, its position in the
                    // thumbnail adapter's current list is used instead, clamped to the new list's
                    // last index. Example: old position 5 in a new list of 3 gives 2, and old
                    // position 1 gives 1. If the image is absent from the old list too, the index
                    // stays -1.
                    if (i2 < 0) {
                        List currentList = rv.getCurrentList();
                        Iterator it2 = currentList.iterator();
                        int i3 = 0;
                        while (true) {
                            if (!it2.hasNext()) {
                                i3 = -1;
                                break;
                            }
                            if (((ImageItem) it2.next()).id == selectedImage.id) {
                                break;
                            } else {
                                i3++;
                            }
                        }
                        boolean z2 = list.size() == 0;
                        int i4 = 0;
                        if (!z2) {
                            if (list.size() < i3 + 1) {
                                i4 = list.size() - 1;
                            } else {
                                i4 = i3;
                            }
                        }
                        intRef.element = i4;
                    }
                    int i5 = intRef.element;
                    // The fragment's pager and thumbnail positions are updated here only when the
                    // index is the last item. Example: in a list of 3 this happens only for index
                    // 2.
                    if (i5 == list.size() - 1) {
                        mapsFragment.pagerPosition = mapsFragment.thumbnailPosition = intRef.element;
                    }
                }
                // The pager adapter gets the list by direct assignment and a full refresh, while
                // the thumbnail adapter diffs it through submitList.
                adapt.photos = list;
                adapt.notifyDataSetChanged();
                // The runnable runs only after the thumbnail adapter has committed the new list,
                // so it sees the new items when it uses the index.
                rv.submitList(list, new SelectedIndexRunnable(is, mapsFragment, intRef, list));
                return;
            }
            // With no images left, the marker is removed and the actions that need a selected
            // image are turned off.
            MapMarker marker = mapsFragment.currentMarker;
            if (marker != null) {
                marker.remove();
            }
            MapsFragmentBinding fragmentMapsBinding2 = mapsFragment.binding;
            fragmentMapsBinding2.deleteButton.setEnabled(false);
            MapsFragmentBinding fragmentMapsBinding3 = mapsFragment.binding;
            fragmentMapsBinding3.shareButton.setEnabled(false);
            mapsFragment.getViewModel().setLastFolderEnabled(false);
            // With no photo to load, the postponed enter transition starts here.
            mapsFragment.startPostponedEnterTransition();
        }
    }
}
