/*
 * Suspend body that merges cached detection flags into a list of images. f indexes the (id, flag)
 * pairs by id in a LinkedHashMap, then copies each ImageItem with its detected value taken from
 * the matching pair. It stores the new list in resultRef.h instead of returning it; d and a create
 * a fresh instance bound to a new completion before f runs.
 */
package app.gallery.viewmodel;

import android.net.Uri;

import e7.p_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.ImageItem;

import v6.c_2;

import x6.d_2;

import z6.e_2;
import z6.h_2;

@e_2(c = "com.lanbetec.mapbook.viewmodels.MainViewModel$applyCacheToImages$2", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class ApplyCacheSuspendLambda extends h_2 implements p_2 {

    public final List<c_2<Long, Boolean>> pairs;
    public final f7.i_2<List<ImageItem>> resultRef;
    public final List<ImageItem> images;

    public ApplyCacheSuspendLambda(List<c_2<Long, Boolean>> list, f7.i_2<List<ImageItem>> resultRef, List<ImageItem> list2, d_2<? super ApplyCacheSuspendLambda> continuation) {
        super(2, (d_2) continuation);
        this.pairs = list;
        this.resultRef = resultRef;
        this.images = list2;
    }

    @Override
    public Object d(Object scope, Object completion) {
        // Runs the body on a fresh instance built by a, passing v6.h_2.a as the resumed value.
        return ((ApplyCacheSuspendLambda) a(scope, (d_2) completion)).f(v6.h_2.a);
    }

    @Override
    public final d_2<v6.h_2> a(Object obj, d_2<?> completion) {
        return (d_2<v6.h_2>) (d_2) new ApplyCacheSuspendLambda(this.pairs, this.resultRef, this.images, (d_2) completion);
    }

    @Override
    public final Object f(Object obj) {
        e.i_2.e(obj);
        Iterable $this$associateBy$iv = this.pairs;
        int capacity$iv = z.g_2.c(w6.c_2.j($this$associateBy$iv, 10));
        // Keeps the map's initial capacity at least 16; for example three pairs still allocate
        // room for 16 entries.
        if (capacity$iv < 16) {
            capacity$iv = 16;
        }
        Map destination$iv$iv = new LinkedHashMap(capacity$iv);
        for (Object element$iv$iv : $this$associateBy$iv) {
            long pair = ((Number) ((c_2) element$iv$iv).h).longValue();
            // A later pair with the same id replaces an earlier one: pairs (5,true) then (5,false)
            // leave id 5 mapped to the false pair.
            destination$iv$iv.put(new Long(pair), element$iv$iv);
        }
        Map cacheMap = destination$iv$iv;
        f7.i_2<List<ImageItem>> $this$apply = this.resultRef;
        Iterable $this$map$iv = this.images;
        int j = w6.c_2.j($this$map$iv, 10);

        // Copies each image, taking the cached flag when one exists for its id.
        Collection<ImageItem> collection = new ArrayList<ImageItem>(j);
        Iterator iterator2 = $this$map$iv.iterator();
        while (iterator2.hasNext()) {
            Object item$iv$iv = iterator2.next();
            ImageItem it = (ImageItem) item$iv$iv;
            long key = it.id;
            String name = it.name;
            Date date = it.date;
            String folder = it.folder;
            long size = it.size;
            String path = it.path;
            Uri uri = it.uri;
            Double latitude = it.latitude;
            Double longitude = it.longitude;
            // When a pair exists its second value wins even if that value is null; with the map
            // above, image 5 with detected null becomes false, while image 9 with no pair keeps
            // its own flag.
            Boolean detected = cacheMap.get(new Long(key)) != null ? (Boolean) ((c_2) cacheMap.get(new Long(it.id))).i : it.detected;

            ImageItem item = new ImageItem(key, name, date, folder, size, path, uri, latitude, longitude, detected);
            collection.add(item);
        }
        // The result goes out through the shared holder, so the caller reads resultRef.h after
        // this body finishes.
        $this$apply.h = (List<ImageItem>) collection;
        return v6.h_2.a;
    }
}
