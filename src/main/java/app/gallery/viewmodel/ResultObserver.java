/*
 * Observer that recomputes a MediatorLiveData value when a watched source changes, picking the
 * recipe by kind. Kind 0 expects a FolderItem and, while imagesLive holds a value, calls n_2.e
 * with images, GPS filter, selected folder, GPS availability and overlays. Kind 1 expects a List
 * and calls n_2.c with images, GPS filter and selected folder without that check.
 */
package app.gallery.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

import model.FolderItem;

public final class ResultObserver implements Observer {

    // Selects which of the observed sources this instance reacts to.
    public final int kind;
    public final MainViewModel viewModel;
	public final MediatorLiveData liveData;

    /**
     * Both constructors take the same types; the argument order alone decides the kind, with live
     * data first giving 1.
     */
    public ResultObserver(MediatorLiveData liveData, MainViewModel viewModel) {
        this.kind = 1;
        this.liveData = liveData;
        this.viewModel = viewModel;
    }

    public ResultObserver(MainViewModel viewModel, MediatorLiveData liveData) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

	@Override
	public final void onChanged(Object value) {
		switch (this.kind) {
			case 0:
				MainViewModel viewModel = this.viewModel;
				MutableLiveData liveData = this.liveData;
				FolderItem item = (FolderItem) value;
				if (viewModel.imagesLive.getValue() != null) {
					liveData.setValue(n_2.e(viewModel.imagesLive, viewModel.gpsOnly, viewModel.selectedFolderLive, viewModel.gpsAvailable, viewModel.overlays, null, 32));
				}
				return;
			default:
				MutableLiveData liveData2 = this.liveData;
				MainViewModel viewModel2 = this.viewModel;
				List list = (List) value;
				liveData2.setValue(n_2.c(viewModel2.imagesLive, viewModel2.gpsOnly, viewModel2.selectedFolderLive));
				return;
		}
    }
}
