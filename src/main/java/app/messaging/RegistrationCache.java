/*
 * Holds a queue of stored registration entries and parses its head into a RegistrationToken
 * without removing it. RegistrationCallable creates or reuses the instance through the weak
 * instanceRef and sets store before handing it out. peekToken reads store.quaternary under that
 * deque's own lock.
 */
package app.messaging;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.regex.Pattern;

import messaging.MessagingHelper;

public final class RegistrationCache {
    public static WeakReference instanceRef;
    public MessagingHelper store;
    public final ScheduledThreadPoolExecutor executor;

    public RegistrationCache(SharedPreferences sharedPreferences, ScheduledThreadPoolExecutor scheduledThreadPoolExecutor) {
        this.executor = scheduledThreadPoolExecutor;
    }

    public final synchronized RegistrationToken peekToken() {
        String peek;
        MessagingHelper messagingHelper = this.store;
        synchronized ((ArrayDeque) messagingHelper.quaternary) {
            peek = (String) ((ArrayDeque) messagingHelper.quaternary).peek();
        }
        Pattern pattern = RegistrationToken.TOKEN_PATTERN;
        RegistrationToken registrationToken = null;
        // A null or empty head, as from an empty queue, yields null.
        if (!TextUtils.isEmpty(peek)) {
            // Entries are stored as two parts joined by "!"
            String[] split = peek.split("!", -1);
            if (split.length != 2) {
                split = null;
            }
            if (split != null) {
                return new RegistrationToken(split[0], split[1]);
            }
            return null;
        }
        return registrationToken;
    }
}
