/*
 * Data binding for the map screen, with one variable, mapVisible, deciding which of the list, the
 * empty-state text and the view pager are shown. The static table fills slots 4 to 13 of the
 * fourteen-entry binding array; slots 0 to 3 are the root, the empty text, the pager and the list.
 * Two dirty bits record changes: bit 0 is set by setMapVisible, bit 1 at construction and by
 * invalidateAll. executeBindings takes and clears the bits under the lock, then applies visibility
 * outside it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.mapbook.R;
import com.lanbetec.mapbook.layouts.ExtendedViewPager;
import com.google.android.material.button.MaterialButton;

public class MapBindingImpl extends MapsFragmentBinding {
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each slot must match the index cast in the private constructor; for example, the map
        // container is at slot 10.
        sparseIntArray.put(R.id.main_layout, 4);
        sViewsWithIds.put(R.id.button_container, 5);
        sViewsWithIds.put(R.id.button_back, 6);
        sViewsWithIds.put(R.id.button_delete, 7);
        sViewsWithIds.put(R.id.button_map_type, 8);
        sViewsWithIds.put(R.id.button_share, 9);
        sViewsWithIds.put(R.id.map, 10);
        sViewsWithIds.put(R.id.shadow, 11);
        sViewsWithIds.put(R.id.bottom_sheet, 12);
        sViewsWithIds.put(R.id.swipe_up, 13);
    }

    public MapBindingImpl(DataBindingComponent dataBindingInput, View rootInput) {
        this(dataBindingInput, rootInput, ViewDataBinding.mapBindings(dataBindingInput, rootInput, 14, null, sViewsWithIds));
    }

    private MapBindingImpl(DataBindingComponent dataBindingInput, View rootInput, Object[] bindings) {
        super(dataBindingInput, rootInput, 0, (ConstraintLayout) bindings[12], (MaterialButton) bindings[6], (ConstraintLayout) bindings[5], (MaterialButton) bindings[7], (MaterialButton) bindings[8], (MaterialButton) bindings[9], (CoordinatorLayout) bindings[4], (FragmentContainerView) bindings[10], (RecyclerView) bindings[3], (TextView) bindings[1], (ConstraintLayout) bindings[0], (View) bindings[11], (View) bindings[13], (ExtendedViewPager) bindings[2]);
        this.dirtyFlags = -1L;
        // Clears the tags of the four views bound by slot number once the array has been built.
        this.recyclerView.setTag(null);
        this.emptyText.setTag(null);
        this.rootLayout.setTag(null);
        this.viewPager.setTag(null);
        rootInput.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Bit 1 alone schedules the first pass, which applies visibility even if mapVisible
            // was never set.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read after the flags are cleared; a later setMapVisible sets bit 0 again and requests
        // another pass.
        Boolean visible = this.mapVisible;
        // Bit 0 marks a mapVisible change, bit 1 the initial bind.
        boolean safeUnbox = ((3 & dirty) == 0 || visible == null) ? false : visible;
        // Visibility uses 0 for View.VISIBLE and 8 for View.GONE, and null counts as false. True
        // shows the list and pager and hides the text; false or null hides the list and pager and
        // shows the text.
        if ((dirty & 3) != 0) {
            this.recyclerView.setVisibility(safeUnbox ? 0 : 8);
            this.emptyText.setVisibility(safeUnbox ? 8 : 0);
            this.viewPager.setVisibility(!safeUnbox ? 8 : 0);
        }
    }

    @Override // app.databinding.MapsFragmentBinding
    public void setMapVisible(Boolean bool) {
        // The field is written before the flag is set, so the next pass reads the new value.
        this.mapVisible = bool;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        synchronized (this) {
        }
        requestRebind();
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
            // Sets only bit 1 and drops a pending bit 0; executeBindings handles either bit the
            // same way.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the mapVisible variable id is accepted; its value must be a Boolean or null, or the
        // cast throws ClassCastException.
        if (com.lanbetec.mapbook.BR.mapVisible == variableId) {
            setMapVisible((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
