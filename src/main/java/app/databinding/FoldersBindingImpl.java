/*
 * Data binding for the gallery screen layout, which declares no variables. The static table maps
 * view ids to slots in the seven-entry array built by mapBindings, with slot 0 as the root. The
 * private constructor casts each slot into the base class's typed fields. A single dirty bit, set
 * at construction and by invalidateAll, schedules a rebind; executeBindings only clears it because
 * there is nothing to bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.mapbook.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

public class FoldersBindingImpl extends GalleryFragmentBinding {
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot numbers must match the indexes cast in the private constructor; for example, the
        // toolbar sits at slot 2 and the empty-list text at slot 6.
        sparseIntArray.put(R.id.appbar_layout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.tab_layout, 3);
        sViewsWithIds.put(R.id.photos_grid, 4);
        sViewsWithIds.put(R.id.folders_grid, 5);
        sViewsWithIds.put(R.id.empty_list_text, 6);
    }

    public FoldersBindingImpl(DataBindingComponent dataBindingInput, View rootInput) {
        this(dataBindingInput, rootInput, ViewDataBinding.mapBindings(dataBindingInput, rootInput, 7, null, sViewsWithIds));
    }

    private FoldersBindingImpl(DataBindingComponent dataBindingInput, View rootInput, Object[] bindings) {
        // The super parameter order differs from the slot order, so each cast must name the slot
        // of the view that parameter expects.
        super(dataBindingInput, rootInput, 0, (AppBarLayout) bindings[1], (TextView) bindings[6], (RecyclerView) bindings[5], (CoordinatorLayout) bindings[0], (RecyclerView) bindings[4], (TabLayout) bindings[3], (MaterialToolbar) bindings[2]);
        // Holds all bits until construction finishes, then is reduced to the single initial-bind
        // bit below.
        this.dirtyFlags = -1L;
        this.rootLayout.setTag(null);
        // Stores this binding on the root view under the dataBinding id so it can be retrieved
        // from the view later.
        rootInput.setTag(R.id.dataBinding, this);
        synchronized (this) {
            // Setting bit 1 and then requesting a rebind schedules the first binding pass.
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
