/*
 * Data binding for the settings layout, which declares no variables. The static table maps four
 * view ids to slots 1 to 4 of a five-entry array built by mapBindings, with slot 0 as the root
 * ConstraintLayout. The private constructor casts those slots in the order the base class expects.
 * One dirty bit, set at construction and by invalidateAll, requests a rebind that executeBindings
 * only clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.lanbetec.mapbook.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public class SettingsBindingImpl extends SettingsBinding {
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 3 holds the toolbar and slot 4 the settings frame; changing a slot here requires
        // changing the matching cast.
        sparseIntArray.put(R.id.appbar_container, 1);
        sViewsWithIds.put(R.id.appbar_layout_settings, 2);
        sViewsWithIds.put(R.id.appBarSettings, 3);
        sViewsWithIds.put(R.id.settings, 4);
    }

    public SettingsBindingImpl(DataBindingComponent dataBindingInput, View rootInput) {
        this(dataBindingInput, rootInput, ViewDataBinding.mapBindings(dataBindingInput, rootInput, 5, null, sViewsWithIds));
    }

    private SettingsBindingImpl(DataBindingComponent dataBindingInput, View rootInput, Object[] bindings) {
        super(dataBindingInput, rootInput, 0, (MaterialToolbar) bindings[3], (LinearLayout) bindings[1], (AppBarLayout) bindings[2], (FrameLayout) bindings[4]);
        // Holds all bits until construction finishes, then is reduced to the single initial-bind
        // bit.
        this.dirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view under the dataBinding id so it can be retrieved
        // from the view later.
        rootInput.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        // There are no expressions to evaluate, so a pass only marks the binding as clean.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
