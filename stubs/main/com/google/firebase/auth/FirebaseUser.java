// Stand-in for Firebase Auth's user (Firebase Auth is not served by the registry); see FirebaseAuth.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call here succeeds or fails before it returns, with no server behind it: reload does
 * nothing, and delete never asks for a recent sign-in, which Firebase can demand.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private String email;
    private String password;
    private String displayName;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public synchronized String getEmail() {
        return email;
    }

    public synchronized String getDisplayName() {
        return displayName;
    }

    /** Anonymous until an email account is linked to it. */
    public synchronized boolean isAnonymous() {
        return email == null;
    }

    synchronized boolean hasPassword(String candidate) {
        return password != null && password.equals(candidate);
    }

    synchronized void setPassword(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public Task<FirebaseUser> linkWithCredential(AuthCredential credential) {
        if (!EmailAuthProvider.PROVIDER_ID.equals(credential.getProvider())) {
            return Tasks.forException(new FirebaseAuthException(
                "ERROR_INVALID_CREDENTIAL", "Linking with " + credential.getProvider() + " is not available here."));
        }
        try {
            auth.register(this, credential.email, credential.secret);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
        auth.notifyListeners();
        return Tasks.forResult(this);
    }

    public Task<FirebaseUser> unlink(String provider) {
        if (EmailAuthProvider.PROVIDER_ID.equals(provider)) {
            auth.unregister(this);
            setPassword(null, null);
            auth.notifyListeners();
        }
        return Tasks.forResult(this);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        synchronized (this) {
            if (request.getDisplayName() != null) displayName = request.getDisplayName();
        }
        return Tasks.forResult(null);
    }

    public Task<Void> reload() {
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        auth.unregister(this);
        auth.notifyListeners();
        return Tasks.forResult(null);
    }

    /** An unsigned token naming this user, which the local API server reads to know the caller. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        JSONObject claims = new JSONObject();
        try {
            claims.put("user_id", uid).put("email", getEmail()).put("anonymous", isAnonymous());
        } catch (JSONException e) {
            return Tasks.forException(e);
        }
        byte[] bytes = claims.toString().getBytes(StandardCharsets.UTF_8);
        // A Firebase ID token is a signed JWT of three dot-joined parts, while this one is a
        // single part, the URL-safe Base64 of the claims JSON with padding kept.
        return Tasks.forResult(new GetTokenResult(Base64.getUrlEncoder().encodeToString(bytes)));
    }
}
