/*
 * Stateless dialog button handler for the maps screen that only dismisses its dialog. Its shared
 * INSTANCE is the cancel button of the below-API-29 delete confirmation in ActionClickListener.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.lanbetec.mapbook.views.MapsFragment;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = MapsFragment.DEFAULT_INDEX;
        dialogInterface.dismiss();
    }
}
