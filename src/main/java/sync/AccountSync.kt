/*
 * Mirrors Firebase sign-in into the ACCOUNT_LINKED preference on every auth state change, so the
 * stored flag follows whoever is signed in.
 */
package sync

import androidx.datastore.preferences.core.edit
import app.flow.PreferencesRepository
import com.google.firebase.auth.FirebaseAuth
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Keeps the stored "account linked" flag in line with the signed-in Firebase user. */
@Singleton
class AccountSync @Inject constructor(private val prefs: PreferencesRepository) {
    fun start(scope: CoroutineScope) {
        FirebaseAuth.getInstance().addAuthStateListener { auth: FirebaseAuth ->
            val linked = auth.currentUser?.isAnonymous == false
            // Each write is launched on the given scope; a user that is absent or anonymous stores
            // false.
            scope.launch { prefs.dataStore.edit { it[PreferencesRepository.ACCOUNT_LINKED] = linked } }
        }
    }
}
