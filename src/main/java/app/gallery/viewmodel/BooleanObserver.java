package app.gallery.viewmodel;

import androidx.lifecycle.n_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.t_2;
import androidx.lifecycle.u_2;

/**
 * Boolean observer; kinds 0 and 1 run identical code, kind 2 takes the shorter recompute.
 */
public final class BooleanObserver implements u_2 {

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
				Boolean value2 = (Boolean) value;
				// Skips the update while imagesLive is still null.
				if (viewModel.imagesLive.d() != null) {
					liveData.l(n_2.e(viewModel.imagesLive, viewModel.gpsOnly, viewModel.selectedFolderLive, viewModel.gpsAvailable, viewModel.overlays, null, 32));
				}
				return;
			case 1:
				MainViewModel viewModel2 = this.viewModel;
				t_2 liveData2 = (t_2) this.liveData;
				Boolean value1 = (Boolean) value;
				if (viewModel2.imagesLive.d() != null) {
					liveData2.l(n_2.e(viewModel2.imagesLive, viewModel2.gpsOnly, viewModel2.selectedFolderLive, viewModel2.gpsAvailable, viewModel2.overlays, null, 32));
				}

				return;
			default:
				t_2 liveData3 = (t_2) this.liveData;
				MainViewModel viewModel3 = this.viewModel;
				Boolean value3 = (Boolean) value;
				// Unlike kinds 0 and 1, this branch emits even before images are present.
				liveData3.l(n_2.c(viewModel3.imagesLive, viewModel3.gpsOnly, viewModel3.selectedFolderLive));
		}
	}

	/**
	 * Argument order chooses kind 2; the other constructor takes kind explicitly.
	 */
	public BooleanObserver(s_2 liveData, MainViewModel viewModel) {
		this.kind = 2;
		this.liveData = liveData;
		this.viewModel = viewModel;
	}

	public BooleanObserver(MainViewModel viewModel, s_2 liveData, int kind) {
		this.kind = kind;
		this.viewModel = viewModel;
		this.liveData = liveData;
	}
}
