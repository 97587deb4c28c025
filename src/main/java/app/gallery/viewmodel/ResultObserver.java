package app.gallery.viewmodel;

import androidx.lifecycle.n_2;
import androidx.lifecycle.s_2;
import androidx.lifecycle.t_2;
import androidx.lifecycle.u_2;

import java.util.List;

import model.FolderItem;

/**
 * Observer whose reaction depends on kind; the two constructors differ only by argument order,
 * which picks kind 1 or 0.
 */
public final class ResultObserver implements u_2 {

    // Selects which of the observed sources this instance reacts to.
    public final int kind;
    public final MainViewModel viewModel;
	public final s_2 liveData;

    public ResultObserver(s_2 liveData, MainViewModel viewModel) {
        this.kind = 1;
        this.liveData = liveData;
        this.viewModel = viewModel;
    }

    public ResultObserver(MainViewModel viewModel, s_2 liveData) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

	@Override
	public final void c(Object value) {
		switch (this.kind) {
			case 0:
				MainViewModel viewModel = this.viewModel;
				t_2 liveData = (t_2) this.liveData;
				FolderItem item = (FolderItem) value;
				// Nothing is emitted until the image list has loaded, so a folder change before
				// loading is dropped.
				if (viewModel.imagesLive.d() != null) {
					liveData.l(n_2.e(viewModel.imagesLive, viewModel.gpsOnly, viewModel.selectedFolderLive, viewModel.gpsAvailable, viewModel.overlays, null, 32));
				}
				return;
			default:
				t_2 liveData2 = (t_2) this.liveData;
				MainViewModel viewModel2 = this.viewModel;
				List list = (List) value;
				// Kind 1 recomputes without the null check, so it emits even when imagesLive holds
				// null.
				liveData2.l(n_2.c(viewModel2.imagesLive, viewModel2.gpsOnly, viewModel2.selectedFolderLive));
				return;
		}
    }
}
