package app.gallery.viewmodel;

import androidx.lifecycle.n_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.t_2;
import androidx.lifecycle.u_2;

import java.util.ArrayList;
import java.util.List;

import model.FolderItem;

/**
 * List observer; kinds 0 and 1 behave the same apart from the cast of the value, kind 2 casts to
 * FolderItem.
 */
public final class ListObserver implements u_2 {
	// Selects which of the observed sources this instance reacts to.
	public final int kind;
	public final MainViewModel viewModel;
	public final s_2 liveData;

	@Override
	public final void c(Object value) {
		switch (this.kind) {
			case 0:
				MainViewModel viewModel = this.viewModel;
				t_2 liveData = (t_2) this.liveData;
				List list = (List) value;
				if (viewModel.imagesLive.d() != null) {
					liveData.l(n_2.e(viewModel.imagesLive, viewModel.gpsOnly, viewModel.selectedFolderLive, viewModel.gpsAvailable, viewModel.overlays, null, 32));
				}
				return;
			case 1:
				MainViewModel viewModel2 = this.viewModel;
				t_2 liveData2 = (t_2) this.liveData;
				// Kind 1 expects an ArrayList; any other List type throws ClassCastException here.
				ArrayList list2 = (ArrayList) value;
				if (viewModel2.imagesLive.d() != null) {
					liveData2.l(n_2.e(viewModel2.imagesLive, viewModel2.gpsOnly, viewModel2.selectedFolderLive, viewModel2.gpsAvailable, viewModel2.overlays, null, 32));
				}
				return;
			default:
				t_2 liveData3 = (t_2) this.liveData;
				MainViewModel viewModel3 = this.viewModel;
				FolderItem item = (FolderItem) value;
				// Emits regardless of whether imagesLive holds a value yet.
				liveData3.l(n_2.c(viewModel3.imagesLive, viewModel3.gpsOnly, viewModel3.selectedFolderLive));
		}
	}

	public ListObserver(s_2 liveData, MainViewModel viewModel) {
		this.kind = 2;
		this.liveData = liveData;
		this.viewModel = viewModel;
	}

	public ListObserver(MainViewModel viewModel, s_2 liveData, int kind) {
		this.kind = kind;
		this.viewModel = viewModel;
		this.liveData = liveData;
	}
}
