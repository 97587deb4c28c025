/*
 * Observer that, on a change of a source it watches, rebuilds a MediatorLiveData value by calling
 * n_2.b with the view model's imagesLive and gpsOnly and the application context. Both kinds run
 * the same rebuild and differ only in the type they cast the incoming value to; the value itself
 * is not used.
 */
package app.gallery.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.List;

import model.ImageItem;

public final class ApplicationObserver implements Observer {
	// Selects which of the observed sources this instance reacts to.
	public final int kind;
	public final MainViewModel viewModel;
	public final MediatorLiveData liveData;
	public final Application application;

	@Override
	public final void onChanged(Object value) {
		switch (this.kind) {
			case 0:
				MainViewModel viewModel = this.viewModel;
				MutableLiveData liveData = this.liveData;
				Application application = (Application) this.application;
				Boolean value2 = (Boolean) value;
				// Skips the rebuild while imagesLive has no value yet, so the mediator keeps its
				// previous value.
				if (viewModel.imagesLive.getValue() != null) {
					LiveData<List<ImageItem>> imagesLive = viewModel.imagesLive;
					MutableLiveData<Boolean> gpsOnly = viewModel.gpsOnly;
					Context applicationContext = application.getApplicationContext();
					liveData.setValue(n_2.b(imagesLive, gpsOnly, applicationContext));
				}
				return;
			default:
				MainViewModel viewModel2 = this.viewModel;
				MutableLiveData liveData2 = this.liveData;
				Application application2 = (Application) this.application;
				// Any kind other than 0 lands here and expects a List or null; any other type
				// makes the cast throw ClassCastException.
				List list = (List) value;
				if (viewModel2.imagesLive.getValue() != null) {
					LiveData<List<ImageItem>> imagesLive2 = viewModel2.imagesLive;
					MutableLiveData<Boolean> gpsOnly2 = viewModel2.gpsOnly;
					Context applicationContext2 = application2.getApplicationContext();
					liveData2.setValue(n_2.b(imagesLive2, gpsOnly2, applicationContext2));
				}
				return;
		}
	}

	public ApplicationObserver(MainViewModel viewModel, MediatorLiveData liveData, Application application, int kind) {
		this.kind = kind;
		this.viewModel = viewModel;
		this.liveData = liveData;
		this.application = application;
	}
}
