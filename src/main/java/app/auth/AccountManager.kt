/*
 * Manages a Firebase Auth account on top of local preferences and a remote profile store: it
 * counts down a 30-day trial, upgrades an anonymous user by linking a Google or email/password
 * credential, signs users in, and keeps the locally saved UserProfile in line with the remote one.
 * The three sign-in methods share one sequence: authenticate, get a referral code from
 * licenseGateway, read or write the remote profile, save a UserProfile to prefs, then call
 * repository.resetLocalData before accountSync.syncAll. They return a Result whose failures
 * toAuthException turns into message keys. Failures of syncAll, and some profile writes, are
 * swallowed. No auth state is kept in fields; the current user is read from
 * FirebaseAuth.getInstance() through the companion each time.
 */
package app.auth

import app.cycle.PhoneNumbers
import app.flow.PreferencesRepository
import app.flow.UserProfile
import app.subscription.SubscriptionManager
import app.sync2.FinanceStore
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.EmailAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthUserCollisionException
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.userProfileChangeRequest
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.talrara.gestionfinancesperso.data.identity.IdentityAuthException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class AccountManager(
    private val repository: FinanceStore,
    private val licenseGateway: SubscriptionManager,
    private val identityProfile: UserProfileRepository,
    private val prefs: PreferencesRepository,
    private val accountSync: FinanceSyncRepository,
) {
    // On s'appuie sur le trialFlow de PreferencesRepository. On y ajoute l'écoute
    // de l'état Firebase Auth via le Flow exposé par currentUserFlow.
    val prefsFlow = prefs.trialFlow

    /**
     * The listener is registered only while a collector is active and removed in awaitClose when
     * that collector is cancelled. Each auth change pushes the current user, or null, with
     * trySend, whose result is ignored. distinctUntilChanged then drops a value equal to the one
     * just emitted.
     */
    val currentUserFlow = callbackFlow {
        val listener = FirebaseAuth.AuthStateListener { auth -> trySend(auth.currentUser) }
        firebaseAuth.addAuthStateListener(listener)
        awaitClose { firebaseAuth.removeAuthStateListener(listener) }
    }.distinctUntilChanged()

    companion object {
        // This is a getter, so FirebaseAuth.getInstance() is called again on each access rather
        // than cached.
        val firebaseAuth: FirebaseAuth get() = FirebaseAuth.getInstance()

        // A null user gives null == false, which is false. Any exception from getting the instance
        // or user also yields false, so callers treat "unknown" as not signed in.
        fun isPermanentUserSignedIn(): Boolean =
            runCatching { firebaseAuth.currentUser?.isAnonymous == false }.getOrDefault(false)

        // Codes are compared ignoring case, so "error_wrong_password" also maps to
        // account_auth_bad_credentials. A non-Firebase error has an empty code, so it can only
        // match the FirebaseNetworkException check or fall to account_auth_generic. An
        // IdentityAuthException passes through unchanged, so a value already mapped is never
        // remapped.
        fun toAuthException(error: Throwable): IdentityAuthException {
            if (error is IdentityAuthException) return error
            val fa = error as? FirebaseAuthException
            val code = fa?.errorCode.orEmpty()
            return IdentityAuthException(
                when {
                    code.equals("ERROR_EMAIL_ALREADY_IN_USE", true) ||
                        code.equals("ERROR_CREDENTIAL_ALREADY_IN_USE", true) -> "account_auth_email_in_use"
                    code.equals("ERROR_WRONG_PASSWORD", true) ||
                        code.equals("ERROR_INVALID_CREDENTIAL", true) -> "account_auth_bad_credentials"
                    code.equals("ERROR_USER_NOT_FOUND", true) -> "account_auth_user_not_found"
                    code.equals("ERROR_WEAK_PASSWORD", true) -> "account_auth_weak_password"
                    code.equals("ERROR_INVALID_EMAIL", true) -> "account_auth_invalid_email"
                    code.equals("ERROR_NETWORK", true) ||
                        error is FirebaseNetworkException -> "account_auth_network"
                    else -> "account_auth_generic"
                },
            )
        }
    }

    /**
     * Nombre de jours d'essai restants (30 au maximum, jamais négatif),
     * ou null si l'essai ne s'applique pas ou si un compte permanent est connecté.
     */
    suspend fun getRemainingTrialDays(): Int? {
        // The value from trialActiveFlow is a Boolean despite its name; when it is true, no day
        // count is returned.
        val trialStartMillis = repository.settings.trialActiveFlow.first()
        if (trialStartMillis || isPermanentUserSignedIn()) return null
        // No recorded start counts as a full trial of 30 days.
        val start = repository.settings.trialStartFlow.first() ?: return 30

        // Integer division drops partial days. A start 2.5 days ago gives dayDiff 2 and 28
        // remaining; a start 45 days ago gives -15, clamped to 0 below.
        val dayDiff = ((System.currentTimeMillis() - start) / (1000L * 60 * 60 * 24)).toInt()
        val remaining = 30 - dayDiff
        return if (remaining < 0) 0 else remaining
    }

    /**
     * Lie l'identifiant au compte anonyme courant et retourne true si la liaison a réussi.
     * Sans compte anonyme, exécute le bloc fourni ; en cas de collision (hors mot de passe),
     * connecte directement l'utilisateur avec l'identifiant. Retourne false dans ces deux cas.
     */
    suspend fun linkCredential(
        credential: AuthCredential,
        onSuccess: suspend () -> Unit,
    ): Boolean {
        // There are three outcomes. With no user or a permanent user, the block runs and false is
        // returned. A successful link returns true. A collision on a non-password credential signs
        // in with that credential and returns false.
        val currentUser = firebaseAuth.currentUser
        if (currentUser == null || !currentUser.isAnonymous) {
            onSuccess()
            return false
        }
        return try {
            currentUser.linkWithCredential(credential).await()
            true
        } catch (e: FirebaseAuthUserCollisionException) {
            // "password" is the email/password provider id. That collision is rethrown so the
            // caller fails, and toAuthException maps its code, instead of switching into the
            // existing account.
            if (credential.provider == "password") {
                throw e
            }
            firebaseAuth.signInWithCredential(credential).await()
            false
        }
    }

    /**
     * Traite la fin de l'essai pour un utilisateur sans compte permanent.
     */
    suspend fun syncLicenseState() {
        // These are the same two checks getRemainingTrialDays makes, so this method stops before
        // signing out anyone on an active flag or a permanent account.
        if (repository.settings.trialActiveFlow.first() || isPermanentUserSignedIn()) return
        val remaining = getRemainingTrialDays() ?: return
        if (remaining <= 0) {
            // Sign-out runs on the settings dispatcher. Only after it does the referral-code call
            // run, and only once the trial has reached 0 days.
            withContext(repository.settings.dispatcher) {
                firebaseAuth.signOut()
            }
            licenseGateway.getOrCreateReferralCode()
        }
    }

    suspend fun syncIdentity() {
        if (!isPermanentUserSignedIn()) return
        val trialProfile = prefs.trialFlow.first()
        // The name is filled only when the locally saved profile has a blank full name, so an
        // existing local name is never overwritten.
        if (trialProfile.fullName.isBlank()) {
            val email = runCatching {
                firebaseAuth.currentUser?.takeIf { !it.isAnonymous }?.email
            }.getOrNull()

            saveProfileName(email.orEmpty())
        }
    }

    suspend fun signInWithEmail(email: String, password: String): Result<Unit> =
        runCatching {
            // The email is trimmed for Firebase here, while saveProfileName below prefers the
            // signed-in user's own email and trims whichever it uses.
            firebaseAuth.signInWithEmailAndPassword(email.trim(), password).await()
            licenseGateway.getOrCreateReferralCode()
            saveProfileName(email)
            repository.resetLocalData()
            // resetLocalData runs first, then sync. A sync failure is ignored and does not fail
            // the sign-in.
            runCatching { accountSync.syncAll() }
            Unit
        }.recoverCatching {
            throw toAuthException(it)
        }

    suspend fun createAccount(account: GoogleAccount): Result<Unit> =
        runCatching {
            // The null argument is the access token; the Google credential rests on the ID token
            // alone.
            val credential = GoogleAuthProvider.getCredential(account.idToken, null)
            // With an anonymous user this links Google to it. Otherwise the block signs in with
            // the same credential.
            linkCredential(credential) {
                firebaseAuth.signInWithCredential(credential).await()
            }
            val code = licenseGateway.getOrCreateReferralCode()
            val existingProfile = identityProfile.fetchUserProfile()
            // The remote profile is written only when it is missing or has a blank full name. That
            // write's failure is swallowed, so the account stays signed in.
            if (existingProfile == null || existingProfile.fullName.isBlank()) {
                runCatching {
                    identityProfile.saveUserProfile(
                        email = account.email,
                        firstName = account.givenName,
                        lastName = account.familyName,
                        phone = existingProfile?.phone,
                        phoneCountry = null,
                        referralCode = code,
                    )
                }
            }
            // Remote names win when non-blank, so an earlier profile is not replaced by the Google
            // account's names.
            val effectiveFirstName = existingProfile?.firstName?.takeIf { it.isNotBlank() } ?: account.givenName
            val effectiveLastName = existingProfile?.lastName?.takeIf { it.isNotBlank() } ?: account.familyName
            prefs.saveProfile(
                UserProfile(
                    firstName = effectiveFirstName,
                    lastName = effectiveLastName,
                    phone = existingProfile?.phone.orEmpty(),
                    email = account.email.lowercase(),
                )
            )
            repository.resetLocalData()
            runCatching { accountSync.syncAll() }
            Unit
        }.recoverCatching { throw toAuthException(it) }

    suspend fun linkPhoneNumber(
        firstName: String,
        lastName: String,
        email: String,
        password: String,
        phoneCountry: String,
        phoneNational: String,
    ): Result<Unit> {
        // Checked before any network call, so a blank name never creates or links an account.
        if (firstName.isBlank() || lastName.isBlank()) {
            return Result.failure(IdentityAuthException("account_auth_name_required"))
        }

        // Every parse or validation error becomes account_auth_invalid_phone. For example, region
        // "fr" and "06 12 34 56 78" filter to "0612345678" and format as "+33612345678".
        val e164 = runCatching {
            val regionCode = phoneCountry.uppercase()
            val national = phoneNational.filter { it.isDigit() }
            if (national.isEmpty()) throw IllegalArgumentException("empty")

            val phoneUtil = PhoneNumbers.phoneUtil
            val phoneNumber = phoneUtil.parse(national, regionCode)

            if (!phoneUtil.isValidNumber(phoneNumber)) throw IllegalArgumentException("invalid")

            phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164)
        }.getOrNull() ?: return Result.failure(IdentityAuthException("account_auth_invalid_phone"))

        return runCatching {
            val credential = EmailAuthProvider.getCredential(email.trim(), password)
            // True means the anonymous user was upgraded in place. False means the block created
            // and signed in a new email account, because a password collision is rethrown rather
            // than returning false.
            val linkedOrUpgraded = linkCredential(credential) {
                firebaseAuth.createUserWithEmailAndPassword(email.trim(), password).await()
            }
            val code = licenseGateway.getOrCreateReferralCode()

            try {
                identityProfile.saveUserProfile(
                    email = email,
                    firstName = firstName,
                    lastName = lastName,
                    phone = e164,
                    phoneCountry = phoneCountry,
                    referralCode = code
                )
            } catch (e: Throwable) {
                // Profil non enregistré : on revient sur le compte (suppression s'il vient d'être créé)
                // avant de propager l'erreur.
                runCatching {
                    val user = firebaseAuth.currentUser
                    // A linked account is only reloaded, since deleting it would remove the user's
                    // existing anonymous data. A newly created account is deleted so no account
                    // remains without a profile. Errors in this rollback are ignored so the
                    // original error e is what propagates.
                    if (linkedOrUpgraded) {
                        user?.reload()?.await()
                    } else {
                        user?.delete()?.await()
                    }
                }
                throw e
            }

            // The display name is cosmetic; its failure is ignored after the profile has been
            // stored.
            runCatching {
                val profileUpdates = userProfileChangeRequest {
                    displayName = "${firstName.trim()} ${lastName.trim()}"
                }
                firebaseAuth.currentUser?.updateProfile(profileUpdates)?.await()
            }

            prefs.saveProfile(
                UserProfile(
                    firstName = firstName.trim(),
                    lastName = lastName.trim(),
                    phone = e164,
                    email = email.trim().lowercase(),
                )
            )
            repository.resetLocalData()
            runCatching { accountSync.syncAll() }
            Unit
        }.recoverCatching { throw toAuthException(it) }
    }

    suspend fun saveProfileName(email: String) {
        val user = firebaseAuth.currentUser ?: return
        val fetchedProfile = identityProfile.fetchUserProfile()
        // The remote profile is used when its full name is non-blank. Otherwise the Firebase
        // display name is split on whitespace: "  Marie  Claire Dupont " gives first name "Marie"
        // and last name "Claire Dupont", and "Madonna" gives an empty last name. A null or blank
        // display name leaves both names empty.
        val existing = fetchedProfile.let {
            if (it == null || it.fullName.isBlank()) {
                val parts = user.displayName
                    ?.trim()
                    ?.split(Regex("\\s+"))
                    ?.filter { it.isNotEmpty() }
                    .orEmpty()
                if (parts.isEmpty()) {
                    null
                } else {
                    UserProfile(
                        firstName = parts.first(),
                        lastName = parts.drop(1).joinToString(" "),
                    )
                }
            } else {
                it
            }
        }
        prefs.saveProfile(
            UserProfile(
                firstName = existing?.firstName.orEmpty(),
                lastName = existing?.lastName.orEmpty(),
                phone = fetchedProfile?.phone.orEmpty(),
                email = (user.email ?: email).trim().lowercase(),
            )
        )
    }
}
