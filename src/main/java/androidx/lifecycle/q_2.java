/*
 * Service that is its own LifecycleOwner: each service callback posts a matching event to a
 * ServiceLifecycleDispatcher, whose registry is returned as the lifecycle.
 */
package androidx.lifecycle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class q_2 extends Service implements LifecycleOwner {

    public final ServiceLifecycleDispatcher h = new ServiceLifecycleDispatcher(this);

    @Override
    public Lifecycle getLifecycle() {
        ServiceLifecycleDispatcher dispatcher = this.h;
        return dispatcher.mRegistry;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding counts as a start, so a service that is only bound still reaches ON_START; no
        // binder is returned.
        this.h.postDispatchRunnable(Lifecycle.Event.ON_START);
        return null;
    }

    @Override
    public void onCreate() {
        this.h.postDispatchRunnable(Lifecycle.Event.ON_CREATE);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        ServiceLifecycleDispatcher dispatcher = this.h;
        // ON_STOP is posted before ON_DESTROY so observers see the events in order, and both come
        // before super.onDestroy.
        dispatcher.postDispatchRunnable(Lifecycle.Event.ON_STOP);
        dispatcher.postDispatchRunnable(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        this.h.postDispatchRunnable(Lifecycle.Event.ON_START);
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The platform's default onStartCommand calls onStart, which posts ON_START.
        return super.onStartCommand(intent, flags, startId);
    }
}
