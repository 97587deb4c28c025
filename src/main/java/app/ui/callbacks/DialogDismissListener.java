/*
 * Closes the dialog on any button click, ignoring which button it was; one stateless shared
 * instance is reused for all dialogs.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener instance = new DialogDismissListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
