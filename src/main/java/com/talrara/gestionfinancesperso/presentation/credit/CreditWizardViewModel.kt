/*
 * Runs the credit wizard. All its data lives in one CreditWizardUiState flow that the setters
 * update as the user types and the screen reads. init fills in the currency, a reference rate from
 * the catalog and the bank names already in use. next moves through WizardStep in declaration
 * order and, at RECEIVED, asks ReverseCreditUseCase for a diagnosis and shows RESULT. save needs
 * that diagnosis and writes, in order, the credit, then optionally a monthly commitment linked to
 * it, then the credit budget lines for the current year.
 */
package com.talrara.gestionfinancesperso.presentation.credit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.CreditSource
import com.talrara.gestionfinancesperso.domain.model.RateBasis
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewCommitment
import com.talrara.gestionfinancesperso.domain.repository.NewCredit
import com.talrara.gestionfinancesperso.domain.usecase.DetectDuplicateCommitmentsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.EnsureCreditBudgetLinesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ReverseCreditUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Guide « suivi de crédit » : une donnée par étape, puis le diagnostic et l'enregistrement. */
@HiltViewModel
class CreditWizardViewModel @Inject constructor(
    private val repository: FinanceRepository,
    private val reverse: ReverseCreditUseCase,
    private val catalog: CatalogManager,
    private val detectDuplicates: DetectDuplicateCommitmentsUseCase,
    private val ensureCreditLines: EnsureCreditBudgetLinesUseCase,
) : ViewModel() {

    /**
     * Every change goes through update with copy, so the init load and the setters each change
     * only their own fields and keep the others.
     */
    private val _uiState = MutableStateFlow(CreditWizardUiState())
    val uiState: StateFlow<CreditWizardUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            val currency = repository.defaultCurrency()
            // A failure while fetching the reference rate leaves it null instead of stopping the
            // load; reverse then receives null.
            val reference = runCatching { catalog.creditReferenceRateBps() }.getOrNull()
            // Only the first snapshot of credits is read. Each name keeps only its part before " ·
            // ", so "X · Y" suggests X, and repeated names are removed.
            val banks = repository.observeCredits().first().map { it.bankName.substringBefore(" · ") }.distinct()
            _uiState.update { it.copy(currency = currency, referenceRateBps = reference, knownBanks = banks) }
        }
    }

    fun onBank(v: String) = _uiState.update { it.copy(bank = v) }
    fun onPurpose(v: String) = _uiState.update { it.copy(purpose = v) }
    fun onPayment(v: String) = _uiState.update { it.copy(paymentText = v) }
    /**
     * Non-digit characters are dropped as they are typed, so "36m" becomes "36".
     */
    fun onTerm(v: String) = _uiState.update { it.copy(termText = v.filter { c -> c.isDigit() }) }
    fun onFirstDue(epochMs: Long) = _uiState.update { it.copy(firstDueEpochMs = epochMs) }
    /**
     * Typing a contract amount clears contractUnknown, and onReceived does the same for
     * receivedUnknown.
     */
    fun onContract(v: String) = _uiState.update { it.copy(contractText = v, contractUnknown = false) }
    fun onContractUnknown(unknown: Boolean) = _uiState.update { it.copy(contractUnknown = unknown) }
    fun onReceived(v: String) = _uiState.update { it.copy(receivedText = v, receivedUnknown = false) }
    fun onReceivedUnknown(unknown: Boolean) = _uiState.update { it.copy(receivedUnknown = unknown) }
    fun onMarkPastPaid(v: Boolean) = _uiState.update { it.copy(markPastPaid = v) }
    fun onAddObligation(v: Boolean) = _uiState.update { it.copy(addObligation = v) }

    /** Étape suivante ; l'étape « montant reçu » calcule le diagnostic et mène au résultat. */
    fun next() {
        val s = _uiState.value
        // Nothing happens while canGoNext is false.
        if (!s.canGoNext) return
        if (s.step == WizardStep.RECEIVED) {
            // A missing payment or term throws inside runCatching, so its message ("payment" or
            // "term") goes into error and the step stays RECEIVED. Any failure of reverse is
            // handled the same way.
            runCatching {
                reverse.invoke(
                    paymentMinor = s.paymentMinor ?: error("payment"),
                    termMonths = s.termMonths ?: error("term"),
                    firstDueEpochMs = s.firstDueEpochMs,
                    contractPrincipalMinor = s.contractMinor,
                    receivedMinor = s.receivedMinor,
                    referenceRateBps = s.referenceRateBps,
                )
            }.onSuccess { d -> _uiState.update { it.copy(step = WizardStep.RESULT, diagnosis = d, error = null) } }
                .onFailure { e -> _uiState.update { it.copy(error = e.message) } }
        } else {
            // The wizard moves to the next WizardStep by ordinal, so the order of the enum is the
            // order of the steps. Each move clears error.
            _uiState.update { it.copy(step = WizardStep.entries[s.step.ordinal + 1], error = null) }
        }
    }

    fun back() {
        val s = _uiState.value
        // At the first step back does nothing. Otherwise it clears the duplicate warning but keeps
        // the diagnosis and every typed value.
        if (s.step.ordinal > 0) _uiState.update { it.copy(step = WizardStep.entries[s.step.ordinal - 1], duplicate = false) }
    }

    /** Enregistre le crédit diagnostiqué, et son échéance mensuelle si demandé. */
    fun save() {
        val s = _uiState.value
        // Without a diagnosis, save returns at once.
        val d = s.diagnosis ?: return
        // save also returns while a save is running or after a credit has been saved, so a second
        // tap stops here.
        if (s.saving || s.savedCreditId != null) return
        // saving is set before the coroutine starts, so the guard above already sees it on the
        // next call.
        _uiState.update { it.copy(saving = true) }
        viewModelScope.launch {
            runCatching {
                val currency = s.currency?.isoCode ?: repository.defaultCurrency().isoCode
                // When label is blank, the bank field is used as the name.
                val bankName = s.label.ifBlank { s.bank }
                // This Credit is built only for comparison with the stored credits; its id and
                // last field are zero, and it is never written.
                val candidate = Credit(
                    0L, bankName, d.principalMinor, d.nominalRateBps, d.termMonths, d.firstDueEpochMs,
                    currency, CreditSource.MANUAL, 0L,
                )
                // On a match nothing is written. duplicate is set for the screen and saving is
                // reset, so the user can go back and change the input.
                if (detectDuplicates.matchesExisting(candidate, repository.observeCredits().first()) != null) {
                    _uiState.update { it.copy(saving = false, duplicate = true) }
                    return@launch
                }
                // addCredit returns the new id, which links the commitment below. With
                // markPastPaid on, paidBeforeEpochMs is set to the current time.
                val creditId = repository.addCredit(
                    NewCredit(
                        bankName = bankName,
                        principalMinor = d.principalMinor,
                        annualRateBps = d.nominalRateBps,
                        termMonths = d.termMonths,
                        firstDueEpochMs = d.firstDueEpochMs,
                        currencyCode = currency,
                        source = CreditSource.MANUAL,
                        schedule = d.schedule,
                        receivedMinor = d.receivedMinor,
                        effectiveRateBps = d.effectiveRateBps,
                        rateEstimated = d.rateBasis == RateBasis.ESTIMATED,
                        paidBeforeEpochMs = if (s.markPastPaid) System.currentTimeMillis() else null,
                    ),
                )
                if (s.addObligation) {
                    // The due day comes from the first due date in the device's default time zone
                    // and is clamped to 1..28, so a first due date on the 31st gives day 28.
                    val day = Calendar.getInstance().apply { timeInMillis = d.firstDueEpochMs }
                        .get(Calendar.DAY_OF_MONTH).coerceIn(1, 28)
                    // The commitment is a monthly fixed charge for the diagnosed payment, tied to
                    // the new credit through sourceCreditId.
                    repository.addCommitment(
                        NewCommitment(
                            title = "\u00c9ch\u00e9ance \u00b7 $bankName",
                            kind = CommitmentKind.FIXED_CHARGE,
                            amountMinor = d.paymentMinor,
                            currencyCode = currency,
                            frequency = CommitmentFrequency.MONTHLY,
                            payoutMonth = null,
                            dayOfMonth = day,
                            sourceCreditId = creditId,
                        ),
                    )
                }
                // A failure here is swallowed, so the credit still counts as saved. Lines are
                // ensured only for the current calendar year.
                runCatching { ensureCreditLines(Calendar.getInstance().get(Calendar.YEAR)) }
                // savedCreditId marks the wizard as done and makes the guard above refuse any
                // later save.
                _uiState.update { it.copy(saving = false, savedCreditId = creditId) }
            }.onFailure { e -> _uiState.update { it.copy(saving = false, error = e.message) } }
        }
    }
}
