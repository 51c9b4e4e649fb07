/*
 * Builds one AccountUiState for the account screen by combining the identity service's profile,
 * the repository's countries and three local flows: form, status and session. Field edits go
 * through edit, which also clears any shown error. Submit and Google sign-in go through
 * launchAuth, which ignores calls while busy, records the outcome and refreshes the session. The
 * session is recomputed at startup, after each auth action or sign-out, and on every
 * signedInChanges emission. The justSignedIn and justSignedOut flags stay set until the screen
 * calls the matching consume method.
 */
package com.talrara.gestionfinancesperso.presentation.account

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.data.identity.GoogleAccount
import com.talrara.gestionfinancesperso.data.identity.IdentityAccountService
import com.talrara.gestionfinancesperso.data.identity.IdentityAuthException
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the account screen.
 *
 *  - Exposes the live sign-in state and account profile.
 *  - Provides form-state helpers (mode toggle, field updates) plus
 *    submit handlers for create-account / sign-in / sign-out.
 *  - Funnels exceptions from the identity provider into a localized
 *    error message the screen can render.
 */
@HiltViewModel
class AccountViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val identity: IdentityAccountService,
    repository: FinanceRepository
) : ViewModel() {

    /**
     * daysRemaining stays null until refreshSession first runs, because the initial Session is
     * built from isSignedIn alone.
     */
    private data class Session(
        val signedIn: Boolean,
        val daysRemaining: Int? = null
    )

    private val form = MutableStateFlow(AccountForm())
    /**
     * Auth actions replace the whole Status rather than copying it, so starting one clears any
     * earlier error and one-shot flags.
     */
    private data class Status(
        val busy: Boolean = false,
        val error: String? = null,
        val justSignedIn: Boolean = false,
        val justSignedOut: Boolean = false
    )

    private val status = MutableStateFlow(Status())
    private val session = MutableStateFlow(
        Session(signedIn = identity.isSignedIn())
    )

    /**
     * Any of the five sources emitting produces a new state. Upstream collection stops 5 seconds
     * after the last subscriber leaves. Until the first combined value, subscribers see a state
     * built from isSignedIn with every other field at its default.
     */
    val uiState: StateFlow<AccountUiState> = combine(
        identity.profile,
        repository.observeCountries(),
        form,
        status,
        session
    ) { profile, countries, frm, st, sess ->
        AccountUiState(
            sess.signedIn,
            profile,
            sess.daysRemaining,
            countries,
            frm,
            st.busy,
            st.error,
            st.justSignedIn,
            st.justSignedOut
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = AccountUiState(identity.isSignedIn())
    )

    init {
        viewModelScope.launch {
            // Only the first country code is read. It pre-fills the phone region only while the
            // form's region is still blank, so a region already chosen wins, and a null code
            // becomes an empty string.
            val fromSms = repository.observeCountryCode().first()
            form.update { f ->
                if (f.phoneCountryIso2.isBlank()) f.copy(phoneCountryIso2 = fromSms.orEmpty()) else f
            }
            // The profile is refreshed before the session within the same coroutine, so the
            // session read sees that refresh.
            identity.refreshProfileIfMissing()
            refreshSession()
        }
        viewModelScope.launch {
            // Keeps the session in step with any sign-in change the identity service reports, not
            // only changes made from this screen.
            identity.signedInChanges.collect {
                refreshSession()
            }
        }
    }

    fun setMode(mode: AccountMode) {
        edit { it.copy(mode = mode) }
    }

    /**
     * Names are cut to 40 characters, so a 45-character entry keeps its first 40.
     */
    fun onFirstName(v: String) = edit { it.copy(firstName = v.take(40)) }
    fun onLastName(v: String) = edit { it.copy(lastName = v.take(40)) }
    fun onEmail(v: String) = edit { it.copy(email = v.trim()) }
    fun onPassword(v: String) = edit { it.copy(password = v) }
    fun onPhoneCountryIso2(iso2: String) = edit {
        // For example, "fr" becomes "FR" and "usa" becomes "US".
        it.copy(phoneCountryIso2 = iso2.uppercase().take(2))
    }
    fun onPhoneNationalDigits(digits: String) = edit {
        // Non-digits are dropped and at most 15 digits are kept, so "+33 6 12" becomes "33612".
        it.copy(phoneNationalDigits = digits.filter(Char::isDigit).take(15))
    }

    fun submit() {
        // The form is captured before launching, so edits made while the request runs don't change
        // what is sent.
        val snapshot = form.value
        launchAuth {
            if (snapshot.mode == AccountMode.CREATE) {
                identity.signUp(
                    snapshot.firstName,
                    snapshot.lastName,
                    snapshot.email,
                    snapshot.password,
                    snapshot.phoneCountryIso2,
                    snapshot.phoneNationalDigits
                )
            } else {
                identity.signIn(snapshot.email, snapshot.password)
            }
        }
    }

    /**
     * Signs in with the Google identity the user picked.
     */
    fun signInWithGoogle(account: GoogleAccount) {
        launchAuth { identity.signInWithGoogle(account) }
    }

    /**
     * Shows a localized error when Google sign-in is not available,
     * instead of staying silent.
     */
    fun onGoogleUnavailable() {
        // Only the error changes here, and the next field edit clears it again.
        status.update {
            it.copy(error = context.getString(R.string.account_auth_google_unavailable))
        }
    }

    /**
     * The screen calls these after handling the one-shot event, so a later state emission doesn't
     * trigger it twice.
     */
    fun consumeSignedIn() = status.update { it.copy(justSignedIn = false) }
    fun consumeSignedOut() = status.update { it.copy(justSignedOut = false) }

    fun signOut() {
        if (status.value.busy) return
        viewModelScope.launch {
            status.value = Status(busy = true)
            // A failing sign-out is swallowed. justSignedOut is then taken from the actual state,
            // so it stays false if the user is still signed in.
            runCatching { identity.signOut() }
            refreshSession()
            status.value = Status(justSignedOut = !identity.isSignedIn())
        }
    }

    /**
     * Does nothing while another action is busy. The action reports failure through its Result
     * rather than by throwing.
     */
    private fun launchAuth(action: suspend () -> Result<Unit>) {
        if (status.value.busy) return
        viewModelScope.launch {
            status.value = Status(busy = true)
            val result = action()
            val errorKey = result.exceptionOrNull()?.let { errorLabel(it) }
            val justIn = result.isSuccess
            // error holds the already localized message, not the key. justSignedIn is set on
            // success of either create or sign-in.
            status.value = Status(busy = false, error = errorKey, justSignedIn = justIn)
            if (result.isSuccess) {
                // Reset the form, keeping only the chosen phone region.
                form.update { AccountForm(phoneCountryIso2 = it.phoneCountryIso2) }
            }
            // Runs after the form reset, whether the action succeeded or failed.
            refreshSession()
        }
    }

    private suspend fun refreshSession() {
        val signed = identity.isSignedIn()
        val remaining = identity.daysRemainingAnonymous()
        session.value = Session(signedIn = signed, daysRemaining = remaining)
    }

    private fun edit(block: (AccountForm) -> AccountForm) {
        form.update(block)
        // Every field edit wipes the current error, so a message disappears as soon as the user
        // corrects input.
        status.update { it.copy(error = null) }
    }

    /**
     * Maps a thrown [IdentityAuthException] onto a localized string.
     * Anything else falls back to the generic message so raw exception
     * text never reaches the UI.
     */
    private fun errorLabel(t: Throwable): String {
        val key = (t as? IdentityAuthException)?.messageKey
        val res = when (key) {
            "account_auth_bad_credentials" -> R.string.account_auth_bad_credentials
            "account_auth_email_in_use" -> R.string.account_auth_email_in_use
            "account_auth_weak_password" -> R.string.account_auth_weak_password
            "account_auth_invalid_email" -> R.string.account_auth_invalid_email
            "account_auth_name_required" -> R.string.account_auth_name_required
            "account_auth_invalid_phone" -> R.string.account_auth_invalid_phone
            "account_auth_user_not_found" -> R.string.account_auth_user_not_found
            "account_auth_network" -> R.string.account_auth_network
            else -> R.string.account_auth_generic
        }
        return context.getString(res)
    }
}
