/*
 * Combines many unrelated callbacks and tasks in one class: each constructor sets tag and fills
 * the untyped slots first and second, and each interface method casts those slots to the types
 * that the matching constructor stored. Methods with several roles switch on tag, for example
 * dispatchTask for query-info delivery and signal forwarding, or createSignalGenerator for three
 * generator builders. The remaining methods serve a single role, such as binding SQL arguments,
 * swapping a JS engine, combining signal results or building a request stream. An instance is
 * meant to be used only through the methods that fit the constructor that built it.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.internal.ads.d2_2;
import com.google.android.gms.internal.ads.f2_2;
import com.google.android.gms.internal.ads.g2_2;
import com.google.android.gms.internal.ads.h2_2;
import com.google.android.gms.internal.ads.k0_2;
import com.google.android.gms.internal.ads.k1_2;
import com.google.android.gms.internal.ads.k9;
import com.google.android.gms.internal.ads.o0_2;
import com.google.android.gms.internal.ads.w0_2;
import com.google.android.gms.internal.ads.y1_2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import binder.ObjectHandle;
import core.AdCallback;
import core.AdEventCallback;
import core.AdEventListener;
import core.AdLoadCallback;
import core.AdRequestParams;
import core.AdSettingKey;
import core.AdSettings;
import core.AdSettingsKeys;
import core.AdSignalParams;
import core.ByteBufferSource;
import core.CachedSignals;
import core.ContextListener;
import core.ContextObserver;
import core.EngineLoadResult;
import core.EventPayload;
import core.JsConfig;
import core.JsEngine;
import core.JsEngineException;
import core.JsEngineHandle;
import core.JsonConsumer;
import core.KeySet;
import core.KeyedEventListener;
import core.ListenerContract;
import core.ListenerHolder;
import core.LoadError;
import core.MediationAdapter;
import core.PackageSink;
import core.RequestPayload;
import core.SignalAware;
import core.SignalCallback;
import core.SignalCombiner;
import core.SignalConfig;
import core.SignalEventSink;
import core.SignalExecutor;
import core.SignalFactory;
import core.SignalFlags;
import core.SignalGenerator;
import core.SignalGeneratorProvider;
import core.SignalListener;
import core.SignalProducer;
import core.SignalReady;
import core.SignalRequestHandler;
import core.SignalResult;
import core.SignalSource;
import core.SignalStore;
import core.SignalStream;
import core.SignalWorker;
import core.SizeChangedTask;
import core.SparseItem;
import core.TaskExecutor;
import core.TaskHost;
import core.TextSource;
import core.TimedSignalTask;
import errors.AdFailure;
import logging.AppLogger;
import mediation.MediationListener;
import services.AdServices;
import signals.QueryInfo;
import signals.RequestCache;
import signals.SignalService;
import sqlite.StatementBinder;
import sqlite.StatementWriter;
import tasks.ResultCallback;
import web.LoadCallback;
import work.DispatchRunnable;

public class TaskAdapter implements StatementBinder, ListenerContract, ResultCallback, SignalRequestHandler, SignalGeneratorProvider, SignalReady, SignalAware, com.google.android.gms.ads.mediation.b_2, AdCallback, SignalSource, TextSource, KeyedEventListener {



    @Override
    public void bindArgs(StatementWriter writer) {
        // Set by the query constructor (tag 1); a null array, as from the name-only constructor,
        // binds nothing.
        Object[] args = (Object[]) second;
        if (args == null) return;
        int length = args.length;

        // Statement indices are 1-based, so the index is advanced before binding.
        for (int index = 0; index < length; ) {
            Object arg = args[index];
            index++;
            if (arg == null) {
                writer.bindNull(index);
            } else if (arg instanceof byte[]) {
                writer.bindBlob(index, (byte[]) arg);
            } else if (arg instanceof Float) {
                writer.bindDouble(index, ((Float) arg).floatValue());
            } else if (arg instanceof Double) {
                writer.bindDouble(index, (Double) arg);
            } else if (arg instanceof Long) {
                writer.bindLong(index, (Long) arg);
            } else if (arg instanceof Integer) {
                writer.bindLong(index, (Integer) arg);
            } else if (arg instanceof Short) {
                writer.bindLong(index, ((Short) arg).shortValue());
            } else if (arg instanceof Byte) {
                writer.bindLong(index, ((Byte) arg).byteValue());
            } else if (arg instanceof String) {
                writer.bindString(index, (String) arg);
            } else if (arg instanceof Boolean) {
                boolean b = (Boolean) arg;
                writer.bindLong(index, b ? 1 : 0);
            } else {
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + index + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
    }

    @Override
    public void onEngineLoaded(Object o) {
        EngineLoadResult result = (EngineLoadResult) o;
        // Tag 10 role: second is the engine holder and first the newly loaded engine. The argument
        // o is cast but not read.
        synchronized (((w0_2) second).a) {
            ((w0_2) second).g = 0;
            JsEngine javaScriptEngine = ((w0_2) second).f;
            // Under the holder's lock, g is reset, an older engine other than the new one is
            // marked destroyable, and the new engine replaces it. Reloading the same engine
            // instance does not mark it.
            if (javaScriptEngine != null && (JsEngine) first != javaScriptEngine) {
                AppLogger.info("New JS engine is loaded, marking previous one as destroyable.");
                ((w0_2) second).f.markDestroyable();
            }
            ((w0_2) second).f = (JsEngine) first;
        }
    }

    @Override
    public void onLoadFailed(LoadError error) {
        String str = (String) first;
        String valueOf = String.valueOf(error.toString());
        // The builder size is only an initial capacity, so it does not change the logged text.
        AppLogger.warn(new StringBuilder(valueOf.length() + 21 + String.valueOf(str).length()).append("Failed to load URL: ").append(str).append("\n").append(valueOf).toString());
        ((LoadCallback) second).onResult(null);
    }

    @Override
    public void applySparseArray(Object o, KeySet keySet) {
        k9 player = (k9) first;
        JsConfig config = (JsConfig) second;
        EventPayload payload = (EventPayload) o;
        // Tag 28 role: each key in keySet is looked up in the player's items and copied into a new
        // array that keeps the same keys.
        SparseArray<SparseItem> items = player.k;
        SparseArray<SparseItem> sparseArray = new SparseArray<>(keySet.size());
        for (int i = 0; i < keySet.size(); ++i) {
            com.google.android.gms.internal.ads.e_2.d(i, keySet.keys.size());
            int key = keySet.keys.keyAt(i);
            SparseItem item = items.get(key);
            // A key with no item in the player's array throws a NullPointerException here.
            Objects.requireNonNull(item);
            sparseArray.append(key, item);
        }
    }

    public SignalResult signalAll(Object arg) {
        // Tag 24 role: first is the set of producers and second the executor. One result is
        // collected for each producer, in iteration order; an empty set gives an empty list.
        ArrayList<SignalResult> arrayList = new ArrayList<>(((Set<SignalProducer>)first).size());
        for (SignalProducer producer : (Set<SignalProducer>)first) {
            SignalResult result = producer.produce();
            // When the timing flag is on, a task holding the producer and its elapsed-time reading
            // is attached to each result and run on the background executor.
            if ((Boolean) SignalFlags.TIMING.value()) {
                long b = AdServices.instance.clock.elapsedTime();
                result.addListener(new TimedSignalTask(producer, b), SignalExecutor.BACKGROUND);
            }
            arrayList.add(result);
        }
        // The collected results and arg go into a SignalCombiner, which is passed with the stored
        // executor to the k0_2 chain.
        return k0_2.q(arrayList).c(new SignalCombiner(arrayList, arg), (Executor)second);
    }

    @Override
    public void h(AdFailure error) {
        // Tag 12 has second as the mediation adapter and first as the event callback; any other
        // tag (13) has first as the load callback.
        switch(tag){
            case(12):
                try {
                    String canonicalName = ((MediationAdapter)second).adapter.getClass().getCanonicalName();
                    int code = error.code;
                    String s = error.message;
                    String s2 = error.domain;
                    int capacity = String.valueOf(canonicalName).length() + 87 + String.valueOf(s).length() + String.valueOf(s2).length();
                    AppLogger.notice(new StringBuilder(capacity).append(canonicalName).append("failed to loaded mediation ad: ErrorCode = ").append(code).append(". ErrorMessage = ").append(s).append(". ErrorDomain = ").append(s2).toString());
                    ((AdEventCallback)first).onAdFailed(error.toDetails());
                    ((AdEventCallback)first).onAdFailedWithMessage(error.code, error.message);
                    ((AdEventCallback)first).onAdFailedWithCode(error.code);
                }
                catch (RemoteException remoteException) {
                    AppLogger.logException("", (Throwable)remoteException);
                }
                return;
            default:
                try {
                    ((AdLoadCallback)first).onLoadFailed(error.toDetails());
                }
                catch (RemoteException remoteException) {
                    AppLogger.logException("", (Throwable)remoteException);
                }
                return;
        }
    }

    @Override
    public void dispatchTask(Object task){


        // Tag 5 delivers a query result to a SignalCallback, tag 20 forwards a name and a
        // listener, and the default (tag 21) forwards request and signal parameters.
        switch (tag) {
            case (5):
                QueryInfo info = (QueryInfo) task;
                AdSettingKey<Boolean> adSettingKey5 = AdSettingsKeys.QUERY_INFO_ENABLED;
                // When query-info generation is disabled, only a failure is sent; a
                // RemoteException from that call is logged with the same message.
                if(!AdSettings.instance.values.get(adSettingKey5).booleanValue())
                {
                    try {
                        ((SignalCallback)first).onFailure("QueryInfo generation has been disabled.");
                    }
                    catch (RemoteException remoteException) {
                        String message = String.valueOf(remoteException);

                        int h = "QueryInfo generation has been disabled.".length();
                        AppLogger.error(new StringBuilder(h+39).append("QueryInfo generation has been disabled.").append(message).toString());
                    }
                    return;
                }

                try
                {
                    // A null result still counts as success, with null values and a request id of
                    // "-1" in the event log.
                    if (info == null) {
                        ((SignalCallback)first).onSuccess(null, null, null);
                        SignalService.logEvent((SignalService)second, "sgs", "rid", "-1");
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(info.requestJson);
                    } catch (JSONException jsonException) {
                        AppLogger.warn("Failed to create JSON object from the request string.");
                        int i = String.valueOf(jsonException).length();
                        ((SignalCallback)first).onFailure(new StringBuilder(i + 33).append("Internal error for request JSON: ").append(jsonException).toString());
                        SignalService.logEvent((SignalService)second, "sgf", "sgf_reason", "request_invalid");
                        return;
                    }
                    // A missing request_id key reads as the empty string, so it is rejected the
                    // same way as an empty value.
                    String string = jsonObject.optString("request_id", "");
                    if (TextUtils.isEmpty(string)) {
                        AppLogger.warn("The request ID is empty in request JSON.");
                        ((SignalCallback)first).onFailure("Internal error: request ID is empty in request JSON.");
                        SignalService.logEvent((SignalService)second, "sgf", "sgf_reason", "rid_missing");
                        return;

                    }
                    AdSettingKey<Boolean> adSettingKey3 = AdSettingsKeys.REQUEST_CACHE_ENABLED;
                    AdSettings adSettings3 = AdSettings.instance;
                    boolean isBoolean = adSettings3.values.get(adSettingKey3).booleanValue();
                    // With caching on, the current time and the raw request JSON are stored under
                    // the request id and the cache is trimmed, all under the cache lock. A
                    // repeated id replaces the earlier entry.
                    if (isBoolean) {
                        RequestCache cache = ((SignalService)second).requestCache;
                        String s = info.requestJson;

                        synchronized (cache) {
                            Pair<Long, String> pair = new Pair<Long, String>(AdServices.instance.clock.currentTime(), s);
                            cache.entries.put(string, pair);
                            cache.trim();
                        }
                    }

                    ((SignalCallback)first).onSuccess(info.signal, info.requestJson, info.token);
                    // The "sgs" event is logged only after onSuccess returns; if onSuccess throws,
                    // the catch below logs the exception instead.
                    SignalService.logEvent((SignalService)second, "sgs", "rid", string);


                } catch (RemoteException remoteException) {
                    AppLogger.logException("", (Throwable)remoteException);

                }
                return;
            case (20):
                ((h2_2)task).i0((String)first, (SignalListener)second);
                return;
            default:
                ((h2_2)task).W0((AdRequestParams)first, (AdSignalParams)second);
                return;
        }
    }

    @Override
    public void sendPackageInfo(PackageSink packageSink) {
        // Tag 14 role: the handle wraps the context, and the stored string is sent with the
        // context's package name.
        Context context = (Context) first;
        String str = (String) second;
        packageSink.deliver(new ObjectHandle<>(context), str, context.getPackageName());
    }

    @Override
    public void onTaskError(Throwable throwable) {
        switch (tag){
            case(5):
            // Tag 5 role: the error is reported, then logged as an "sgf" event with the raw
            // message as reason, then sent to the callback. A null message is logged as null but
            // sent as "Internal error. null" after String.valueOf.
            String s = ((Throwable) throwable).getMessage();

            k1_2.d(AdServices.instance.reporting.e, AdServices.instance.reporting.f).a(throwable,"SignalGeneratorImpl.generateSignals");
            SignalService.logEvent((SignalService)second, "sgf", "sgf_reason", s);
                try {
                    s = String.valueOf(s);
                    ((SignalCallback)first).onFailure(s.length() != 0 ? "Internal error. ".concat(s) : new String("Internal error. "));

                }
                catch (RemoteException remoteException) {
                    AppLogger.logException("", (Throwable)remoteException);
                }
                return;

            default:
                // Errors for any other tag are dropped.
                return;
        }
    }

    @Override
    public SignalGenerator createSignalGenerator() {
        switch (tag){
            case(7):
                // Tag 7 comes from the context constructor, which stores the application context
                // and a fresh SignalConfig; the config's own createSignalGenerator supplies the
                // inner generator.
                return new SignalFactory((Context) first, ((SignalConfig) (SignalGeneratorProvider)second ).createSignalGenerator());
            case(16): {
                f2_2 signalContext = (f2_2)first;
                SignalGeneratorProvider provider = (SignalGeneratorProvider)second;
                // Tags 16 and 17 build the same worker from an f2_2 or a g2_2 context, with a
                // listener or observer bound to that context. The provider is asked for a new
                // generator on each call.
                return new SignalWorker(signalContext.j, provider.createSignalGenerator(), signalContext.y, signalContext.z, signalContext, new ContextListener(signalContext));
            }
            default: {
                g2_2 signalContext = (g2_2)first;
                SignalGeneratorProvider provider = (SignalGeneratorProvider)second;
                return new SignalWorker(signalContext.j, provider.createSignalGenerator(), signalContext.w, signalContext.x, signalContext, new ContextObserver(signalContext));
            }
        }
    }

    @Override
    public void onEngineFailure() {
        switch (tag){
            case(11):
                ((y1_2)first).c(new JsEngineException("Unable to obtain a JavascriptEngine."));
                ((JsEngineHandle)second).release();
                return;
            default:
                ((AdEventListener)((ListenerHolder)first).listener).onEvent((o0_2) second);
        }

    }

    public void executeOnPool(){
        ((TaskExecutor)second).executor.execute(new DispatchRunnable(this));
    }

    // Selects which of the merged behaviours this instance performs.
    public int tag;

    /**
     * Holds the first value stored by the constructor, for example a callback, a name, a context
     * or a map.
     */
    public Object first;
    /**
     * Holds the second value stored by the constructor, for example a service, an executor, bind
     * arguments or a handle.
     */
    public Object second;

    public TaskAdapter(DbOpenHelper dbOpenHelper) {
        tag = 0;
        second = dbOpenHelper;
        // The set is based on IdentityHashMap, so membership depends on reference identity, not
        // equals.
        first = Collections.newSetFromMap(new IdentityHashMap<>());
    }
    public TaskAdapter(int tag) {
        // Tag 27 leaves both slots null. For other tags, writes through the DataOutputStream in
        // second land in the 512-byte initial buffer held in first.
        if(tag==27) {
            this.tag = tag;
            return;
        }
        this.tag = tag;
        first = new ByteArrayOutputStream(512);
        second = new DataOutputStream(((ByteArrayOutputStream) first));
    }
    public TaskAdapter(String query, Object[] bindArgs) {
        tag = 1;
        first = query;
        second = bindArgs;
    }

    public TaskAdapter putParam(String key, String value) {
        ((Map)first).put(key, value);
        return this;
    }

    @Override
    public String getString() {
        // Only meaningful for constructors that store a String in first (tags 1, 3, 8, 14 and 20).
        return (String)first;
    }

    public TaskAdapter addSignalParam(AdSignalParams adSignalParams) {
        ((Map)first).put("gqi", adSignalParams.queryId);
        return this;
    }

    public TaskAdapter(AdRequestParams adRequestParams, AdSignalParams adSignalParams) {
        tag = 21;
        this.first = adRequestParams;
        this.second = adSignalParams;
    }
    public TaskAdapter(CustomEventAdapter customEventAdapter, MediationListener listener) {
        tag = 4;
        this.first = customEventAdapter;
        this.second = listener;
    }
    public TaskAdapter(JSONObject json, JsonConsumer consumer) {
        tag = 19;
        first = json;
        second = consumer;
    }
    public TaskAdapter(f2_2 context, SignalGeneratorProvider provider) {
        tag = 16;
        this.first = context;
        second = provider;
    }
    public TaskAdapter(g2_2 context, SignalGeneratorProvider provider) {
        tag = 17;
        this.first = context;
        second = provider;
    }
    public TaskAdapter(CachedSignals cachedSignals) {
        // Both tag-25 constructors share the tag: this one fills first and leaves second null, the
        // next does the reverse, so the filled slot tells them apart.
        tag = 25;
        this.first = cachedSignals;
        second = null;
    }
    public TaskAdapter(SignalStore signalStore) {
        tag = 25;
        first = null;
        second = signalStore;
    }


    public TaskAdapter(Executor executor, Set set) {
        tag = 24;
        second = executor;
        this.first = set;
    }
    public TaskAdapter(k9 context, JsConfig response) {
        tag = 28;
        this.first = context;
        this.second = response;
    }



    public TaskAdapter(String name) {
        // Builds a tag-1 query with no arguments, so bindArgs binds nothing.
        this(name, (Object[]) null);
    }
    public TaskAdapter(SignalService service, SignalCallback callback) {
        tag = 5;
        second = service;
        first = callback;
    }

    public TaskAdapter(Context context, String str, int tag) {
        this.tag = tag;
        // Only tag 14 keeps the given context and string; every other tag stores the application
        // context and a new SignalConfig with a null source and ignores str.
        if (tag != 14) {
            SignalConfig config = new SignalConfig();
            config.source = null;
            this.first = context.getApplicationContext();
            this.second = config;
            return;
        }
        this.first = context;
        this.second = str;
    }

    public TaskAdapter(TaskExecutor taskExecutor) {
        tag = 22;
        second = taskExecutor;
        this.first = new ConcurrentHashMap();
    }

    public TaskAdapter(SignalSource signalSource, byte[] bytes) {
        tag = 15;
        first = signalSource;
        second = bytes;
    }


    public TaskAdapter(ListenerHolder holder, o0_2 event) {
        tag = 23;
        first = holder;
        second = event;
    }

    public TaskAdapter(y1_2 engineCallback, JsEngineHandle engineHandle) {
        tag = 11;
        first = engineCallback;
        second = engineHandle;
    }
    public TaskAdapter(TaskHost host, Runnable runnable) {
        tag = 18;
        first = host;
        second = runnable;
    }

    public TaskAdapter(Handler handler, SignalEventSink writer) {
        tag = 9;
        // A null handler fails here, not later in postUpdate, which posts a SizeChangedTask to
        // this handler.
        Objects.requireNonNull(handler);
        first = handler;
        second = writer;
    }
    public TaskAdapter(MediationAdapter mediationAdapter, AdEventCallback adEventCallback) {
        tag = 12;
        // The adapter goes into second and the callback into first, the layout that h expects for
        // tag 12.
        second = mediationAdapter;
        first = adEventCallback;
    }
    public TaskAdapter(AdLoadCallback adLoadCallback, AdEventCallback adEventCallback) {
        tag = 13;
        first = adLoadCallback;
        second = adEventCallback;
    }

    public TaskAdapter(w0_2 engineHolder, JsEngine jsEngine) {
        tag = 10;
        // The holder goes into second and the engine into first, as onEngineLoaded reads them.
        second = engineHolder;
        this.first = jsEngine;
    }

    public void postUpdate(int i, int i2, int i3, float f) {
        ((Handler)first).post(new SizeChangedTask(this, i, i2, i3, f));
    }

    public TaskAdapter(String name, LoadCallback output) {
        tag = 3;
        this.first = name;
        second = output;
    }

    public TaskAdapter(String name, SignalListener listener) {
        tag = 20;
        this.first = name;
        second = listener;
    }

    public TaskAdapter(String name, String[] names) {
        tag = 8;
        this.first = name;
        second = names;
    }

    @Override
    public RequestPayload buildRequest() {
        // Tag 15 role: the payload comes from the wrapped source, and the stored bytes become a
        // buffer source whose length goes into the stream. A null byte array fails when its length
        // is read.
        SignalSource signalSource = (SignalSource) first;
        byte[] bytes = (byte[]) second;
        int i = d2_2.D;
        RequestPayload payload = signalSource.buildRequest();
        ByteBufferSource bufferSource = new ByteBufferSource<>(bytes);
        return new SignalStream(bufferSource, bytes.length, payload);
    }
}
