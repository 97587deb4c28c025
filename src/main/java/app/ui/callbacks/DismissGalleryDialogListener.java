/*
 * Stateless dialog button handler for the gallery screen that only dismisses its dialog. One
 * shared INSTANCE serves every dialog that uses it.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.lanbetec.mapbook.views.GalleryFragment;

public final class DismissGalleryDialogListener implements DialogInterface.OnClickListener {
    public static final DismissGalleryDialogListener INSTANCE = new DismissGalleryDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = GalleryFragment.DEFAULT_INDEX;
        dialogInterface.dismiss();
    }
}
