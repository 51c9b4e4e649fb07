package account

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AccountManager
import app.flow.UserProfile
import app.sync2.FinanceStore
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Drives the Account screen: turns the outputs of [AccountManager] and [FinanceStore] into
 * one [uiState] snapshot, owns the transient form, and turns button presses into calls.
 */
internal class AccountViewModel(
    private val context: Context,
    private val identity: AccountManager,
    repository: FinanceStore,
) : ViewModel() {

    private val _form = MutableStateFlow(AccountForm())
    private val _status = MutableStateFlow(Status())
    /** Session mirror; refreshed on open and after each session action. */
    private val sessionState = MutableStateFlow(
        Session(identity.isPermanentUserSignedIn, null)
    )

    /**
     * combine emits only once all five flows have; until then the initial value below is shown.
     * The prefs value is discarded and only triggers re-emission. WhileSubscribed(2000) keeps
     * upstream alive for 2 s after the last collector leaves.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val uiState: StateFlow<AccountUiState> =
        combine(
            identity.prefsFlow,
            flow { emitAll(repository.userProfileFlow) }
                .flatMapLatest { profile -> repository.allCountriesFlow.map { countries -> profile to countries } },
            _form,
            _status,
            sessionState,
        ) { _, (profile: UserProfile, countries: List<Country>),
            form: AccountForm, status: Status, session: Session ->
            AccountUiState(
                signedIn = session.signedIn,
                profile = profile,
                daysRemaining = session.daysRemaining,
                countries = countries,
                form = form,
                busy = status.busy,
                error = status.error,
                justSignedIn = status.justSignedIn,
                justSignedOut = status.justSignedOut,
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(2000),
            AccountUiState(
                signedIn = identity.isPermanentUserSignedIn,
                profile = UserProfile(),
                daysRemaining = null,
                countries = emptyList(),
                form = AccountForm(),
                busy = false,
                error = null,
                justSignedIn = false,
                justSignedOut = false,
            ),
        )

    /**
     * Both launch independently; neither waits for the other.
     */
    init {
        viewModelScope.launch { repository.ensureLocalSchema() }
        viewModelScope.launch { refreshSession() }
    }

    /**
     * Mode switches keep typed fields and, unlike updateForm, keep any error shown.
     */
    fun openSignIn() = _form.update { it.copy(mode = AccountMode.SIGN_IN) }

    fun openSignUp() = _form.update { it.copy(mode = AccountMode.CREATE) }

    // ---- field updates ----

    fun setFirstName(value: String) = updateForm { it.copy(firstName = value) }

    fun setLastName(value: String) = updateForm { it.copy(lastName = value) }

    fun setEmail(value: String) = updateForm { it.copy(email = value) }

    fun setPassword(value: String) = updateForm { it.copy(password = value) }

    /** Selecting a dial code stores the chosen country's ISO code. */
    fun selectCountry(iso2: String) = updateForm { it.copy(phoneCountryIso2 = iso2) }

    fun setPhoneNumber(value: String) = updateForm { it.copy(phoneNationalDigits = value) }

    // ---- session actions ----

    fun submit() = runAction { form ->
        if (form.mode == AccountMode.CREATE) {
            // Each name is trimmed, then the joined result: " Ana " and "" give "Ana".
            identity.registerAndSignIn(
                displayName = "${form.firstName.trim()} ${form.lastName.trim()}".trim(),
                email = form.email.trim(),
                password = form.password,
                phone = form.phoneNumber(),
            )
            // Drop the password from form state once registration succeeds.
            SignInResult(form.copy(password = ""), justSignedIn = true)
        } else {
            identity.signIn(email = form.email.trim(), password = form.password)
            SignInResult(form.copy(password = ""), justSignedIn = true)
        }
    }

    fun signInWithGoogle(idToken: String) = runAction { form ->
        identity.signInWithGoogleToken(idToken)
        // Rebuild the form from the signed-in profile rather than what the user had typed.
        // Keep their mode, and clear the password (Google used none).
        val profile = identity.profile!!
        // A null profile or email throws here, and runAction reports it as an error.
        val email = profile.email!!
        val profile_0 = AccountForm(
            mode = form.mode,
            firstName = profile.firstName,
            lastName = profile.lastName,
            email = email,
            password = "",
            phoneCountryIso2 = profile.iso2code,
            phoneNationalDigits = profile.phone,
        )
        SignInResult(profile_0)
    }

    fun signOut() = runAction {
        identity.signOut()
        // Reset to a blank CREATE form and flag the sign-out for the UI.
        SignInResult(AccountForm(), justSignedIn = false, justSignedOut = true)
    }

    /**
     * Leaves busy untouched.
     */
    fun clearMessages() = _status.update { it.copy(error = null, justSignedIn = false, justSignedOut = false) }

    /** Apply [block] to the form and clear any error shown. */
    private fun updateForm(block: (AccountForm) -> AccountForm) {
        _form.update(block)
        _status.update { it.copy(error = null) }
    }

    /** Refresh signedIn + the trial countdown. */
    private suspend fun refreshSession() {
        // Both fields are set together, so signedIn and the countdown change in one emission.
        sessionState.value =
            Session(identity.isPermanentUserSignedIn, identity.getRemainingTrialDays())
    }

    /** Internal result descriptor used by [runAction]. */
    private data class SignInResult(
        val form: AccountForm,
        val justSignedIn: Boolean = false,
        val justSignedOut: Boolean = false,
    )

    /**
     * Run a session-mutating [action] unless one is already running: set busy + clear error,
     * refresh the session snapshot right after, attach the action's outcome to the form +
     * status. On failure leaves the form intact so the user can correct and resubmit without
     * retyping.
     */
    private fun runAction(action: suspend (AccountForm) -> SignInResult) {
        /**
         * Checked before launching, so a press while an action runs is dropped rather than queued.
         */
        if (_status.value.busy) return
        viewModelScope.launch {
            // Replaces the whole status, clearing any earlier error and just-signed flags.
            _status.value = Status(busy = true)
            try {
                val result = action(_form.value)
                // Runs only after the action succeeds, so a failed action leaves the session
                // mirror unchanged.
                refreshSession()
                // The form is replaced only on success; on failure the typed fields, password
                // included, stay.
                _form.value = result.form
                _status.value = Status(
                    justSignedIn = result.justSignedIn,
                    justSignedOut = result.justSignedOut,
                )
            } catch (e: Exception) {
                // Exceptions without a message fall back to a generic text.
                _status.value = Status(
                    error = e.message ?: "Something went wrong. Please try again.",
                )
            }
        }
    }
}
