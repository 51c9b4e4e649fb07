/*
 * Callable that produces a RegistrationTask backed by a process-wide RegistrationCache. call gets
 * or creates the cache under the RegistrationCache class lock, then wraps it with the captured
 * config, executor and context, plus a new RequestClient. Each call returns a fresh task, but the
 * tasks share one cache for as long as something keeps that cache strongly reachable.
 */
package app.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.dispatcher.Dispatcher;
import app.request.RequestClient;
import app.timestamp.AppRegistry;
import messaging.MessagingHelper;

public final class RegistrationCallable implements Callable {
    public final Context context;
    public final ScheduledThreadPoolExecutor executor;
    public final AnnualReportContinuation appConfig;
    public final AppRegistry preferences;
    public final FirebaseMessaging messaging;
    public final Dispatcher dispatcher;

    public RegistrationCallable(Context context, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor, AnnualReportContinuation annualReportContinuation, AppRegistry appRegistry, FirebaseMessaging firebaseMessaging, Dispatcher dispatcher) {
        this.context = context;
        this.executor = scheduledThreadPoolExecutor;
        this.appConfig = annualReportContinuation;
        this.preferences = appRegistry;
        this.messaging = firebaseMessaging;
        this.dispatcher = dispatcher;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        RegistrationCache registrationCache;
        Context context = this.context;
        ScheduledThreadPoolExecutor scheduledThreadPoolExecutor = this.executor;
        AnnualReportContinuation annualReportContinuation = this.appConfig;
        AppRegistry appRegistry = this.preferences;
        FirebaseMessaging firebaseMessaging = this.messaging;
        Dispatcher dispatcher = this.dispatcher;
        // Reuse the shared cache while it is still reachable, otherwise build a new one
        synchronized (RegistrationCache.class) {
            WeakReference weakReference = RegistrationCache.instanceRef;
            RegistrationCache cachedInstance = weakReference != null ? (RegistrationCache) weakReference.get() : null;
            // A null reference on the first call and a cleared one after the cache was collected
            // both lead here, building the cache from the preferences file opened with mode 0.
            if (cachedInstance == null) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
                registrationCache = new RegistrationCache(sharedPreferences, scheduledThreadPoolExecutor);
                // store is assigned under the instance's own monitor, the same one peekToken
                // holds, so later synchronized reads on other threads see the loaded queue.
                synchronized (registrationCache) {
                    registrationCache.store = MessagingHelper.loadQueue(sharedPreferences, scheduledThreadPoolExecutor);
                }
                // Only a weak reference is kept, so the cache can be collected once no task holds
                // it, and the next call then rebuilds it from preferences.
                RegistrationCache.instanceRef = new WeakReference<>(registrationCache);
            } else {
                registrationCache = cachedInstance;
            }
        }
        return new RegistrationTask(annualReportContinuation, registrationCache, new RequestClient(appRegistry, firebaseMessaging, dispatcher, 3), context, scheduledThreadPoolExecutor);
    }
}
