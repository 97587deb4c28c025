/*
 * Stores the negation of the new checked state in the caller's shared BooleanRef: checked gives
 * false and unchecked gives true.
 */
package app.ui.callbacks;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Ref.BooleanRef;

public final class ShowMessageToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final BooleanRef showMessage;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        BooleanRef showMessage = this.showMessage;
        showMessage.element = !z;
    }

    public ShowMessageToggleListener(BooleanRef booleanRef) {
        this.showMessage = booleanRef;
    }
}
