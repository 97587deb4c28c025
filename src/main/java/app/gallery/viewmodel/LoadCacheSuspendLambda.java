package app.gallery.viewmodel;

import android.content.Context;
import android.util.Log;

import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.List;

import storage.InternalFileStore;

import kotlin.Pair;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.lanbetec.mapbook.viewmodels.MainViewModel$loadCache$2", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class LoadCacheSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

	public final MainViewModel viewModel;
	public final kotlin.jvm.internal.Ref.ObjectRef<List<Pair<Long, Boolean>>> holder;

    public LoadCacheSuspendLambda(MainViewModel viewModel, kotlin.jvm.internal.Ref.ObjectRef<List<Pair<Long, Boolean>>> holder, Continuation<? super LoadCacheSuspendLambda> continuation) {
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.holder = holder;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((LoadCacheSuspendLambda) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation<kotlin.Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<kotlin.Unit>) (Continuation) new LoadCacheSuspendLambda(this.viewModel, this.holder, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        Context context = this.viewModel.getApplication().getApplicationContext();

        String cacheFileName = "mapbook_saveData";

        // Reads the saved pairs only when the cache file is present.
        if (new File(context.getFilesDir().getAbsolutePath() + "/" + cacheFileName).exists()) {
            try {
                this.holder.element = kotlin.collections.ArraysKt.toList(InternalFileStore.read(context, cacheFileName));
            } catch (Exception e) {
                Log.e("Mapbook", "Cache error");
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
