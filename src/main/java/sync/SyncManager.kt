package sync

import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.tasks.await

/** Keeps a Firebase user signed in, anonymous until an account is linked, for the shared features. */
@Singleton
class SyncManager @Inject constructor() {
    suspend fun ensureSignedIn() {
        val auth = FirebaseAuth.getInstance()
        // A failed sign-in leaves the app usable offline; the next start tries again.
        if (auth.currentUser == null) runCatching { auth.signInAnonymously().await() }
    }
}
