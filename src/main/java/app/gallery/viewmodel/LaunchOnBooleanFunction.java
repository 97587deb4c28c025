package app.gallery.viewmodel;

import e7.l_2;

import f7.f_2;

/**
 * Ignores the Boolean it receives and always starts a refresh in the view model's scope.
 */
public final class LaunchOnBooleanFunction extends f_2 implements l_2 {
    public LaunchOnBooleanFunction(MainViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

	public final MainViewModel viewModel;

    @Override
    public Object c(Object p1) {
        ((Boolean) p1).booleanValue();
        MainViewModel viewModel = this.viewModel;
        v.b_2.d(z.g_2.a(viewModel), null, 0, new RefreshSuspendLambda(viewModel, null), 3, null);
        return v6.h_2.a;
    }
}
