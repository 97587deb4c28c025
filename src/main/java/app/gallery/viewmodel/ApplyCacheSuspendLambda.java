package app.gallery.viewmodel;

import android.net.Uri;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.ImageItem;

import kotlin.Pair;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.lanbetec.mapbook.viewmodels.MainViewModel$applyCacheToImages$2", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class ApplyCacheSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final List<Pair<Long, Boolean>> pairs;
    public final kotlin.jvm.internal.Ref.ObjectRef<List<ImageItem>> resultRef;
    public final List<ImageItem> images;

    public ApplyCacheSuspendLambda(List<Pair<Long, Boolean>> list, kotlin.jvm.internal.Ref.ObjectRef<List<ImageItem>> resultRef, List<ImageItem> list2, Continuation<? super ApplyCacheSuspendLambda> continuation) {
        super(2, (Continuation) continuation);
        this.pairs = list;
        this.resultRef = resultRef;
        this.images = list2;
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return ((ApplyCacheSuspendLambda) (Continuation) create(scope, (Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Continuation<kotlin.Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<kotlin.Unit>) (Continuation) new ApplyCacheSuspendLambda(this.pairs, this.resultRef, this.images, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        Iterable $this$associateBy$iv = this.pairs;
        // Map capacity is sized from the pair count, with a minimum of 16.
        int capacity$iv = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault($this$associateBy$iv, 10));
        if (capacity$iv < 16) {
            capacity$iv = 16;
        }
        Map destination$iv$iv = new LinkedHashMap(capacity$iv);
        for (Object element$iv$iv : $this$associateBy$iv) {
            long pair = ((Number) ((Pair) element$iv$iv).getFirst()).longValue();
            // Keyed by the pair's first value; on duplicate ids the later pair wins.
            destination$iv$iv.put(new Long(pair), element$iv$iv);
        }
        Map cacheMap = destination$iv$iv;
        kotlin.jvm.internal.Ref.ObjectRef<List<ImageItem>> $this$apply = this.resultRef;
        Iterable $this$map$iv = this.images;
        int j = kotlin.collections.CollectionsKt.collectionSizeOrDefault($this$map$iv, 10);

        // Copies each image, taking the cached flag when one exists for its id.
        Collection<ImageItem> collection = new ArrayList<ImageItem>(j);
        Iterator iterator2 = $this$map$iv.iterator();
        while (iterator2.hasNext()) {
            Object item$iv$iv = iterator2.next();
            ImageItem it = (ImageItem) item$iv$iv;
            long key = it.id;
            String name = it.name;
            Date date = it.date;
            String folder = it.imageDir;
            long size = it.folderId;
            String path = it.folderName;
            Uri uri = it.uri;
            Double latitude = it.latitude;
            Double longitude = it.longitude;
            // Images without a cached entry keep their own detected value, which may be null.
            Boolean detected = cacheMap.get(new Long(key)) != null ? (Boolean) ((Pair) cacheMap.get(new Long(it.id))).getSecond() : it.hasGps;

            ImageItem item = new ImageItem(key, name, date, folder, size, path, uri, latitude, longitude, detected);
            collection.add(item);
        }
        // The result is delivered through the shared holder, not the return value.
        $this$apply.element = (List<ImageItem>) collection;
        return kotlin.Unit.INSTANCE;
    }
}
