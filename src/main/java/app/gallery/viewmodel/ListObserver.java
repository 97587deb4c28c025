/*
 * Observer that recomputes a MediatorLiveData value when a watched list or folder source changes.
 * Kinds 0 and 1 call n_2.e with images, GPS filter, selected folder, GPS availability and overlays
 * while imagesLive holds a value. Kind 2, from the two-argument constructor, calls n_2.c with
 * images, GPS filter and selected folder unconditionally.
 */
package app.gallery.viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import model.FolderItem;

public final class ListObserver implements Observer {
	// Selects which of the observed sources this instance reacts to.
	public final int kind;
	public final MainViewModel viewModel;
	public final MediatorLiveData liveData;

	@Override
	public final void onChanged(Object value) {
		switch (this.kind) {
			case 0:
				MainViewModel viewModel = this.viewModel;
				MutableLiveData liveData = this.liveData;
				// Only the cast touches the value; anything but a List or null throws
				// ClassCastException.
				List list = (List) value;
				if (viewModel.imagesLive.getValue() != null) {
					liveData.setValue(n_2.e(viewModel.imagesLive, viewModel.gpsOnly, viewModel.selectedFolderLive, viewModel.gpsAvailable, viewModel.overlays, null, 32));
				}
				return;
			case 1:
				MainViewModel viewModel2 = this.viewModel;
				MutableLiveData liveData2 = this.liveData;
				// Kind 1 needs an ArrayList specifically, so another List type fails the cast
				// here.
				ArrayList list2 = (ArrayList) value;
				if (viewModel2.imagesLive.getValue() != null) {
					liveData2.setValue(n_2.e(viewModel2.imagesLive, viewModel2.gpsOnly, viewModel2.selectedFolderLive, viewModel2.gpsAvailable, viewModel2.overlays, null, 32));
				}
				return;
			default:
				MutableLiveData liveData3 = this.liveData;
				MainViewModel viewModel3 = this.viewModel;
				FolderItem item = (FolderItem) value;
				liveData3.setValue(n_2.c(viewModel3.imagesLive, viewModel3.gpsOnly, viewModel3.selectedFolderLive));
		}
	}

	/**
	 * Putting the live data first selects kind 2.
	 */
	public ListObserver(MediatorLiveData liveData, MainViewModel viewModel) {
		this.kind = 2;
		this.liveData = liveData;
		this.viewModel = viewModel;
	}

	public ListObserver(MainViewModel viewModel, MediatorLiveData liveData, int kind) {
		this.kind = kind;
		this.viewModel = viewModel;
		this.liveData = liveData;
	}
}
