/*
 * Dismisses the dialog whenever any of its buttons is clicked; it keeps no state, so the single
 * shared instance serves every dialog.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class AlertDismissListener implements DialogInterface.OnClickListener {
    public static final AlertDismissListener instance = new AlertDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
