/*
 * One click listener class serves several buttons, and kind chooses the action: 0 shows the scan
 * explanation dialog, 1 hands the click to the gallery fragment, and any other value dismisses the
 * dialog stored as target.
 */
package app.ui.callbacks;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.views.GalleryFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class GalleryClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Holds either the GalleryFragment or the AlertDialog, depending on kind; each branch casts it
     * to the type it expects.
     */
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                {
                    GalleryFragment fragment = (GalleryFragment) this.target;
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext(), R.style.MaterialAlertDialog_Purchase);
                    builder.setTitle(R.string.scan_message_title);
                    builder.setMessage(R.string.scan_message_body);
                    builder.setPositiveButton(fragment.getResources().getString(R.string.OK), AlertDismissListener.instance);
                    builder.show();
                    return;
                }
            case 1:
                {
                    GalleryFragment fragment = (GalleryFragment) this.target;
                    fragment.onButtonClick();
                    return;
                }
            default:
                ((AlertDialog) this.target).dismiss();
                return;
        }
    }

    public GalleryClickListener(AlertDialog dialog) {
        this.kind = 2;
        this.target = dialog;
    }

    /**
     * Pass only 0 or 1 here. Any other kind routes the click to the dismiss branch, which casts
     * the fragment to AlertDialog and throws.
     */
    public GalleryClickListener(GalleryFragment galleryFragment, int i) {
        this.kind = i;
        this.target = galleryFragment;
    }
}
