// Stand-in for Firebase Auth, which the registry does not serve: accounts live in this process only.
// It keeps an anonymous user, email and password accounts, linking an anonymous user to an email
// account, sign-out, and the error codes the app maps (ERROR_INVALID_EMAIL, ERROR_WEAK_PASSWORD,
// ERROR_EMAIL_ALREADY_IN_USE, ERROR_USER_NOT_FOUND, ERROR_WRONG_PASSWORD). Google sign-in needs
// Google's own service, so a Google credential is refused with ERROR_INVALID_CREDENTIAL.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every Task here is finished before it is returned, and listeners run on the calling thread,
 * whereas Firebase finishes its tasks later and calls auth state listeners on the main thread.
 */
public class FirebaseAuth {
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Email-and-password accounts by lowercased email. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private final List<AuthStateListener> listeners = new ArrayList<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void addAuthStateListener(AuthStateListener listener) {
        synchronized (this) {
            listeners.add(listener);
        }
        listener.onAuthStateChanged(this);
    }

    public synchronized void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each call makes a new anonymous user, whereas Firebase returns the anonymous user already
     * signed in.
     */
    public Task<FirebaseUser> signInAnonymously() {
        return signIn(new FirebaseUser(this, UUID.randomUUID().toString()));
    }

    public Task<FirebaseUser> createUserWithEmailAndPassword(String email, String password) {
        try {
            FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString());
            register(user, email, password);
            return signIn(user);
        } catch (FirebaseAuthException e) {
            return Tasks.forException(e);
        }
    }

    public Task<FirebaseUser> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user;
        synchronized (this) {
            user = accounts.get(email.trim().toLowerCase());
        }
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "No account for this email."));
        }
        if (!user.hasPassword(password)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is wrong."));
        }
        return signIn(user);
    }

    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        if (!EmailAuthProvider.PROVIDER_ID.equals(credential.getProvider())) {
            return Tasks.forException(new FirebaseAuthException(
                "ERROR_INVALID_CREDENTIAL", "Sign-in with " + credential.getProvider() + " is not available here."));
        }
        return signInWithEmailAndPassword(credential.email, credential.secret);
    }

    public void signOut() {
        synchronized (this) {
            currentUser = null;
        }
        notifyListeners();
    }

    /** Gives [user] the email account, after the same checks as account creation. */
    synchronized void register(FirebaseUser user, String email, String password) throws FirebaseAuthException {
        String key = email.trim().toLowerCase();
        if (!key.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new FirebaseAuthException("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
        }
        if (password == null || password.length() < 6) {
            throw new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more.");
        }
        if (accounts.containsKey(key)) {
            throw new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use.");
        }
        user.setPassword(key, password);
        accounts.put(key, user);
    }

    synchronized void unregister(FirebaseUser user) {
        accounts.values().remove(user);
        if (currentUser == user) currentUser = null;
    }

    private Task<FirebaseUser> signIn(FirebaseUser user) {
        synchronized (this) {
            currentUser = user;
        }
        notifyListeners();
        return Tasks.forResult(user);
    }

    /**
     * Listeners are called after each sign-in, link, email unlink and delete, even when the
     * signed-in user stays the same, whereas Firebase calls them only when the signed-in user
     * changes.
     */
    void notifyListeners() {
        List<AuthStateListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (AuthStateListener listener : copy) listener.onAuthStateChanged(this);
    }
}
