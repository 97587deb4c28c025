/*
 * On each change of the selected image, it finds the image's position in the merged image list and
 * moves the pager there. It then scrolls or resyncs the thumbnail strip. When the map exists, it
 * replaces the single marker and moves the camera at the stored zoom; for an image without
 * coordinates, it removes the marker and may show a message. The fragment's selectedPosition,
 * thumbnailPosition, pagerPosition, thumbnailWidth and currentMarker are read and written here, so
 * these positions must use the same indexes as the image list. The menu handler reads
 * selectedImageLive rather than the observed value.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.RemoteException;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.Observer;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.MapsFragment;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.databinding.MapsFragmentBinding;
import kotlin.jvm.internal.Intrinsics;
import maps.MapHandle;
import mapsdelegates.CameraUpdateFactoryDelegate;
import mapsmodel.MapMarker;
import mapsmodel.MapRuntimeException;
import mapsmodel.MarkerSettings;
import markers.MarkerDelegate;
import model.ImageItem;
import shared.CameraUpdates;
import util.FragmentMessages;
import wrappers.CameraUpdateWrapper;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Keeps the pager, thumbnail strip and map marker in step with the selected image. The
 * constructor's kind argument is not stored.
 * As the share menu's listener, it sends the selected image to another app.
 */
public final class SelectedImageObserver implements PopupMenu.OnMenuItemClickListener, Observer {
    /**
     * Fragment whose view model, binding, map and position fields this observer reads and updates.
     */
    public final MapsFragment fragment;

    @Override
    public void onChanged(Object obj) {
        MapsFragment fragment = this.fragment;
        ImageItem image = (ImageItem) obj;
        // A null image, or a null image list, changes nothing.
        if (image != null) {
            List<ImageItem> images = fragment.getViewModel().getImageMerger().getValue();
            if (images != null) {
                // Position of the selected image in the current list, or -1
                Iterator<ImageItem> iterator = images.iterator();
                // Linear search by id. With ids 7, 9 and 12 and a selected id of 12, it ends with
                // index 2; an id not in the list leaves -1.
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (iterator.next().id == image.id) {
                        break;
                    }
                    index++;
                }
                fragment.selectedPosition = index;
                int thumbnailPosition = fragment.thumbnailPosition;
                int pagerPosition = fragment.pagerPosition;
                // Taken before the pager moves. If the strip and pager positions already differed,
                // the strip is scrolled below; if they matched, only thumbnailPosition is set.
                boolean scrollThumbnails = thumbnailPosition != pagerPosition;
                // The pager jumps without animation, and only when it is not already on the
                // selected index.
                if (pagerPosition != index) {
                    MapsFragmentBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    binding.viewPager.setCurrentItem(fragment.selectedPosition, false);
                }
                int currentThumbnail = fragment.thumbnailPosition;
                int selected = fragment.selectedPosition;
                if (currentThumbnail != selected) {
                    if (scrollThumbnails) {
                        // Scroll the thumbnail strip by whole item widths toward the selected image
                        MapsFragmentBinding binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        // With selected 5, the strip at 2 and a width of 120, the strip scrolls
                        // 360 px right; a selected index below the strip gives a negative,
                        // leftward scroll. thumbnailPosition itself is not changed in this branch.
                        binding.recyclerView.smoothScrollBy((fragment.selectedPosition - fragment.thumbnailPosition) * fragment.thumbnailWidth, 0);
                    } else {
                        fragment.thumbnailPosition = selected;
                    }
                }
                // Without a map, the marker and camera steps are skipped entirely.
                if (fragment.map != null) {
                    Double latitude = image.latitude;
                    if (latitude != null && image.longitude != null) {
                        LatLng position = new LatLng(latitude, image.longitude);
                        MapMarker marker = fragment.currentMarker;
                        if (marker != null) {
                            // The old marker is removed first, so at most one marker from this
                            // observer is on the map.
                            marker.remove();
                        }
                        MapHandle map = fragment.map;
                        if (map == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("map");
                            throw null;
                        }
                        MarkerSettings options = new MarkerSettings();
                        options.position = position;
                        MapMarker newMarker;
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            Preconditions.checkNotNull(options, "MarkerOptions must not be null.");
                            MarkerDelegate delegate = map.delegate.addMarker(options);
                            // A null delegate from addMarker leaves currentMarker null.
                            newMarker = delegate != null ? new MapMarker(delegate) : null;
                        } catch (RemoteException e) {
                            // A RemoteException from the delegate, here and in the camera steps
                            // below, is rethrown wrapped in MapRuntimeException.
                            throw new MapRuntimeException(e);
                        }
                        fragment.currentMarker = newMarker;
                        Float zoom = fragment.getViewModel().zoomLive.getValue();
                        // With no zoom yet, the marker stays placed but the camera is not moved.
                        if (zoom == null) {
                            return;
                        }
                        MapHandle cameraMap = fragment.map;
                        if (cameraMap == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("map");
                            throw null;
                        }
                        float zoomValue = zoom;
                        Preconditions.checkNotNull(position, "latLng must not be null");
                        CameraUpdateWrapper update;
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            CameraUpdateFactoryDelegate factory = CameraUpdates.delegate;
                            // CameraUpdates.delegate must be set before this point, or the
                            // precondition throws.
                            Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                            update = factory.newLatLngZoom(position, zoomValue);
                            Objects.requireNonNull(update, "null reference");
                        } catch (RemoteException e) {
                            throw new MapRuntimeException(e);
                        }
                        try {
                            if (false) {
                                throw (RemoteException) null;
                            }
                            cameraMap.delegate.moveCamera(update);
                            return;
                        } catch (RemoteException e) {
                            throw new MapRuntimeException(e);
                        }
                    }
                    // No coordinates: clear the marker
                    MapMarker marker = fragment.currentMarker;
                    if (marker != null) {
                        marker.remove();
                    }
                    // Cleared so that the next selection has no stale marker to remove.
                    fragment.currentMarker = null;
                    BottomSheetBehavior sheetBehavior = fragment.sheetBehavior;
                    if (sheetBehavior == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sheetBehavior");
                        throw null;
                    }
                    // The message is shown only when the sheet is not expanded (STATE_EXPANDED is
                    // 3), so a collapsed sheet shows it.
                    if (sheetBehavior.getState() != 3) {
                        FragmentMessages.show(fragment, R.string.maps_no_gps_coordinates);
                    }
                    return;
                }
                return;
            }
        }
    }

    /** The share menu's item sends the selected photo to another app. */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returning false when nothing is selected leaves the click unhandled by this listener.
        ImageItem image = fragment.getViewModel().selectedImageLive.getValue();
        if (image == null) {
            return false;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, image.uri);
        // The grant flag lets the receiving app read the image's content URI.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivity(Intent.createChooser(send, fragment.getString(R.string.share_photo)));
        return true;
    }

    public SelectedImageObserver(MapsFragment mapsFragment, int kind) {
        this.fragment = mapsFragment;
    }
}
