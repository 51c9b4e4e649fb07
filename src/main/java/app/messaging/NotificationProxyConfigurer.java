/*
 * Runnable that switches the app's notification delegate on or off, then completes a task so a
 * caller can await the change. The constructor captures the context, the wanted setting and the
 * TaskCompletionSource. When the calling UID matches the app's own UID, run records a preference
 * flag and calls NotificationDelegate.enable or disable. Otherwise it only logs an error. Either
 * way the task receives a null result.
 */
package app.messaging;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import com.google.android.gms.tasks.TaskCompletionSource;

import app.notify.NotificationDelegate;
import app.prefs.PreferenceAccess;

public final class NotificationProxyConfigurer implements Runnable {
    public final Context context;
    public final boolean delegateEnabled;
    public final TaskCompletionSource taskSource;

    public NotificationProxyConfigurer(Context context, boolean delegateEnabled, TaskCompletionSource taskCompletionSource) {
        this.context = context;
        this.delegateEnabled = delegateEnabled;
        this.taskSource = taskCompletionSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        boolean enableDelegate = this.delegateEnabled;
        TaskCompletionSource taskCompletionSource = this.taskSource;
        try {
            // Only the app's own process may change its notification delegate
            boolean isOwnCaller = false;
            // Outside a Binder transaction, getCallingUid returns this process's own UID, so run
            // on the app's own executor this check passes; run while serving another app's IPC
            // call, it fails.
            if (Binder.getCallingUid() == context.getApplicationInfo().uid) {
                isOwnCaller = true;
            }
            if (isOwnCaller) {
                SharedPreferences.Editor edit = PreferenceAccess.getPreferences(context).edit();
                edit.putBoolean("proxy_notification_initialized", true);
                edit.apply();
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
                if (enableDelegate) {
                    NotificationDelegate.enable(notificationManager);
                } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                    NotificationDelegate.disable(notificationManager);
                }
            } else {
                Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
            }
        } finally {
            // The task completes on every path, including failures
            taskCompletionSource.trySetResult(null);
        }
    }
}
