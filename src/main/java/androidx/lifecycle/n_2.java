/*
 * Static helpers: one lazily created lifecycle coroutine scope per Lifecycle, conversions between
 * coroutine completion states and result values, builders that wrap tasks and callables in
 * TaskImpl, a boolean precondition check, and Base64 encode and decode with a URL-safe switch. The
 * only shared data is the Lifecycle's scope reference, which f publishes with compareAndSet.
 */
package androidx.lifecycle;

import android.content.Context;
import android.util.Base64;

import com.lanbetec.mapbook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

import coroutines.BaseDispatcher;
import coroutines.CompletedExceptionally;
import coroutines.CompletedWithHandler;
import coroutines.CoroutineDispatcher;
import coroutines.Dispatchers;
import coroutines.SupervisorJob;

import work.RunnableCallable;
import work.Task;
import work.TaskExecutor;
import work.TaskFactory;
import work.TaskRunnable;

import ads.AdItem;
import builders.Builders;
import collections.CollectionHelper;
import collections.EmptyList;
import core.ResultHelper;
import core.Unit;
import coroutinecontext.Continuation;
import coroutinecontext.CoroutineContext;
import functions.ErrorHandler;
import helpers.Comparisons;
import helpers.Results;
import internal.MainDispatcherLoader;
import model.FolderItem;
import model.ImageItem;
import model.ImageSection;
import tasks.TaskImpl;
import util.CollectionUtils;

public final class n_2 {

    /**
     * Returns the cached scope, or builds one from a SupervisorJob plus the main dispatcher's
     * immediate variant; the owner must be an androidx.fragment.app.n_2, because its field U is
     * read directly.
     */
    public static final LifecycleCoroutineScope f(LifecycleOwner owner) {
        Lifecycle lifecycle = ((androidx.fragment.app.n_2) owner).U;
        LifecycleCoroutineScopeImpl scope;
        CoroutineDispatcher mainDispatcher;
        // If another thread stores a scope first, compareAndSet fails and the next pass returns
        // that thread's scope, so only one scope is ever stored.
        do {
            scope = (LifecycleCoroutineScopeImpl) lifecycle.mInternalScopeRef.get();
            if (scope != null) {
                return scope;
            }
            SupervisorJob job = new SupervisorJob(null);
            BaseDispatcher defaultDispatcher = Dispatchers.DEFAULT;
            mainDispatcher = MainDispatcherLoader.dispatcher;
            CoroutineContext scopeContext = CoroutineContext.Element.DefaultImpls.plus(job, mainDispatcher.getImmediate());
            scope = new LifecycleCoroutineScopeImpl(lifecycle, scopeContext);
        } while (!lifecycle.mInternalScopeRef.compareAndSet(null, scope));
        // Only the thread whose compareAndSet succeeded gets here, so i_2 is launched once per
        // stored scope.
        Builders.launch(scope, mainDispatcher.getImmediate(), 0, new i_2(scope, null), 2, null);
        return scope;
    }

    public static final <O> TaskImpl j(Task<O> task, Object key, TaskExecutor executor) {
        return new TaskImpl(executor, key, TaskExecutor.DEFAULT, Collections.emptyList(), task);
    }

    /**
     * The callable is submitted to the factory right away, before the TaskImpl exists.
     */
    public static final <O> TaskImpl l(Callable<O> callable, TaskFactory taskFactory, Object key, TaskExecutor executor) {
        return new TaskImpl(executor, key, TaskExecutor.DEFAULT, Collections.emptyList(), taskFactory.submit(callable));
    }

    public static void a(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }


    /**
     * A CompletedExceptionally state becomes a failure result carrying its cause; any other state
     * is returned unchanged as the value.
     */
    public static final <T> Object g(Object state, Continuation<? super T> continuation) {
        return state instanceof CompletedExceptionally ? Results.createFailure(((CompletedExceptionally) state).cause)
                : state;
    }

    /**
     * Inverse of g: a failure becomes CompletedExceptionally, a success with a handler becomes
     * CompletedWithHandler so the handler travels with the value, and a success without a handler
     * is returned as is.
     */
    public static final <T> Object h(Object result, ErrorHandler<? super Throwable, Unit> handler) {
        Throwable exception = ResultHelper.exceptionOrNull(result);
        if (exception == null) {
            if (handler != null) {
                result = new CompletedWithHandler(result, handler);
            }
        } else {
            result = new CompletedExceptionally(exception, false, 2);
        }
        return result;
    }

    public static String i(byte[] bytes, boolean urlSafe) {
        return Base64.encodeToString(bytes, urlSafe ? 11 : 2);
    }

    public static byte[] k(String encoded, boolean urlSafe) {
        // The same urlSafe flag pair is used in i, so text must be decoded with the urlSafe
        // setting it was encoded with.
        byte[] decoded = Base64.decode(encoded, urlSafe ? 11 : 2);
        // An empty result from non-empty input counts as a failure; an empty string passes.
        if (decoded.length == 0 && encoded.length() > 0) {
            throw new IllegalArgumentException(encoded.length() != 0 ? "Unable to decode ".concat(encoded)
                    : new String("Unable to decode "));
        }
        return decoded;
    }

    /**
     * Adapts the runnable to a Callable and delegates to l.
     */
    public static final TaskImpl m(TaskRunnable runnable, TaskFactory taskFactory, Object key, TaskExecutor executor) {
        return l(new RunnableCallable(runnable), taskFactory, key, executor);
    }
}
