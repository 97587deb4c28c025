/*
 * Callback taking a Boolean that starts a RefreshSuspendLambda for the view model in its
 * viewModelScope on each call, returning Unit at once without waiting for the refresh.
 */
package app.gallery.viewmodel;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchOnBooleanFunction extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public LaunchOnBooleanFunction(MainViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

	public final MainViewModel viewModel;

    @Override
    public Unit invoke(Boolean p1) {
        ((Boolean) p1).booleanValue();
        MainViewModel viewModel = this.viewModel;
        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RefreshSuspendLambda(viewModel, null));
        return Unit.INSTANCE;
    }
}
