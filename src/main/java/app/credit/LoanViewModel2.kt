/*
 * Drives a step-by-step loan analysis: the state flow holds the current step and the user's
 * inputs, and recalculate either moves to the next visible step or, on the RECEIVED step, builds a
 * CreditDiagnosis and jumps to RESULT. In contract mode the schedule comes from a known amount and
 * rate; otherwise it starts from the monthly payment and derives the principal and rate from the
 * contract amount, the received amount or a reference rate. Credits streamed from the repository
 * are cached and only read to average past rates for the same bank. Each result holds the
 * schedule, totals, rates in basis points and warnings.
 */
package app.credit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget3.BudgetCalculator
import app.budget3.BudgetMath
import app.budget3.LedgerService
import app.compose.CreditAnswers
import app.finance.AmortizationLine
import app.finance.AmountSource
import app.finance.Credit
import app.finance.CreditDiagnosis
import app.finance.InterestBasis
import app.finance.WarningType
import app.sync2.FinanceStore
import app.util.RateSolver
import app.util.normalizeName
import app.util.parseAmount
import catalog.CatalogRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Calendar
import kotlin.math.roundToLong

class LoanViewModel2(
    private val repository: FinanceStore,
    private val calculator: BudgetCalculator,
    private val catalog: CatalogRepository,
    private val planner: BudgetMath,
    private val paymentCalculator: LedgerService,
) : ViewModel() {
    /**
     * Latest credit list from the repository. It stays empty until the first emission, so an early
     * recalculate finds no bank average and falls back to state.referenceRateBps.
     */
    private var items: List<Credit> = emptyList()

    /**
     * The first due date defaults to the moment the view model is created.
     */
    private val _uiState = MutableStateFlow(
        CreditWizardUiState(firstDueEpochMs = System.currentTimeMillis()),
    )
    val uiState: StateFlow<CreditWizardUiState> = _uiState.asStateFlow()

    /**
     * collectLatest replaces the cache on every emission for the lifetime of viewModelScope.
     */
    init {
        viewModelScope.launch {
            repository.items.collectLatest { creditItems ->
                items = creditItems
            }
        }
    }

    /**
     * Does nothing unless the current step is valid. On RECEIVED it leaves the state untouched
     * whenever a required input is missing, except for the two "need_amount" cases, which set an
     * error instead.
     */
    fun recalculate() {
        val state = _uiState.value
        if (!state.isCurrentStepValid) return
        when (state.step) {

            WizardStep2.RECEIVED -> {
                // Terms outside 1 to 480 months, or non-numeric text, give null, so the whole
                // RECEIVED branch is skipped silently.
                val intMois = state.termText.toIntOrNull()?.takeIf { it in 1..480 }
                val intPate = state.firstDueEpochMs
                if (intMois != null) {
                    val answ = CreditAnswers.from(state.answers)
                    if (answ.isContractMode){
                        val contractAmount = state.contractAmount
                        val rateBps = state.rateBps
                        if (contractAmount != null && rateBps != null) {
                            val basis = state.basis
                            val startMs = startOfDay(intPate)
                            // Zero or negative received amounts are treated as not given.
                            val receivedAmount = state.receivedAmount?.takeIf { it > 0L }
                            val now = System.currentTimeMillis()
                            val fixedSchedule = BudgetMath.buildSchedule(rateBps, intMois, contractAmount, startMs, basis)

                            val warnings = mutableSetOf<WarningType>()

                            if (receivedAmount != null && receivedAmount > contractAmount) {
                                warnings.add(WarningType.RECEIVED_ABOVE_CONTRACT)
                            }
                            // Converts the monthly rate that basis derives from rateBps back to
                            // basis points, so the warning and the diagnosis use the same scale as
                            // the effective rate.
                            val nominalRate = RateSolver.toBasisPoints(basis.monthlyRate(rateBps))

                            // The effective rate is the discount rate at which the schedule's
                            // payments are worth exactly the money received; without a received
                            // amount there is none.
                            val effectiveRate = if (receivedAmount != null) {
                                RateSolver.toBasisPoints(
                                    RateSolver.findDiscountRate(
                                        receivedAmount = receivedAmount,
                                        paymentMinors = fixedSchedule.map { it.paymentMinor },
                                    ),
                                )
                            } else {
                                null
                            }
                            // Flat bases never get this warning. Otherwise the effective rate is
                            // checked, or the nominal one when there is no received amount,
                            // against 6_000 on the scale returned by toBasisPoints.
                            if (!basis.isFlat() && (effectiveRate ?: nominalRate) > 6_000) {
                                warnings.add(WarningType.RATE_VERY_HIGH)
                            }

                            // The true cost below is the total repaid minus what was actually
                            // received, or minus the contract amount when nothing was received,
                            // floored at zero.
                            val totalRepaid = fixedSchedule.sumOf { it.paymentMinor }
                            val diagnosis = CreditDiagnosis(
                                monthlyPaymentMinor = fixedSchedule.first().paymentMinor,
                                totalMonths = intMois,
                                firstDueEpochMs = startMs,
                                contractAmountMinor = contractAmount,
                                nominalRateBps = nominalRate,
                                rateSource = AmountSource.CONTRACT,
                                receivedAmountMinor = receivedAmount,
                                effectiveRateBps = effectiveRate,
                                hiddenDiscountMinor = receivedAmount
                                    ?.let { (contractAmount - it).coerceAtLeast(0L) },
                                totalRepaidMinor = totalRepaid,
                                totalInterestMinor = fixedSchedule.sumOf { it.interestMinor },
                                trueCostMinor = (totalRepaid - (receivedAmount ?: contractAmount)).coerceAtLeast(0L),
                                schedule = fixedSchedule,
                                paidMonths = fixedSchedule.count { it.dueEpochMs < now },
                                warnings = warnings,
                            )
                            _uiState.update {
                                it.copy(
                                    step = WizardStep2.RESULT,
                                    diagnosis = diagnosis,
                                )
                            }
                        }
                    } else {
                        // Payment mode: the payment text is parsed with the currency's minor
                        // units, or 0 without a currency, and must be positive.
                        val montantMensualite =
                            parseAmount(state.paymentText, state.currency?.minorUnits ?: 0)?.takeIf { it > 0 }
                        if (montantMensualite != null) {
                            // An in-fine loan repays the principal only at the end, so the payment
                            // alone cannot size it without an amount.
                            if (state.basis == InterestBasis.IN_FINE
                                && state.contractAmount == null
                                && state.receivedAmount == null
                            ) {
                                _uiState.update { it.copy(error = "need_amount") }
                                return
                            }
                            // Stored credits match when the part of their bank name before " · "
                            // normalizes to the same key as the entered bank.
                            val bankKey = normalizeName(state.bank)
                            val matches = items.filter {
                                normalizeName(it.bankName.substringBefore(" · ")) == bankKey
                            }
                            // Only rates that were not estimated count, preferring the effective
                            // rate over the annual one and dropping zero or negative values.
                            val stored = matches.filterNot { it.rateEstimated }.map { it.effectiveRateBps ?: it.annualRateBps }.filter { it > 0 }

                            // The average is truncated, e.g. 1150 and 1200 give 1175. A bank
                            // average wins over the user's reference rate.
                            val average = if (stored.isEmpty()) null else stored.average().toInt()
                            val reference = average ?: state.referenceRateBps

                            // With no contract amount, no received amount and no rate to estimate
                            // from, the principal cannot be found.
                            if (state.contractAmount == null
                                && state.receivedAmount == null
                                && reference == null ) {
                                _uiState.update { it.copy(error = "need_amount") }
                                return
                            }
                            val startMs = startOfDay(intPate)
                            // As with the received amount, a non-positive contract amount counts
                            // as missing.
                            val scheduleContractAmount = state.contractAmount?.takeIf { it > 0L }
                            val receivedAmount = state.receivedAmount?.takeIf { it > 0L }
                            val basis = state.basis
                            val now = System.currentTimeMillis()
                            require(montantMensualite > 0L)
                            require(intMois > 0)

                            val warnings = mutableSetOf<WarningType>()
                            // Used only to check that the payments exceed the principal.
                            val totalPayments = montantMensualite * intMois
                            val isInFine = basis == InterestBasis.IN_FINE

                            // The principal comes from the contract, else the received amount, else it is
                            // estimated from the reference rate.
                            val rateSource: AmountSource
                            val monthlyRate: Double
                            val principal: Long
                            if (scheduleContractAmount != null) {
                                rateSource = AmountSource.CONTRACT
                                principal = scheduleContractAmount
                                monthlyRate = BudgetCalculator.solveMonthlyRate(
                                    basis, montantMensualite, intMois, scheduleContractAmount,
                                )
                            } else if (receivedAmount != null) {
                                rateSource = AmountSource.RECEIVED
                                principal = receivedAmount
                                monthlyRate = BudgetCalculator.solveMonthlyRate(
                                    basis, montantMensualite, intMois, receivedAmount,
                                )
                            } else {
                                rateSource = AmountSource.ESTIMATED
                                // Annual basis points to a monthly rate, e.g. 1200 bps gives 1200
                                // / 10000 / 12 = 0.01. A missing or negative reference becomes 0.
                                monthlyRate = (reference ?: 0).coerceAtLeast(0) / 10000.0 / 12.0
                                val estimated = if (isInFine) {
                                    // Payments only cover the interest on the whole principal
                                    (if (monthlyRate > 0.0) {
                                        montantMensualite / monthlyRate
                                    } else {
                                        montantMensualite.toDouble() * intMois
                                    }).roundToLong()
                                } else {
                                    (if (monthlyRate <= 0.0) {
                                        // With a zero rate the principal is just the sum of the
                                        // payments. Otherwise the annuity present value is used:
                                        // payment 1000 over 12 months at 0.01 gives (1 - 1.01^-12)
                                        // * 1000 / 0.01 ≈ 11255.
                                        montantMensualite.toDouble() * intMois
                                    } else {
                                        (1.0 - Math.pow(monthlyRate + 1.0, -intMois.toDouble())) * montantMensualite / monthlyRate
                                    }).roundToLong()
                                }
                                // Keeps the principal at least 1 so the amortization loop's
                                // require holds.
                                principal = estimated.coerceAtLeast(1L)
                            }
                            // With a known principal, payments that total no more than it leave
                            // nothing for interest, e.g. 1000 x 12 = 12000 against 12000.
                            // Estimated principals are excluded since they are derived from the
                            // payments.
                            if (!isInFine && rateSource != AmountSource.ESTIMATED && totalPayments <= principal) {
                                warnings.add(WarningType.PAYMENTS_TOO_LOW)
                            }
                            // Contract below what was received.
                            if (scheduleContractAmount != null && receivedAmount != null && receivedAmount > scheduleContractAmount) {
                                warnings.add(WarningType.RECEIVED_ABOVE_CONTRACT)
                            }

                            // In-fine and flat schedules come from BudgetMath. A flat basis with
                            // an estimated principal falls through to the amortizing loop, which
                            // uses the reference-based monthly rate.
                            val schedule: List<AmortizationLine> = if (isInFine) {
                                BudgetMath.buildInFineSchedule(principal, monthlyRate, intMois, startMs)
                            } else if (basis == InterestBasis.MONTHLY_FLAT && rateSource != AmountSource.ESTIMATED) {
                                BudgetMath.buildFlatSchedule(principal, monthlyRate, intMois, startMs)
                            } else {
                                require(principal > 0L)
                                require(intMois > 0)
                                require(montantMensualite > 0L)
                                // Amortizing schedule: each month the interest is on the remaining
                                // balance and the rest of the fixed payment reduces it. E.g. with
                                // 11255 left at 0.01 the interest is 113 and the principal part is
                                // 1000 - 113 = 887, leaving 10368.
                                val lines = ArrayList<AmortizationLine>()
                                var remaining = principal
                                for (month in 1..intMois) {
                                    val interest = (remaining * monthlyRate).roundToLong()
                                    // If the interest exceeds the payment the principal part is 0,
                                    // not negative, and the balance does not shrink that month.
                                    var principalPart = (montantMensualite - interest).coerceAtLeast(0L)
                                    // The last payment settles whatever is left
                                    if (month == intMois || principalPart > remaining) {
                                        principalPart = remaining
                                    }
                                    remaining -= principalPart
                                    // Month 1 falls on the start day and each later line adds one
                                    // calendar month. Calendar clamps days that do not exist, so a
                                    // start on the 31st gives the 28th or 29th of February.
                                    val due = Calendar.getInstance().apply {
                                        timeInMillis = startMs
                                        add(Calendar.MONTH, month - 1)
                                    }
                                    lines.add(
                                        AmortizationLine(
                                            month,
                                            due.timeInMillis,
                                            principalPart,
                                            interest,
                                            principalPart + interest,
                                            remaining.coerceAtLeast(0L),
                                        ),
                                    )
                                }
                                lines
                            }

                            // Only when both amounts are known does the received amount differ
                            // from the principal used to solve the rate, so the discount rate is
                            // solved again over the built schedule.
                            val effectiveMonthlyRate: Double? = if (receivedAmount != null && scheduleContractAmount != null) {
                                RateSolver.findDiscountRate(
                                    receivedAmount = receivedAmount,
                                    paymentMinors = schedule.map { it.paymentMinor },
                                )
                            } else if (receivedAmount != null) {
                                // The principal was the received amount, so the solved rate
                                // already reflects what was received.
                                monthlyRate
                            } else {
                                null
                            }
                            val totalRepaid = schedule.sumOf { it.paymentMinor }
                            // The true cost is measured against what was received, else against
                            // the principal.
                            val base = receivedAmount ?: principal
                            val nominalRate = RateSolver.toBasisPoints(monthlyRate)
                            val effectiveRate = effectiveMonthlyRate?.let { RateSolver.toBasisPoints(it) }
                            if (!basis.isFlat() && (effectiveRate ?: nominalRate) > 6_000) {
                                warnings.add(WarningType.RATE_VERY_HIGH)
                            }
                            // Unlike contract mode, the monthly payment reported is the one
                            // entered, not the first schedule line, and the contract amount field
                            // holds the derived principal.
                            val diagnosis = CreditDiagnosis(
                                monthlyPaymentMinor = montantMensualite,
                                totalMonths = intMois,
                                firstDueEpochMs = startMs,
                                contractAmountMinor = principal,
                                nominalRateBps = nominalRate,
                                rateSource = rateSource,
                                receivedAmountMinor = receivedAmount,
                                effectiveRateBps = effectiveRate,
                                hiddenDiscountMinor = if (scheduleContractAmount != null && receivedAmount != null) {
                                    (scheduleContractAmount - receivedAmount).coerceAtLeast(0L)
                                } else {
                                    null
                                },
                                totalRepaidMinor = totalRepaid,
                                totalInterestMinor = schedule.sumOf { it.interestMinor },
                                trueCostMinor = (totalRepaid - base).coerceAtLeast(0L),
                                schedule = schedule,
                                paidMonths = schedule.count { it.dueEpochMs < now },
                                warnings = warnings,
                            )
                            _uiState.update {
                                it.copy(
                                    step = WizardStep2.RESULT,
                                    diagnosis = diagnosis,
                                )
                            }
                        }
                    }

                }
            }

            else -> {
                // Any other step just advances through the visible steps. If the current step is
                // not among them, indexOf gives -1 and the wizard moves to the first visible step;
                // on the last step nothing changes.
                val steps = state.visibleSteps
                val currentIntex = steps.indexOf(state.step)
                val nextStep = steps.getOrNull(currentIntex + 1)
                if (nextStep != null) _uiState.update { it.copy(step = nextStep) }
            }
        }
    }

    /**
     * Truncates to local midnight in the default time zone, so the due dates in a schedule share
     * the same time of day.
     */
    private fun startOfDay(epochMs: Long): Long {
        return Calendar.getInstance().apply {
            timeInMillis = epochMs
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }
}
