// Stand-in for Firebase App Check, which the registry does not serve: the start installs a provider
// factory and the HTTP client asks for a token before each call. No attestation service can be
// reached here, so no token is ever issued and the client sends its calls without one.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    private AppCheckProviderFactory providerFactory;

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        providerFactory = factory;
    }

    public Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        String reason = providerFactory == null ? "no provider installed" : "no attestation service here";
        return Tasks.forException(new FirebaseException("App Check token unavailable: " + reason));
    }
}
