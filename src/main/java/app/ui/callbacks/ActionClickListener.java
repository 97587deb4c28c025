/*
 * Handles two kinds of click on the maps screen, chosen by the mode given to the constructor. Mode
 * 0 shows a popup menu inflated from menu_maps_share, and SelectedImageObserver in mode 0 handles
 * its items. Any other mode starts a delete of the image currently selected in the fragment's view
 * model. For the temporary image, the delete path shows a confirmation dialog that ends in
 * DialogClickListener. Below API 29 it shows a confirmation dialog that hands the image to
 * OpenUriClickListener. From API 29 it launches DeleteUriCoroutine directly.
 */
package app.ui.callbacks;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.lifecycle.LifecycleOwnerKt;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.MapsFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import model.ImageItem;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Mode 0 selects the popup-menu path in onClick, and every other value selects the delete
     * path.
     */
    public final int mode;
    public final MapsFragment fragment;

    public ActionClickListener(MapsFragment mapsFragment, int i) {
        mode = i;
        fragment = mapsFragment;
    }

    @Override
    public final void onClick(View view) {
        if (mode == 0) {
            MapsFragment mapsFragment = this.fragment;
            int i = MapsFragment.DEFAULT_INDEX;
            Context context;
            // The popup is anchored to the clicked view, so it opens next to the control that was
            // tapped.
            PopupMenu popupMenu = new PopupMenu(context = mapsFragment.requireContext(), view);
            popupMenu.inflate(R.menu.menu_maps_share);
            popupMenu.setOnMenuItemClickListener(new SelectedImageObserver(mapsFragment, 0));
            popupMenu.show();
            return;
        }
        MapsFragment mapsFragment2 = this.fragment;
        int i2 = MapsFragment.DEFAULT_INDEX;
        ImageItem image = mapsFragment2.getViewModel().selectedImageLive.getValue();
        // When no image is selected yet, the click does nothing.
        if (image == null) {
            return;
        }
        // The temporary image is recognised by its name matching the tempImage string, not by its
        // id. Its confirm button runs DialogClickListener instead of a URI-based delete.
        if (Intrinsics.areEqual(image.name, mapsFragment2.getString(R.string.tempImage))) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(mapsFragment2.requireContext(), R.style.MaterialAlertDialog_Purchase);
            builder.setTitle(R.string.confirmation);
            builder.setMessage(R.string.delete_temp_body);
            builder.setNegativeButton(mapsFragment2.getResources().getString(R.string.cancel),
                    DismissDialogListener.INSTANCE);
            builder.setPositiveButton(mapsFragment2.getResources().getString(R.string.delete),
                    new DialogClickListener(mapsFragment2));
            builder.show();
        } else if (Build.VERSION.SDK_INT < 29) {
            MaterialAlertDialogBuilder builder2 = new MaterialAlertDialogBuilder(mapsFragment2.requireContext(), R.style.MaterialAlertDialog_Purchase);
            builder2.setTitle(R.string.confirmation);
            builder2.setMessage(R.string.delete_body);
            builder2.setNegativeButton(mapsFragment2.getResources().getString(R.string.cancel),
                    CancelDialogListener.INSTANCE);
            builder2.setPositiveButton(mapsFragment2.getResources().getString(R.string.delete),
                    new OpenUriClickListener(mapsFragment2, image));
            builder2.show();
        } else {
            // From API 29 no dialog is shown here. The coroutine gets only the URI and runs in the
            // fragment's lifecycle scope, so it is cancelled if the fragment is destroyed.
            Uri uri = image.uri;
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mapsFragment2), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new DeleteUriCoroutine(mapsFragment2, uri, null));
        }
    }
}
