/*
 * Abstract binding for the map screen layout, holding typed references to its buttons, bottom
 * sheet, map container, list, empty text, pager and overlay views, plus the bindable mapVisible
 * flag. MapBindingImpl supplies the views and implements setMapVisible, which records the change
 * and schedules a rebind that sets their visibilities.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.mapbook.layouts.ExtendedViewPager;
import com.google.android.material.button.MaterialButton;

public abstract class MapsFragmentBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton backButton;
    @NonNull
    public final ConstraintLayout bottomSheet;
    @NonNull
    public final ConstraintLayout buttonContainer;
    @NonNull
    public final MaterialButton deleteButton;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final FragmentContainerView mapContainer;
    @NonNull
    public final MaterialButton mapTypeButton;
    @Bindable
    public Boolean mapVisible;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MaterialButton shareButton;
    @NonNull
    public final View shadowView;
    @NonNull
    public final View swipeUpView;
    @NonNull
    public final ExtendedViewPager viewPager;

    /**
     * Receives the coordinator main layout but keeps no field for it; the other thirteen views are
     * stored. The parameter order differs from the slot order in MapBindingImpl, so any change
     * needs matching edits in both.
     */
    public MapsFragmentBinding(Object bindingComponent, View view, int localFieldCount, ConstraintLayout bottomSheetInput, MaterialButton backButtonInput, ConstraintLayout buttonContainerInput, MaterialButton deleteButtonInput, MaterialButton mapTypeButtonInput, MaterialButton shareButtonInput, CoordinatorLayout mainLayoutInput, FragmentContainerView mapContainerInput, RecyclerView recyclerViewInput, TextView emptyTextInput, ConstraintLayout rootLayoutInput, View shadowViewInput, View swipeUpViewInput, ExtendedViewPager viewPagerInput) {
        super(bindingComponent, view, localFieldCount);
        this.bottomSheet = bottomSheetInput;
        this.backButton = backButtonInput;
        this.buttonContainer = buttonContainerInput;
        this.deleteButton = deleteButtonInput;
        this.mapTypeButton = mapTypeButtonInput;
        this.shareButton = shareButtonInput;
        this.mapContainer = mapContainerInput;
        this.recyclerView = recyclerViewInput;
        this.emptyText = emptyTextInput;
        this.rootLayout = rootLayoutInput;
        this.shadowView = shadowViewInput;
        this.swipeUpView = swipeUpViewInput;
        this.viewPager = viewPagerInput;
    }

    /**
     * Null is allowed and is treated as false when visibilities are applied.
     */
    public abstract void setMapVisible(Boolean bool);
}
