/*
 * Looks up transformed resources already written to the disk cache for the current request and
 * starts a fetcher on the first cached file that some loader can read. startNext first resolves
 * which resource classes can carry the model to the requested transcode class, and memoizes that
 * list in the registry's class cache. It then walks source keys by resource classes, building a
 * ResourceCacheKey for each pair and asking the disk cache for a file. The index fields persist
 * between calls, so each call resumes after the last pair it tried. The generator is its own
 * fetcher callback and forwards results to the FetcherReadyCallback tagged as resource disk cache
 * data.
 */
package app.cache.load;

import app.cache.fetch.DataFetcher;
import app.cache.key.Key;
import app.cache.key.Transformation;
import app.cache.model.ModelLoader;
import app.cache.provider.ClassCache;
import app.cache.util.MultiClassKey;
import app.collection.ArrayMap;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class DataCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {
    public final FetcherReadyCallback callback;
    public File cacheFile;
    /**
     * Key of the pair whose file is being loaded; both callbacks report it so the consumer knows
     * which disk entry produced or failed the data.
     */
    public ResourceCacheKey cacheKey;
    /**
     * Source key of the pair that last produced a cache hit; it is reported as the data's key on
     * success.
     */
    public Key currentSourceKey;
    public final DecodeHelper<?> helper;
    /**
     * Read by cancel() and by both callbacks; volatile makes the latest write visible to whichever
     * thread reads it.
     */
    public volatile ModelLoader.LoadData<?> loadData;
    /**
     * Loaders for the current cached file, paired with the position of the next one to try; the
     * list stays null until the first cache hit.
     */
    public List<ModelLoader<File, ?>> modelLoaders;
    public int modelLoaderIndex;
    /**
     * Starts at -1 so the first increment in startNext selects resource class 0 of source key 0.
     */
    public int resourceClassIndex = -1;
    /**
     * Index into the helper's source keys; once it reaches their count, startNext returns false
     * for good.
     */
    public int sourceIndex;

    public DataCacheGenerator(DecodeHelper<?> decodeHelper, FetcherReadyCallback fetcherReadyCallback) {
        this.helper = decodeHelper;
        this.callback = fetcherReadyCallback;
    }

    @Override // app.cache.load.DataFetcherGenerator
    public boolean startNext() {
        List<Key> sourceKeys = this.helper.getCacheKeys();
        // With no source keys there is nothing to look up, so the method returns false before any
        // class resolution.
        if (sourceKeys.isEmpty()) {
            return false;
        }
        DecodeHelper<?> decodeHelper = this.helper;
        Registry registry = decodeHelper.glideContext.registry;
        Class<?> modelClass = decodeHelper.model.getClass();
        Class<?> resourceClass = decodeHelper.resourceClass;
        Class<?> transcodeClass = decodeHelper.transcodeClass;
        ClassCache classCache = registry.modelToResourceClassCache;
        // Reuse the pooled lookup key when one is available.
        MultiClassKey lookupKey = (MultiClassKey) ((AtomicReference) classCache.resourceClassKeyRef).getAndSet(null);
        // The pooled key is taken with getAndSet(null) so that no other thread mutates the same
        // instance while it serves as the lookup key; a fresh key is built only when the slot is
        // empty.
        if (lookupKey == null) {
            lookupKey = new MultiClassKey(modelClass, resourceClass, transcodeClass);
        } else {
            lookupKey.first = modelClass;
            lookupKey.second = resourceClass;
            lookupKey.third = transcodeClass;
        }
        List<Class<?>> resourceClasses;
        // The shared map is read and written under its own monitor throughout this method.
        synchronized (classCache.resourceClassesByKey) {
            resourceClasses = (List<Class<?>>) ((ArrayMap) classCache.resourceClassesByKey).getOrDefault(lookupKey, null);
        }
        ((AtomicReference) classCache.resourceClassKeyRef).set(lookupKey);
        // On a cache miss, each data class the model's loaders can produce contributes every
        // decodable resource class that has at least one transcoder to the transcode class,
        // without duplicates. For example, data classes A and B that both decode to R1 give the
        // list [R1].
        if (resourceClasses == null) {
            resourceClasses = new ArrayList<>();
            List<Class<?>> dataClasses;
            synchronized (registry.modelLoaderRegistry) {
                dataClasses = registry.modelLoaderRegistry.loaderFactory.getDataClasses(modelClass);
            }
            for (Class<?> dataClass : dataClasses) {
                Iterator it = ((ArrayList) registry.decoderRegistry.getResourceClasses(dataClass, resourceClass)).iterator();
                while (it.hasNext()) {
                    Class<?> registeredClass = (Class) it.next();
                    if (!((ArrayList) registry.transcoderRegistry.getTranscodeClasses(registeredClass, transcodeClass)).isEmpty() && !resourceClasses.contains(registeredClass)) {
                        resourceClasses.add(registeredClass);
                    }
                }
            }
            ClassCache resultCache = registry.modelToResourceClassCache;
            // The list is stored under a new key rather than lookupKey, because the pooled key has
            // already been handed back and the next lookup will overwrite it.
            List<Class<?>> unmodifiableList = Collections.unmodifiableList(resourceClasses);
            synchronized (resultCache.resourceClassesByKey) {
                ((ArrayMap) resultCache.resourceClassesByKey).put(new MultiClassKey(modelClass, resourceClass, transcodeClass), unmodifiableList);
            }
        }
        // An empty list is an error unless the request's transcode class is File, in which case
        // the method returns false instead of throwing.
        if (resourceClasses.isEmpty()) {
            if (!File.class.equals(this.helper.transcodeClass)) {
                StringBuilder message = new StringBuilder("Failed to find any load path from ");
                message.append(this.helper.model.getClass());
                message.append(" to ");
                message.append(this.helper.transcodeClass);
                throw new IllegalStateException(message.toString());
            }
            return false;
        }
        // Walk every (source key, resource class) pair until a cached file has a loader that starts.
        while (true) {
            List<ModelLoader<File, ?>> loaders = this.modelLoaders;
            // While the current cached file still has untried loaders, those loaders are tried
            // before moving to the next pair.
            if (loaders != null && this.modelLoaderIndex < loaders.size()) {
                boolean started = false;
                // Cleared before any loader is tried, so that a fetcher from an earlier call is no
                // longer the one cancel() reaches.
                this.loadData = null;
                while (!started && this.modelLoaderIndex < this.modelLoaders.size()) {
                    List<ModelLoader<File, ?>> currentLoaders = this.modelLoaders;
                    int index = this.modelLoaderIndex;
                    // The index is advanced before use, so a rejected loader is not tried again on
                    // the next call.
                    this.modelLoaderIndex = index + 1;
                    ModelLoader<File, ?> modelLoader = currentLoaders.get(index);
                    File file = this.cacheFile;
                    DecodeHelper<?> currentHelper = this.helper;
                    this.loadData = modelLoader.buildLoadData(file, currentHelper.width, currentHelper.height, currentHelper.options);
                    // A loader is used only if it builds load data and the helper can decode its
                    // fetcher's data class; otherwise the next loader is tried.
                    if (this.loadData != null && this.helper.hasLoadPath(this.loadData.fetcher.getDataClass())) {
                        // This object is passed as the callback, so the result arrives through
                        // onDataReady or onLoadFailed.
                        this.loadData.fetcher.loadData(this.helper.priority, this);
                        started = true;
                    }
                }
                // False here means every remaining loader for this file was rejected. Because
                // modelLoaderIndex now equals the list size, the next call moves on to the next
                // pair.
                return started;
            }
            // Advances to the next pair, with the resource class moving fastest. With 2 keys and 3
            // classes the order is (0,0), (0,1), (0,2), (1,0), (1,1), (1,2); then sourceIndex
            // becomes 2 and the method returns false.
            this.resourceClassIndex++;
            if (this.resourceClassIndex >= resourceClasses.size()) {
                this.sourceIndex++;
                if (this.sourceIndex >= sourceKeys.size()) {
                    return false;
                }
                this.resourceClassIndex = 0;
            }
            Key key = sourceKeys.get(this.sourceIndex);
            Class<?> registeredClass = resourceClasses.get(this.resourceClassIndex);
            Transformation<?> transformation = this.helper.getTransformation(registeredClass);
            DecodeHelper<?> currentHelper = this.helper;
            // Equality and the digest of ResourceCacheKey cover source, signature, width, height,
            // this class's transformation, the resource class and options, so any difference among
            // these means a different entry.
            this.cacheKey = new ResourceCacheKey(currentHelper.glideContext.arrayPool, key, currentHelper.signature, currentHelper.width, currentHelper.height, transformation, registeredClass, currentHelper.options);
            this.cacheFile = currentHelper.getDiskCache().get(this.cacheKey);
            File cachedFile = this.cacheFile;
            // On a miss the loop continues to the next pair; on a hit the file's loaders are
            // fetched and tried at the top of the loop.
            if (cachedFile != null) {
                this.currentSourceKey = key;
                this.modelLoaders = this.helper.glideContext.registry.getModelLoaders(cachedFile);
                this.modelLoaderIndex = 0;
            }
        }
    }

    @Override // app.cache.load.DataFetcherGenerator
    public void cancel() {
        // A local copy ensures that the null check and the cancel act on the same value.
        ModelLoader.LoadData<?> loadData = this.loadData;
        if (loadData != null) {
            loadData.fetcher.cancel();
        }
    }

    @Override // app.cache.fetch.DataFetcher.DataCallback
    public void onDataReady(Object obj) {
        // Reports currentSourceKey as the data's key and cacheKey as the original key.
        this.callback.onDataFetcherReady(this.currentSourceKey, obj, this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE, this.cacheKey);
    }

    @Override // app.cache.fetch.DataFetcher.DataCallback
    public void onLoadFailed(Exception exc) {
        // cacheKey identifies the disk entry whose load failed.
        this.callback.onDataFetcherFailed(this.cacheKey, exc, this.loadData.fetcher, DataSource.RESOURCE_DISK_CACHE);
    }
}
