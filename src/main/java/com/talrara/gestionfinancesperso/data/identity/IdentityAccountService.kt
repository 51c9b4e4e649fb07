/*
 * Handles Firebase sign-up, sign-in and sign-out, and keeps a local copy of the user's profile in
 * preferences. Sign-up and Google sign-in first try to link the new credential to an open
 * anonymous session, while email sign-in signs in directly. After authentication, every sign-in
 * path ensures a user code through the license gateway, writes the profile to preferences, marks
 * the account linked in the repository and runs a full sync whose failure is ignored. Failures
 * come back as Result values holding an IdentityAuthException built from one of the companion's
 * string codes. Anonymous use is counted down from a stored start time, and the anonymous identity
 * is cleared when the count reaches zero.
 */
package com.talrara.gestionfinancesperso.data.identity

import app.auth.FinanceSyncRepository
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import app.flow.UserProfile
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.util.PhoneNumberSupport
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

@Singleton
class IdentityAccountService @Inject constructor(
    private val repository: FinanceRepository,
    private val licenseGateway: LicenseGateway,
    private val identityProfile: MoneywiseIdentityProfileClient,
    private val prefs: UserPreferencesDataStore,
    private val accountSync: FinanceSyncRepository,
) {
    /**
     * These string codes are what the sign-up checks and mapAuthFailure put into an
     * IdentityAuthException, so callers can branch on them.
     */
    companion object {
        const val AUTH_EMAIL_IN_USE = "account_auth_email_in_use"
        const val AUTH_BAD_CREDENTIALS = "account_auth_bad_credentials"
        const val AUTH_INVALID_EMAIL = "account_auth_invalid_email"
        const val AUTH_WEAK_PASSWORD = "account_auth_weak_password"
        const val AUTH_USER_NOT_FOUND = "account_auth_user_not_found"
        const val AUTH_GOOGLE_UNAVAILABLE = "account_auth_google_unavailable"
        const val AUTH_INVALID_PHONE = "account_auth_invalid_phone"
        const val AUTH_NAME_REQUIRED = "account_auth_name_required"
        const val AUTH_NETWORK = "account_auth_network"
        const val AUTH_GENERIC = "account_auth_generic"
    }

    /**
     * Emits a default UserProfile while nothing is stored, so collectors never receive null.
     */
    val profile: Flow<UserProfile> = prefs.profile.map { it ?: UserProfile() }

    /** Renvoie false si FirebaseAuth n'est pas disponible. */
    fun isSignedIn(): Boolean = runCatching {
        // A signed-in anonymous user counts as not signed in.
        auth.currentUser?.let { !it.isAnonymous } == true
    }.getOrDefault(false)
    /**
     * The instance is looked up on each access rather than held in a field, so a FirebaseAuth
     * failure only surfaces inside the caller that touches it.
     */
    private val auth: FirebaseAuth get() = FirebaseAuth.getInstance()

    /**
     * Emits true only for a non-anonymous user; no user or an anonymous one gives false. The
     * listener is removed when collection stops, and distinctUntilChanged drops repeated states.
     */
    val signedInChanges: Flow<Boolean> = callbackFlow {
        val listener = FirebaseAuth.AuthStateListener { trySend(it.currentUser?.isAnonymous == false) }
        auth.addAuthStateListener(listener)
        awaitClose { auth.removeAuthStateListener(listener) }
    }.distinctUntilChanged()

    /**
     * Gives null for an anonymous user, when no one is signed in, or when FirebaseAuth throws.
     */
    fun getEmail(): String? = runCatching {
        auth.currentUser?.takeIf { !it.isAnonymous }?.email
    }.getOrNull()

    suspend fun signUp(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        phoneCountryIso2: String?,
        phoneNationalDigits: String,
    ): Result<Unit> {
        // The name is checked before the phone, so a blank name is reported even when the phone is
        // also invalid.
        if (firstName.isBlank() || lastName.isBlank()) {
            return Result.failure(IdentityAuthException(AUTH_NAME_REQUIRED))
        }
        // A null country code is passed as an empty string. A parse failure returns before any
        // Firebase call is made.
        val phoneE164 = PhoneNumberSupport.parseNational(phoneCountryIso2.orEmpty(), phoneNationalDigits).getOrElse {
            return Result.failure(IdentityAuthException(AUTH_INVALID_PHONE))
        }
        return runCatching {
            val credential = EmailAuthProvider.getCredential(email.trim(), password)
            // linked is true only when an anonymous user was upgraded in place. It picks the
            // rollback below: unlink the password provider to get back the anonymous user, or
            // delete the newly created account.
            val linked = linkOrCreate(credential) {
                auth.createUserWithEmailAndPassword(email.trim(), password).await()
            }
            val userCode = licenseGateway.ensureUserCode()
            // The upsert failure is captured rather than thrown, so the rollback can run before it
            // is rethrown.
            val upsertResult = runCatching {
                identityProfile.upsertOnSignUp(email, firstName, lastName, phoneE164, phoneCountryIso2, userCode)
            }
            // Annule la creation du compte si le profil distant n'a pas pu etre enregistre.
            if (upsertResult.isFailure) {
                // Rollback errors are swallowed, so the upsert failure is the one that getOrThrow
                // rethrows and mapAuthFailure maps.
                runCatching {
                    val currentUser = auth.currentUser
                    if (linked) currentUser?.unlink("password")?.await() else currentUser?.delete()?.await()
                }
            }
            upsertResult.getOrThrow()
            // A failed display-name update is ignored; the local profile is written anyway.
            runCatching {
                auth.currentUser?.updateProfile(
                    UserProfileChangeRequest.Builder().setDisplayName("${firstName.trim()} ${lastName.trim()}").build(),
                )?.await()
            }
            // The local copy of the email is trimmed and lowercased.
            prefs.setProfile(
                UserProfile(
                    firstName = firstName.trim(),
                    lastName = lastName.trim(),
                    phoneE164 = phoneE164,
                    email = email.trim().lowercase(),
                ),
            )
            // daysRemainingAnonymous and maybePurgeAnonymousIdentity check this flag first, so
            // once it is set the anonymous countdown and purge no longer apply.
            repository.setAccountLinked(true)
            // The account's backup is restored then pushed; a sync failure does not fail the sign-up.
            runCatching { accountSync.syncAll() }
        }.fold(
            onSuccess = { Result.success(Unit) },
            onFailure = { Result.failure(mapAuthFailure(it)) },
        )
    }

    /**
     * Any open anonymous session is replaced rather than linked. If ensureUserCode or the profile
     * sync throws, the result is a failure even though Firebase has already signed the user in.
     */
    suspend fun signIn(email: String, password: String): Result<Unit> = runCatching {
        auth.signInWithEmailAndPassword(email.trim(), password).await()
        licenseGateway.ensureUserCode()
        syncProfileAfterSignIn(email)
        repository.setAccountLinked(true)
        // The account's backup is restored then pushed; a sync failure does not fail the sign-in.
        runCatching { accountSync.syncAll() }
    }.fold(
        onSuccess = { Result.success(Unit) },
        onFailure = { Result.failure(mapAuthFailure(it)) },
    )

    suspend fun signInWithGoogle(account: GoogleAccount): Result<Unit> = runCatching {
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        // The Boolean result of linkOrCreate is not used, because this path has no rollback.
        linkOrCreate(credential) {
            auth.signInWithCredential(credential).await()
        }
        val userCode = licenseGateway.ensureUserCode()
        val remote = identityProfile.fetch()
        // The remote profile is written from the Google names only when it is missing or its full
        // name is blank, and it keeps any remote phone. A failure of that write is ignored.
        if (remote == null || remote.fullName.isBlank()) {
            runCatching {
                identityProfile.upsertOnSignUp(
                    email = account.email,
                    firstName = account.givenName,
                    lastName = account.familyName,
                    phoneE164 = remote?.phoneE164,
                    phoneCountryIso2 = null,
                    userCode = userCode,
                )
            }
        }
        // Remote names win when they are not blank. For example, remote "Ana" with a blank last
        // name and Google family name "Diaz" gives Ana Diaz.
        val first = remote?.firstName?.takeIf { it.isNotBlank() } ?: account.givenName
        val last = remote?.lastName?.takeIf { it.isNotBlank() } ?: account.familyName
        val phone = remote?.phoneE164.orEmpty()
        prefs.setProfile(UserProfile(first, last, phone, account.email.lowercase()))
        repository.setAccountLinked(true)
        // The account's backup is restored then pushed; a sync failure does not fail the sign-in.
        runCatching { accountSync.syncAll() }
    }.fold(
        onSuccess = { Result.success(Unit) },
        onFailure = { Result.failure(mapAuthFailure(it)) },
    )

    /**
     * Only the local profile is reset; the linked flag in the repository is left as it is.
     */
    suspend fun signOut() {
        auth.signOut()
        prefs.setProfile(UserProfile())
    }

    /** Complete le profil local si absent (session deja ouverte). */
    suspend fun refreshProfileIfMissing() {
        // Nothing is done for anonymous users, or when a stored profile already has a name.
        if (!isSignedIn()) return
        val current = profile.first()
        if (current.fullName.isNotBlank()) return
        syncProfileAfterSignIn(getEmail().orEmpty())
    }

    /**
     * Gives null once the account is linked or a non-anonymous user is signed in. With no stored
     * start time, the full 30 days are reported.
     */
    suspend fun daysRemainingAnonymous(): Int? {
        if (repository.observeAccountLinked().first() || isSignedIn()) return null
        val start = repository.observeAnonymousStartedAt().first() ?: return 30
        // 86_400_000 ms is one day, and integer division drops partial days. For example, 29.9
        // days elapsed counts as 29 and leaves 1, while 45 days gives 30 − 45, raised to 0.
        val elapsed = ((System.currentTimeMillis() - start) / 86_400_000L).toInt()
        return (30 - elapsed).coerceAtLeast(0)
    }

    suspend fun maybePurgeAnonymousIdentity() {
        if (repository.observeAccountLinked().first() || isSignedIn()) return
        val days = daysRemainingAnonymous() ?: return
        if (days <= 0) {
            // ensureUserCode runs right after the anonymous identity is cleared, so a user code is
            // ensured again.
            repository.clearAnonymousIdentity()
            licenseGateway.ensureUserCode()
        }
    }

    /**
     * With no current user, or a non-anonymous one, the fallback runs and false is returned. For
     * an anonymous user, the credential is linked and true is returned. On a collision, email
     * credentials rethrow, while other providers sign in to the existing account, leaving the
     * anonymous user behind, and return false.
     */
    private suspend fun linkOrCreate(credential: AuthCredential, fallback: suspend () -> Unit): Boolean {
        val user = auth.currentUser
        if (user == null || !user.isAnonymous) {
            fallback()
            return false
        }
        try {
            user.linkWithCredential(credential).await()
            return true
        } catch (e: FirebaseAuthUserCollisionException) {
            if (credential.provider == EmailAuthProvider.PROVIDER_ID) throw e
            auth.signInWithCredential(credential).await()
            return false
        }
    }

    /**
     * Returns without writing when no user is signed in. Names come from the remote profile when
     * its full name is not blank, otherwise from the Firebase display name. The phone only ever
     * comes from the remote profile. Firebase's email is preferred over the fallback email.
     */
    private suspend fun syncProfileAfterSignIn(fallbackEmail: String) {
        val firebaseUser = auth.currentUser ?: return
        val remote = identityProfile.fetch()
        val display = remote?.takeIf { it.fullName.isNotBlank() } ?: splitDisplayName(firebaseUser.displayName)
        val first = display?.firstName.orEmpty()
        val last = display?.lastName.orEmpty()
        val phone = remote?.phoneE164.orEmpty()
        val userEmail = (firebaseUser.email ?: fallbackEmail).trim().lowercase()
        prefs.setProfile(
            UserProfile(
                firstName = first,
                lastName = last,
                phoneE164 = phone,
                email = userEmail,
            ),
        )
    }

    /**
     * For example, "  Jean  Paul Martin " gives first name Jean and last name "Paul Martin". A
     * single word leaves the last name empty, and a null or blank name gives null.
     */
    private fun splitDisplayName(displayName: String?): UserProfile? {
        val parts = displayName?.trim()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }.orEmpty()
        if (parts.isEmpty()) return null
        return UserProfile(
            firstName = parts.first(),
            lastName = parts.drop(1).joinToString(" "),
        )
    }

    /**
     * An IdentityAuthException passes through unchanged, so the name and phone codes survive.
     * Codes are matched by case-insensitive substring; a FirebaseNetworkException becomes
     * AUTH_NETWORK, and anything else unrecognised or not a FirebaseAuthException AUTH_GENERIC.
     */
    private fun mapAuthFailure(error: Throwable): IdentityAuthException = when (error) {
        is IdentityAuthException -> error
        else -> {
            // Errors that are not a FirebaseAuthException get an empty code, which matches none of
            // the checks below.
            val code = (error as? FirebaseAuthException)?.errorCode.orEmpty()
            when {
                code.contains("ERROR_EMAIL_ALREADY_IN_USE", ignoreCase = true) ||
                    code.contains("ERROR_CREDENTIAL_ALREADY_IN_USE", ignoreCase = true) ->
                    IdentityAuthException(AUTH_EMAIL_IN_USE)
                code.contains("ERROR_WRONG_PASSWORD", ignoreCase = true) ||
                    code.contains("ERROR_INVALID_CREDENTIAL", ignoreCase = true) ->
                    IdentityAuthException(AUTH_BAD_CREDENTIALS)
                code.contains("ERROR_USER_NOT_FOUND", ignoreCase = true) ->
                    IdentityAuthException(AUTH_USER_NOT_FOUND)
                code.contains("ERROR_WEAK_PASSWORD", ignoreCase = true) ->
                    IdentityAuthException(AUTH_WEAK_PASSWORD)
                code.contains("ERROR_INVALID_EMAIL", ignoreCase = true) ->
                    IdentityAuthException(AUTH_INVALID_EMAIL)
                // The FirebaseNetworkException type is tested only after every error-code check
                // has failed.
                code.contains("ERROR_NETWORK", ignoreCase = true) ||
                    error is FirebaseNetworkException -> IdentityAuthException(AUTH_NETWORK)
                else -> IdentityAuthException(AUTH_GENERIC)
            }
        }
    }
}
