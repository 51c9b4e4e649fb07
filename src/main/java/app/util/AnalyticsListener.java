/*
 * Callback interface that receives each analytics event through one method.
 */
package app.util;

public interface AnalyticsListener {
    void onEvent(events.AnalyticsEvent event);
}
