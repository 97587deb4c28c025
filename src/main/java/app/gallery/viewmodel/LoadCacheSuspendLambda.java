/*
 * Suspend body that loads saved (id, flag) pairs from a file in the app's internal files directory
 * into holder.h. d and a make a fresh instance with a new completion before f runs. f returns
 * v6.h_2.a and reports its data only through the shared holder.
 */
package app.gallery.viewmodel;

import android.content.Context;
import android.util.Log;

import e7.p_2;

import java.io.File;
import java.util.List;

import storage.InternalFileStore;

import v6.c_2;

import x6.d_2;

import z6.e_2;
import z6.h_2;

@e_2(c = "com.lanbetec.mapbook.viewmodels.MainViewModel$loadCache$2", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadCacheSuspendLambda extends h_2 implements p_2 {

	public final MainViewModel viewModel;
	public final f7.i_2<List<c_2<Long, Boolean>>> holder;

    public LoadCacheSuspendLambda(MainViewModel viewModel, f7.i_2<List<c_2<Long, Boolean>>> holder, d_2<? super LoadCacheSuspendLambda> continuation) {
        super(2, (d_2) continuation);
        this.viewModel = viewModel;
        this.holder = holder;
    }

    @Override
    public Object d(Object scope, Object completion) {
        return ((LoadCacheSuspendLambda) a(scope, (d_2) completion)).f(v6.h_2.a);
    }

    @Override
    public final d_2<v6.h_2> a(Object obj, d_2<?> completion) {
        return (d_2<v6.h_2>) (d_2) new LoadCacheSuspendLambda(this.viewModel, this.holder, (d_2) completion);
    }

    @Override
    public final Object f(Object obj) {
        e.i_2.e(obj);
        Context context = this.viewModel.c.getApplicationContext();

        String cacheFileName = "mapbook_saveData";

        // Reads the saved pairs only when the cache file is present.
        if (new File(context.getFilesDir().getAbsolutePath() + "/" + cacheFileName).exists()) {
            try {
                this.holder.h = w6.f_2.m(InternalFileStore.read(context, cacheFileName));
            } catch (Exception e) {
                Log.e("Mapbook", "Cache error");
            }
        }
        return v6.h_2.a;
    }
}
