/*
 * Opens a PreferenceStore named "com.google.android.gms.appid" for the given app and works out a
 * single identifier string. It prefers options.gcmSenderId; when that is null, it derives the
 * identifier from options.appId. checkDeleted is called before each read of the app's context or
 * options.
 */
package installations;

import app.core.PreferenceKeyFactory;

import platform.AppInstance;
import platform.SettingsActions;

import prefs.PreferenceKey;

import storage.PreferenceStore;

public final class InstallationIdentity {
    public static final PreferenceKey publicKeyPattern = PreferenceKeyFactory.create("|S||P|");
    public static final PreferenceKey idKeyPattern = PreferenceKeyFactory.create("|S|id");
    public static final String[] senderTypes = new String[]{"*", "FCM", "GCM", ""};
    public final String appId;
    public final PreferenceStore store;

    public InstallationIdentity(AppInstance app) {
        // triggers PreferenceStore's static initialisation
        Object defaultValue = PreferenceStore.defaultValue;
        app.checkDeleted();
        this.store = new PreferenceStore(app.context, "com.google.android.gms.appid");
        app.checkDeleted();
        SettingsActions options = app.options;
        String id = options.gcmSenderId;
        if (id == null) {
            app.checkDeleted();
            id = options.appId;
            // ids shaped like "1:x:y:z" or "2:x:y:z" yield their second segment
            if (id.startsWith("1:") || id.startsWith("2:")) {
                String[] parts = id.split(":");
                // Example: "1:42:x:y" splits into four parts and yields "42". A value that splits
                // into three or five parts yields null.
                if (parts.length != 4) {
                    id = null;
                } else {
                    id = parts[1];
                    // An empty second segment, as in "1::x:y", also yields null.
                    if (id.isEmpty()) {
                        id = null;
                    }
                }
            }
        }
        // The result is the sender id, or the app id unchanged when it starts with neither "1:"
        // nor "2:", or its second segment, or null.
        this.appId = id;
    }
}
