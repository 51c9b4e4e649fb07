/*
 * Holds the loan simulator's whole screen state in one state flow, which every input setter
 * filters and then passes through recalculate. recalculate returns the state unchanged until two
 * init coroutines have supplied a borrowing context and a currency. The context comes from the
 * planner and is rebuilt whenever the stored debt ceiling or margin floor changes. After that,
 * each edit refreshes per-bank capacity and, once principal and term parse, the selected offer and
 * a comparison across banks. Typed rates and confirmed thresholds are written to preferences; the
 * rates go through the AccelerateContinuation extension.
 */
package app.norrodor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget3.BudgetCalculator
import app.budget3.InstallmentPlanner
import app.credit.buildSchedule
import app.finance.Access
import app.finance.Bank
import app.finance.LoanSimulation
import app.finance.Verdict
import app.flow.PreferencesRepository
import app.loan.effectiveRate
import app.loan.maxLoanAmount
import app.loan.roundRate
import app.subscription.SubscriptionManager
import app.sync2.FinanceStore
import app.sync3.PricingSyncer
import app.util.parseAmount
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.datastore.preferences.core.edit
import kotlin.math.min

@HiltViewModel
class NorroDorViewModel @Inject constructor(
    val finance: FinanceStore,
    val prefs: PreferencesRepository,
    val planner: InstallmentPlanner,
    val analyzer: BudgetCalculator,
    val accessService: PricingSyncer,
    val license: SubscriptionManager
) : ViewModel() {

    /**
     * Each bank's rate text is seeded from its default rate, so a rate is present before any
     * input.
     */
    private val _state = MutableStateFlow(
        NorroDorUiState(
            true, null, null, Access(), Bank.BANK, "", "12", "",
            Bank.entries.associateWith { formatPercent(it.defaultRate) },
            null, emptyList(), 12, emptyMap(), true, "", ""
        )
    )
    /**
     * Gives module code write access to the same flow that state exposes read-only.
     */
    internal val mutableUiState: MutableStateFlow<NorroDorUiState> get() = _state
    val state: StateFlow<NorroDorUiState> = _state.asStateFlow()

    init {
        // combine emits once both preferences have emitted, then on each change, so
        // confirmThresholds takes effect here; a null preference becomes empty threshold text.
        viewModelScope.launch {
            // The thresholds the user set override the planner's defaults (33 % and its margin floor).
            combine(prefs.loanMaxDebtPct, prefs.loanMinMarginMinor) { pct, margin -> pct to margin }.collect { (pct, margin) ->
                val context = planner.plan(pct, margin, System.currentTimeMillis())
                _state.update {
                    recalculate(
                        it.copy(
                            loading = false, context = context,
                            thresholdPctText = pct?.toString() ?: "", thresholdMarginText = margin?.toString() ?: "",
                        ),
                    )
                }
            }
        }
        viewModelScope.launch {
            // Either init coroutine may finish first, because recalculate stays a no-op until both
            // context and currency are set.
            val currency = finance.loadCurrency()
            _state.update { recalculate(it.copy(currency = currency)) }
        }
        reload()
    }

    fun setHypothesis(h: Bank) {
        _state.update { recalculate(it.copy(hypothesis = h)) }
    }

    fun setAmount(v: String) {
        _state.update {
            // Spaces, commas and dots survive so grouped or decimal input such as "12 500,50"
            // reaches parseAmount intact.
            recalculate(it.copy(principalText = v.filter { c -> c.isDigit() || c == ' ' || c == ',' || c == '.' }))
        }
    }

    fun setTerm(v: String) {
        // Three digits still allow 999, which recalculate rejects because the term must fall
        // within 1..360.
        _state.update { recalculate(it.copy(termText = v.filter { c -> c.isDigit() }.take(3))) }
    }

    fun setFees(v: String) {
        _state.update { recalculate(it.copy(feesText = v.filter { c -> c.isDigit() || c == ' ' || c == ',' || c == '.' })) }
    }

    fun updateRateText(h: Bank, v: String) {
        val rate = v.filter { it.isDigit() || it == ',' || it == '.' }.take(6)
        // The filtered text is kept even when it doesn't parse, so the field shows what was typed.
        _state.update { recalculate(it.copy(rateTexts = it.rateTexts + (h to rate))) }
        val parsed = parsePercent(rate)
        if (parsed != null) {
            // Only a parsable rate is persisted, in basis points.
            val value = parsed
            viewModelScope.launch { AccelerateContinuation(h, value) }
        }
    }

    /** Capacity page: simulates the chosen principal over the chosen term. */
    fun applyCapacity(principal: Int, termMonths: Int) {
        // Principal is in minor units: with 2 decimals, 1250000 becomes "12500.00"; before the
        // currency loads, 0 decimals are used.
        val decimals = _state.value.currency?.minorUnits ?: 0
        _state.update {
            recalculate(
                it.copy(
                    principalText = java.math.BigDecimal.valueOf(principal.toLong(), decimals).toPlainString(),
                    termText = termMonths.toString(),
                ),
            )
        }
    }

    fun setCapacityTerm(months: Int) {
        // For example, 0 becomes 1 and 500 becomes 360.
        _state.update { recalculate(it.copy(capacityTermMonths = months.coerceIn(1, 360))) }
    }

    /**
     * Neither threshold setter recalculates; the values apply only after confirmThresholds stores
     * them and the init collector replans.
     */
    fun setThresholdPct(v: String) = _state.update { it.copy(thresholdPctText = v.filter { c -> c.isDigit() }.take(3)) }
    fun setThresholdMargin(v: String) = _state.update { it.copy(thresholdMarginText = v.filter { c -> c.isDigit() }) }

    /** Stores the debt-ratio ceiling and margin floor; the borrowing context is then rebuilt with them. */
    fun confirmThresholds() {
        // The snapshot is taken before launching, so later edits don't change what is written.
        val s = _state.value
        viewModelScope.launch {
            prefs.dataStore.edit { p ->
                s.thresholdPctText.toIntOrNull()?.let { p[PreferencesRepository.LOAN_MAX_DEBT_PCT] = it }
                s.thresholdMarginText.toLongOrNull()?.let { p[PreferencesRepository.LOAN_MIN_MARGIN_MINOR] = it }
            }
        }
    }

    /**
     * Reruns recalculate on the current state, for code that changed mutableUiState directly.
     */
    internal fun recompute() {
        _state.update { recalculate(it) }
    }

    fun recalculate(state: NorroDorUiState): NorroDorUiState {
        val context = state.context
        val currency = state.currency
        // Until both are known, any earlier simulation and capacity stay as they were.
        if (context == null || currency == null) return state
        val decimals = currency.minorUnits
        var unit = 1L
        // unit is 10^decimals, with decimals clamped to 0..4. For 2 decimals, unit is 100 and step
        // is 1000 minor units (ten major units); for 0 decimals, step is 1000.
        for (i in 0 until decimals.coerceIn(0, 4)) unit *= 10L
        val step = if (decimals == 0) 1000L else 10 * unit
        // The capacity budget is the smaller of maxCreditMinor() and the free income floored at 0.
        // For example, income 300000, charges 100000, credit 50000 and dream 20000 leave 130000.
        val capacities = Bank.entries.associateWith { bank ->
            val rate = state.rateFor(bank) ?: bank.defaultRate
            maxLoanAmount(
                rate,
                state.capacityTermMonths,
                min(
                    context.maxCreditMinor(),
                    (context.monthlyIncomeMinor - context.monthlyChargesMinor - context.monthlyCreditMinor - context.dreamMonthlyMinor).coerceAtLeast(0L)
                ),
                step,
                bank.repayment
            )
        }
        // Unless both parse, simulation and comparison are cleared, but capacity is still
        // refreshed.
        val amount = parseAmount(decimals, state.principalText)
        val months = state.termText.toIntOrNull()?.takeIf { it in 1..360 }
        if (amount != null && months != null) {
            // Blank or unparsable fees both mean no prepayment.
            val prepayment = state.feesText.takeUnless { it.isBlank() }?.let { parseAmount(decimals, it) } ?: 0L

            fun offer(bank: Bank, withPrepayment: Boolean): LoanSimulation? {
                // Unlike capacity, a bank without a rate gets no offer: it drops out of
                // comparison, or leaves simulation null.
                var rate = state.rateFor(bank) ?: return null
                val type = bank.repayment
                val prepay = if (withPrepayment) prepayment else 0L
                // A non-positive amount makes every offer null, so simulation is null and
                // comparison is empty.
                if (amount <= 0L) return null
                require(months > 0)
                if (rate < 0) rate = 0
                val payments = buildSchedule(rate, months, amount, 0L, type).map { it.paymentMinor }
                val firstPayment = payments.first()
                val total = payments.sum()
                // Keeps at least one minor unit financed: amount 100000 with fees 150000 gives
                // paidUpfront 99999.
                val paidUpfront = prepay.coerceIn(0L, amount - 1L)
                // The schedule is priced on the full amount, but the rate is computed on the net
                // sum received, so upfront fees raise it.
                val effective = roundRate(effectiveRate(amount - paidUpfront, payments))
                // With zero or negative income, the ratio counts as 100 %.
                val debtRatio = if (context.monthlyIncomeMinor <= 0L) {
                    100.0
                } else {
                    (context.monthlyCreditMinor + firstPayment) * 100.0 / context.monthlyIncomeMinor
                }
                val remainder = context.monthlyIncomeMinor - context.monthlyChargesMinor - context.monthlyCreditMinor - firstPayment
                val reserve = context.dreamMonthlyMinor.coerceAtLeast(0L)
                val margin = remainder - reserve
                val thresholds = context.thresholds
                val verdict = when {
                    // ASPHYXIA is tested first, so a ratio above the ceiling or a remainder below
                    // the reserve wins over TIGHT.
                    debtRatio > thresholds.maxDebtRatioPct || remainder < reserve || remainder < 0L -> Verdict.ASPHYXIA
                    margin < thresholds.minMarginMinor -> Verdict.TIGHT
                    else -> Verdict.SUPPORTABLE
                }
                val overpayment = total - amount
                // Months of the reserve needed to cover the shortfall over the whole term, rounded up
                val deficit = if (reserve > 0L) (reserve - remainder.coerceIn(0L, reserve)) * months else 0L
                val recoveryMonths = if (deficit > 0L) ((deficit + reserve - 1L) / reserve).toInt() else 0
                // This uses the same budget as capacity, but with this offer's clamped rate and
                // term instead of capacityTermMonths.
                val maxAmount = maxLoanAmount(
                    rate,
                    months,
                    min(
                        context.maxCreditMinor(),
                        (context.monthlyIncomeMinor - context.monthlyChargesMinor - context.monthlyCreditMinor - context.dreamMonthlyMinor).coerceAtLeast(0L)
                    ),
                    step,
                    type
                )
                return LoanSimulation(
                    bank, amount, months, rate, firstPayment, overpayment, total, paidUpfront, effective,
                    debtRatio, remainder, margin, verdict, recoveryMonths, maxAmount
                )
            }

            // Only the selected hypothesis includes prepayment, so its simulation can differ from
            // its own entry in comparison.
            val selected = offer(state.hypothesis, true)
            val offers = Bank.entries.mapNotNull { offer(it, false) }
            // The comparison is ascending by total repaid, so the cheapest offer comes first.
            return state.copy(simulation = selected, comparison = offers.sortedBy { it.totalRepaidMinor }, capacity = capacityTexts(capacities))
        }
        return state.copy(simulation = null, comparison = emptyList(), capacity = capacityTexts(capacities))
    }

    /** Capacity per hypothesis, keyed by its name, in minor units. */
    private fun capacityTexts(capacities: Map<Bank, Long>): Map<String, String> =
        capacities.entries.associate { (bank, max) -> bank.name to max.toString() }

    fun reload() {
        // The refresh runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModelScope.launch { refreshUiState(this@NorroDorViewModel) }
    }
}
