/*
 * Forwards analytics events to an AppMeasurementSdk, and keeps at most one listener object per
 * origin in a concurrent map. logEvent runs three EventValidator checks and calls the SDK only
 * when all three pass. getOrCreateListener picks a listener class from the origin and stores it in
 * the map. Both methods use the SDK given to the constructor, and the listeners it creates receive
 * that same SDK.
 */
package analytics2;

import android.os.Bundle;

import checks.RequireUtils;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import handles.ListenerHandle;

import app.core.holder.ChangeListener;
import app.core.holder.ContentCaptureTask;

import java.util.concurrent.ConcurrentHashMap;

import reporting.SummaryFormatter;

import validation.EventValidator;

public final class AnalyticsEventLogger implements ScreenComposables {
    /**
     * Declared volatile, so a value written by one thread is seen by readers on other threads.
     */
    public static volatile AnalyticsEventLogger instance;

    public final AppMeasurementSdk sdk;

    /**
     * Keyed by origin string, and filled only by getOrCreateListener.
     */
    public final ConcurrentHashMap listeners;

    public AnalyticsEventLogger(AppMeasurementSdk appMeasurementSdk) {
        RequireUtils.checkNotNull(appMeasurementSdk);
        this.sdk = appMeasurementSdk;
        this.listeners = new ConcurrentHashMap();
    }


    @Override // analytics2.ScreenComposables
    public final void logEvent(String origin, String name, Bundle bundle) {
        // The checks run in order: origin, then name with bundle, then the whole event. Any
        // failure drops the event silently, with no exception and no SDK call.
        if (EventValidator.isValidName(origin) && EventValidator.isValidParam(name, bundle) && EventValidator.isValidEvent(origin, name, bundle)) {
            // For origin "clx" with name "_ae", the bundle is changed in place by adding "_r" = 1
            // before logging, so the caller's Bundle keeps the extra key.
            if ("clx".equals(origin) && "_ae".equals(name)) {
                bundle.putLong("_r", 1L);
            }
            this.sdk.logEvent(origin, name, bundle);
        }
    }

    @Override // analytics2.ScreenComposables
    public final ListenerHandle getOrCreateListener(String origin, ChangeListener changeListener) {
        Object listener;
        if (!EventValidator.isValidName(origin)) {
            return null;
        }
        boolean isEmpty = origin.isEmpty();
        ConcurrentHashMap registered = this.listeners;
        // A listener is created only when the origin has no stored entry. An empty origin always
        // passes this test, but it matches neither branch below and so returns null.
        if (isEmpty || !registered.containsKey(origin) || registered.get(origin) == null) {
            // Only "fiam" and "clx" get a listener; any other origin leaves listener null.
            if ("fiam".equals(origin)) {
                listener = new ContentCaptureTask(this.sdk, changeListener);
            } else {
                listener = "clx".equals(origin) ? new SummaryFormatter(this.sdk, changeListener) : null;
            }
            if (listener != null) {
                registered.put(origin, listener);
                // The handle is built with 7 whichever origin was registered.
                return new ListenerHandle(7);
            }
        }
        // A repeat call for an origin that already has a listener also ends here, so the first
        // listener is never replaced.
        return null;
    }
}
