/*
 * Shared listener with no state; a click only dismisses the dialog it belongs to.
 */
package app.ui.callbacks;

import android.content.DialogInterface;

import com.lanbetec.mapbook.views.GrantAccessFragment;

public final class GrantAccessDismissListener implements DialogInterface.OnClickListener {
    /**
     * One instance is enough because the class holds no fields.
     */
    public static final GrantAccessDismissListener INSTANCE = new GrantAccessDismissListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int initialState = GrantAccessFragment.STATE_INITIAL;
        dialog.dismiss();
    }
}
