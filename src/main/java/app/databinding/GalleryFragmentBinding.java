/*
 * Abstract binding for the gallery screen layout, holding typed references to its toolbar, tabs,
 * two grids, empty-list text and coordinator root. inflate hands the layout to DataBindingUtil,
 * and FoldersBindingImpl is a subclass that supplies the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;
import com.lanbetec.mapbook.R;

public abstract class GalleryFragmentBinding extends ViewDataBinding {
    @NonNull
    public final TextView emptyListText;
    @NonNull
    public final RecyclerView foldersGrid;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final RecyclerView photosGrid;

    /**
     * Receives an AppBarLayout but keeps no field for it; only six of the views passed in are
     * stored.
     */
    public GalleryFragmentBinding(Object bindingComponent, View view, int localFieldCount, AppBarLayout appBarLayout, TextView textView, RecyclerView foldersGridInput, CoordinatorLayout coordinatorLayout, RecyclerView photosGridInput, TabLayout tabLayout, MaterialToolbar materialToolbar) {
        super(bindingComponent, view, localFieldCount);
        this.emptyListText = textView;
        this.foldersGrid = foldersGridInput;
        this.rootLayout = coordinatorLayout;
        this.photosGrid = photosGridInput;
        this.tabLayout = tabLayout;
        this.toolbar = materialToolbar;
    }

    @NonNull
    public static GalleryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated layout is added to root; either way the returned
        // binding holds the typed views.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_gallery, root, attachToRoot);
    }
}
