/*
 * Holds the state of the credit entry screen and turns it into a stored credit with its
 * amortization schedule. The form fields start from navigation arguments, and the schedule comes
 * either from the form through the schedule use case or from text recognized in a photo and parsed
 * by the OCR parser. persist() is shared by both save paths: it rejects duplicates of stored
 * credits, saves the credit and fills the pending fields. The prompt then either turns those
 * fields into a monthly commitment through confirmAutoRegister() or drops them through
 * dismissAutoRegister(). When showPreview is true, the schedule came from a photo import.
 */
package com.talrara.gestionfinancesperso.presentation.credit

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.ocr.AmortizationOcrParser
import com.talrara.gestionfinancesperso.data.ocr.OnDeviceTextRecognizer
import com.talrara.gestionfinancesperso.domain.model.AmortizationLine
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.Credit
import com.talrara.gestionfinancesperso.domain.model.CreditSource
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewCommitment
import com.talrara.gestionfinancesperso.domain.repository.NewCredit
import com.talrara.gestionfinancesperso.domain.usecase.BuildAmortizationScheduleUseCase
import com.talrara.gestionfinancesperso.domain.usecase.DetectDuplicateCommitmentsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.EnsureCreditBudgetLinesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import java.math.BigDecimal
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class CreditViewModel @Inject constructor(
    private val repository: FinanceRepository,
    private val buildSchedule: BuildAmortizationScheduleUseCase,
    private val recognizer: OnDeviceTextRecognizer,
    private val ocrParser: AmortizationOcrParser,
    private val detectDuplicates: DetectDuplicateCommitmentsUseCase,
    private val ensureCreditLines: EnsureCreditBudgetLinesUseCase,
    savedState: SavedStateHandle,
) : ViewModel() {

    /**
     * The only mutable state; every action publishes a changed copy, so the UI sees each step as a
     * whole.
     */
    private val _uiState = MutableStateFlow(CreditUiState())
    val uiState: StateFlow<CreditUiState> = _uiState.asStateFlow()

    init {
        // Arguments of credit_form?principal=…&rate=…&term=…&lender=… (the simulator's "record
        // it"); -1 and empty mean not given, so the form keeps its defaults.
        fun arg(name: String) = savedState.get<Any>(name)?.toString()?.takeIf { it.isNotEmpty() && it != "-1" }
        _uiState.update {
            it.copy(
                bankName = arg("lender") ?: it.bankName,
                principalText = arg("principal") ?: it.principalText,
                rateText = arg("rate") ?: it.rateText,
                termText = arg("term") ?: it.termText,
            )
        }
        // minorUnits comes from the default currency in the background, so it holds the
        // CreditUiState default until this coroutine has run.
        viewModelScope.launch {
            val units = repository.defaultCurrency().minorUnits
            _uiState.update { it.copy(minorUnits = units) }
        }
    }

    fun onBank(v: String) = _uiState.update { it.copy(bankName = v, status = null, error = null) }
    /**
     * Only digits are kept; persist() passes this number unchanged as principalMinor.
     */
    fun onPrincipal(v: String) = _uiState.update { it.copy(principalText = v.filter { c -> c.isDigit() }) }
    /**
     * Both '.' and ',' are kept because parseRateBps() turns a comma into a decimal point.
     */
    fun onRate(v: String) =
        _uiState.update { it.copy(rateText = v.filter { c -> c.isDigit() || c == '.' || c == ',' }) }
    fun onTerm(v: String) = _uiState.update { it.copy(termText = v.filter { c -> c.isDigit() }) }

    /**
     * Runs on the calling thread. showPreview is set to false so that saveManual() rebuilds from
     * the form instead of keeping the shown schedule; a missing value sets error to "principal" or
     * "term".
     */
    fun previewSchedule() {
        runCatching { buildFromForm() }
            .onSuccess { lines -> _uiState.update { it.copy(schedule = lines, showPreview = false, error = null) } }
            .onFailure { e -> _uiState.update { it.copy(error = e.message) } }
    }

    fun saveManual() {
        viewModelScope.launch {
            runCatching {
                // A schedule shown from a photo import is saved as is; otherwise the schedule is
                // rebuilt from the current form values.
                val lines = if (_uiState.value.showPreview) _uiState.value.schedule else buildFromForm()
                persist(lines, CreditSource.MANUAL)
            }.onFailure { e -> _uiState.update { it.copy(error = e.message) } }
        }
    }

    fun importFromPhoto(uri: Uri) {
        viewModelScope.launch {
            runCatching {
                val text = recognizer.recognize(uri)
                // Uses the first day of next month but keeps the current time of day, unlike
                // buildFromForm(), which resets it to midnight.
                val startMs = run {
                    val cal = Calendar.getInstance()
                    cal.set(Calendar.DAY_OF_MONTH, 1)
                    cal.add(Calendar.MONTH, 1)
                    cal.timeInMillis
                }
                ocrParser.parse(text, startMs).lines
            }.onSuccess { lines ->
                if (lines.isEmpty()) {
                    // An empty parse is not an exception, so it is reported with the "ocr_empty"
                    // key rather than a message.
                    _uiState.update { it.copy(error = "ocr_empty") }
                } else {
                    _uiState.update {
                        it.copy(
                            termText = lines.size.toString(),
                            schedule = lines,
                            showPreview = true,
                            error = null,
                        )
                    }
                }
            }.onFailure { e -> _uiState.update { it.copy(error = e.message) } }
        }
    }

    fun saveOcrPreview() {
        viewModelScope.launch {
            runCatching {
                // Saves whatever schedule is held; if it is empty, require() in persist() fails
                // and the failure text goes to error.
                val lines = _uiState.value.schedule
                persist(lines, CreditSource.OCR)
            }.onFailure { e -> _uiState.update { it.copy(error = e.message) } }
        }
    }

    private suspend fun persist(lines: List<AmortizationLine>, source: CreditSource) {
        require(lines.isNotEmpty())
        val s = _uiState.value
        // Uses the typed principal first, then the sum of the lines' principal parts when
        // positive. For example, an empty field with parts 400 and 600 gives 1000; if neither is
        // available, error("principal") throws.
        val principal = s.principalText.toLongOrNull()
            ?: lines.sumOf { it.principalMinor }.takeIf { it > 0 }
            ?: error("principal")
        val currency = repository.defaultCurrency().isoCode
        val start = lines.first().dueEpochMs
        val rateBps = parseRateBps(s.rateText)
        // A blank bank name is stored as "Banque".
        val bankName = s.bankName.ifBlank { "Banque" }
        // This credit is only built for the duplicate check and is never stored; the stored record
        // is the NewCredit below.
        val candidate = Credit(
            0L,
            bankName,
            principal,
            rateBps,
            lines.size,
            start,
            currency,
            source,
            0L,
        )
        // first() takes the current snapshot of stored credits, not later updates.
        val existing = repository.observeCredits().first()
        // On a match nothing is stored and the schedule is cleared; the pending fields and saved
        // are left as they were.
        if (detectDuplicates.matchesExisting(candidate, existing) != null) {
            _uiState.update {
                it.copy(
                    schedule = emptyList(),
                    showPreview = false,
                    status = "duplicate",
                )
            }
            return
        }
        val creditId = repository.addCredit(
            NewCredit(
                bankName = bankName,
                principalMinor = principal,
                annualRateBps = rateBps,
                termMonths = lines.size,
                firstDueEpochMs = start,
                currencyCode = currency,
                source = source,
                schedule = lines,
            ),
        )
        // Failures are swallowed, so the credit stays saved even if the budget lines for the
        // current year cannot be made.
        runCatching { ensureCreditLines(Calendar.getInstance().get(Calendar.YEAR)) }
        val dueCal = Calendar.getInstance().apply { timeInMillis = start }
        // Clamped so that the day exists in every month; a first due date on the 31st gives 28.
        val day = dueCal.get(Calendar.DAY_OF_MONTH).coerceIn(1, 28)
        // The first line's payment is offered as the monthly amount of the commitment.
        val monthlyMinor = lines.first().paymentMinor
        _uiState.update {
            it.copy(
                schedule = emptyList(),
                showPreview = false,
                status = "saved",
                saved = true,
                pendingCreditId = creditId,
                pendingPaymentMinor = monthlyMinor,
                pendingDueDay = day,
                pendingBankName = bankName,
                pendingCurrency = currency,
            )
        }
    }

    /**
     * Does nothing without a pending credit. An amount of zero or less falls back to the pending
     * payment, and the day is clamped to 1–28 again because it comes from the caller.
     */
    fun confirmAutoRegister(dayOfMonth: Int, amountMinor: Long) {
        viewModelScope.launch {
            val s = _uiState.value
            val creditId = s.pendingCreditId ?: return@launch
            repository.addCommitment(
                NewCommitment(
                    title = "\u00c9ch\u00e9ance \u00b7 ${s.pendingBankName}",
                    kind = CommitmentKind.FIXED_CHARGE,
                    amountMinor = if (amountMinor > 0) amountMinor else s.pendingPaymentMinor,
                    currencyCode = s.pendingCurrency,
                    payoutMonth = null,
                    frequency = CommitmentFrequency.MONTHLY,
                    dayOfMonth = dayOfMonth.coerceIn(1, 28),
                    sourceCreditId = creditId,
                ),
            )
            // Clearing pendingCreditId means a second confirm returns early instead of adding
            // another commitment.
            _uiState.update {
                it.copy(
                    status = "auto_ok",
                    saved = false,
                    pendingCreditId = null,
                )
            }
        }
    }

    /**
     * Closes the prompt without a commitment; the credit saved by persist() stays.
     */
    fun dismissAutoRegister() {
        _uiState.update { it.copy(saved = false, pendingCreditId = null) }
    }

    /**
     * Throws IllegalStateException with message "principal" or "term" when a field does not parse
     * as a number.
     */
    private fun buildFromForm(): List<AmortizationLine> {
        val s = _uiState.value
        val principal = s.principalText.toLongOrNull() ?: error("principal")
        val term = s.termText.toIntOrNull() ?: error("term")
        val rateBps = parseRateBps(s.rateText)
        // Midnight local time on the first of next month; on 15 March this gives 1 April 00:00.
        val startMs = run {
            val cal = Calendar.getInstance()
            cal.set(Calendar.DAY_OF_MONTH, 1)
            cal.add(Calendar.MONTH, 1)
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            cal.timeInMillis
        }
        return buildSchedule(principal, rateBps, term, startMs)
    }

    // Converts a percentage text such as "3,5" into basis points.
    private fun parseRateBps(raw: String): Int {
        // "3,5" becomes "3.5", moving the point two places gives 350, and a blank field gives 0.
        // Text that does not parse, such as "1.2.3", also counts as 0. toInt() drops the
        // fractional basis points, so "3.456" gives 345.
        val normalized = raw.replace(',', '.').ifBlank { "0" }
        return (normalized.toBigDecimalOrNull() ?: BigDecimal.ZERO).movePointRight(2).toInt().coerceAtLeast(0)
    }
}
