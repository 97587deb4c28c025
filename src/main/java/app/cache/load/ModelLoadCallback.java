/*
 * Receives the result of one model loader's fetch for a DecodeJob and passes it on only while that
 * load data is still the job's pending fetch. Non-null data that the job's cache strategy marks as
 * cacheable is parked in dataToCache, and the job is rescheduled. All other data, and every
 * failure, goes straight to the job's callback under its original key.
 */
package app.cache.load;

import app.cache.fetch.DataFetcher;
import app.cache.model.ModelLoader;

public class ModelLoadCallback implements DataFetcher.DataCallback<Object> {
    public final DecodeJob owner;
    public final ModelLoader.LoadData<?> loadData;

    public ModelLoadCallback(DecodeJob ownerInput, ModelLoader.LoadData<?> loadDataInput) {
        this.owner = ownerInput;
        this.loadData = loadDataInput;
    }

    @Override // app.cache.fetch.DataFetcher.DataCallback
    public void onDataReady(Object obj) {
        DecodeJob ownerVal = this.owner;
        ModelLoader.LoadData<?> loadDataVal = this.loadData;
        ModelLoader.LoadData<?> pendingLoadData = ownerVal.loadDataToBeFetched;
        // This is an identity check: a callback from a load that the job has since replaced or
        // cleared is dropped.
        if (pendingLoadData == null || pendingLoadData != loadDataVal) {
            return;
        }
        DecodeJob ownerVal2 = this.owner;
        ModelLoader.LoadData<?> loadDataVal2 = this.loadData;
        ResultValidator resultValidator = ownerVal2.helper.cacheStrategy;
        // Null data is never parked; it is forwarded the same way as data that is not cacheable.
        if (obj == null || !resultValidator.isDataCacheable(loadDataVal2.fetcher.getDataSource())) {
            this.owner.callback.onDataFetcherReady(this.loadData.sourceKey, obj, this.loadData.fetcher, this.loadData.fetcher.getDataSource(), this.owner.originalKey);
            return;
        }
        // The data is not forwarded now; it is stored on the job before reschedule() is called.
        ownerVal2.dataToCache = obj;
        ownerVal2.callback.reschedule();
    }

    @Override // app.cache.fetch.DataFetcher.DataCallback
    public void onLoadFailed(Exception exc) {
        DecodeJob ownerVal = this.owner;
        ModelLoader.LoadData<?> loadDataVal = this.loadData;
        ModelLoader.LoadData<?> pendingLoadData = ownerVal.loadDataToBeFetched;
        // The same staleness check as for success, so that a replaced load cannot report a
        // failure.
        if (pendingLoadData == null || pendingLoadData != loadDataVal) {
            return;
        }
        this.owner.callback.onDataFetcherFailed(this.owner.originalKey, exc, this.loadData.fetcher, this.loadData.fetcher.getDataSource());
    }
}
