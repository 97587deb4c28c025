/*
 * Stateless dialog button handler that only dismisses its dialog. Its shared INSTANCE is the
 * cancel button of the temporary-image confirmation in ActionClickListener.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.lanbetec.mapbook.views.MapsFragment;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = MapsFragment.DEFAULT_INDEX;
        dialogInterface.dismiss();
    }
}
