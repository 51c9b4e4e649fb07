/*
 * Checks the Firebase session before protected work: a missing user fails with auth_required, and
 * an anonymous user fails with linked_account_required.
 */
package app.evdalia

import com.google.firebase.auth.FirebaseAuth

class AuthGuard(private val api: HouseholdApi) {
  companion object {
    /** Requires a signed-in, non-anonymous Firebase user. */
    fun requireAuthenticated() {
      val auth = FirebaseAuth.getInstance()
      val user = auth.currentUser ?: throw IllegalStateException("auth_required")
      if (user.isAnonymous()) {
        throw IllegalStateException("linked_account_required")
      }
    }
  }
}
