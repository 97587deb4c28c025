/*
 * Handles clicks for two maps-screen controls, chosen by mode. Mode 0 reads the map's current type
 * and sets the view model's mapType to the other of the two types; the map itself is not changed
 * here. Any other mode either moves an expanded bottom sheet to half height or navigates up.
 */
package app.ui.callbacks;

import android.os.RemoteException;
import android.view.View;

import androidx.navigation.Navigation;

import com.lanbetec.mapbook.views.MapsFragment;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import mapsmodel.MapRuntimeException;
import maps.MapHandle;
import app.gallery.viewmodel.MainViewModel;

public final class ViewClickListener implements View.OnClickListener {
    public final int mode;
    public final MapsFragment fragment;

    public ViewClickListener(MapsFragment mapsFragment, int i) {
        mode = i;
        fragment = mapsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                MapsFragment mapsFragment = this.fragment;
                int i2 = MapsFragment.DEFAULT_INDEX;
                MainViewModel viewModel = mapsFragment.getViewModel();
                MapHandle mapHandle = mapsFragment.map;
                int newMapType;
                // Any current type other than 1 gives 1, so the toggle always lands on one of the
                // two types.
                try {
                    // switches between map types 1 and 4
                    newMapType = mapHandle.delegate.getMapType() == 1 ? 4 : 1;
                } catch (RemoteException e) {
                    throw new MapRuntimeException(e);
                }
                // Only the LiveData value changes here, so whatever observes mapType has to apply
                // it to the map.
                viewModel.mapType.setValue(newMapType);
                return;
            }
            default: {
                MapsFragment mapsFragment2 = this.fragment;
                int i3 = MapsFragment.DEFAULT_INDEX;
                BottomSheetBehavior bottomSheetBehavior = mapsFragment2.sheetBehavior;
                // An expanded sheet (state 3) goes half-way (state 6);
                // otherwise the view navigates back.
                if (bottomSheetBehavior.getState() == 3) {
                    bottomSheetBehavior.setState(6);
                } else if (view != null) {
                    Navigation.findNavController(view).navigateUp();
                }
                return;
            }
        }
    }
}
