package app.norrodor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.access.AccessService
import app.core.Prefs
import app.credit.CreditAnalyzer
import app.credit.CreditRepository
import app.credit.buildSchedule
import app.finance.Affordability
import app.finance.Bank
import app.finance.BankOffer
import app.finance.CreditSummary
import app.license.LicenseManager
import app.loan.effectiveRate
import app.loan.maxLoanAmount
import app.loan.parseAmount
import app.loan.roundRate
import app.repository.FinanceRepository
import app.sync.HubReloadTask
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.min

class NorroDorViewModel(
    val finance: FinanceRepository,
    val prefs: Prefs,
    val creditRepository: CreditRepository,
    val analyzer: CreditAnalyzer,
    val accessService: AccessService,
    val license: LicenseManager
) : ViewModel() {

    private val _state = MutableStateFlow(
        NorroDorState(
            true, null, null, CreditSummary(), Bank.BANK, "", "12", "",
            Bank.entries.associateWith { formatRate(it.defaultRate) },
            null, emptyList(), 12, emptyMap(), true, "", ""
        )
    )
    val state: StateFlow<NorroDorState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            finance.context.collect { context ->
                _state.update { recalculate(it.copy(context = context)) }
            }
        }
        viewModelScope.launch {
            prefs.currency.collect { currency ->
                _state.update { recalculate(it.copy(currency = currency)) }
            }
        }
    }

    fun selectBank(h: Bank) {
        _state.update { recalculate(it.copy(selectedBank = h)) }
    }

    fun setAmount(v: String) {
        _state.update {
            // Spaces, commas and dots are kept so typed grouping and decimal separators reach
            // parseAmount.
            recalculate(it.copy(amount = v.filter { c -> c.isDigit() || c == ' ' || c == ',' || c == '.' }))
        }
    }

    fun setRate(h: Bank, v: String) {
        val rate = v.filter { it.isDigit() || it == ',' || it == '.' }.take(6)
        _state.update { recalculate(it.copy(rates = it.rates + (h to rate))) }
        val parsed = parseRate(rate)
        if (parsed != null) {
            // Only a parsable rate is persisted, and toInt drops any fractional part.
            val value = parsed.toInt()
            viewModelScope.launch { AccelerateContinuation(h, value) }
        }
    }

    fun recalculate(state: NorroDorState): NorroDorState {
        val context = state.context
        val currency = state.currency
        // The two collectors arrive in any order; nothing is computed until both context and
        // currency are set.
        if (context == null || currency == null) return state
        val decimals = currency.fractionDigits
        var unit = 1L
        for (i in 0 until decimals.coerceIn(0, 4)) unit *= 10L
        // Step in minor units: 0 decimals gives 1000, 2 decimals gives 10 * 100 = 1000, 3 decimals
        // gives 10000.
        val step = if (decimals == 0) 1000L else 10 * unit
        val capacities = Bank.entries.associateWith { bank ->
            val rate = state.rateFor(bank) ?: bank.defaultRate
            maxLoanAmount(
                rate,
                state.capacityMonths,
                min(
                    context.paymentCap(),
                    (context.income - context.expenses - context.debts - context.reserve).coerceAtLeast(0L)
                ),
                step,
                bank.repayment
            )
        }
        val amount = parseAmount(decimals, state.amount)
        // Terms outside 1..360 months clear the result and offers but still refresh capacities.
        val months = state.duration.toIntOrNull()?.takeIf { it in 1..360 }
        if (amount != null && months != null) {
            val prepayment = state.prepayment.takeUnless { it.isBlank() }?.let { parseAmount(decimals, it) } ?: 0L

            fun offer(bank: Bank, withPrepayment: Boolean): BankOffer? {
                // A bank without a parsable rate yields no offer and drops out of the list, while
                // capacities fall back to defaultRate.
                var rate = state.rateFor(bank) ?: return null
                val type = bank.repayment
                val prepay = if (withPrepayment) prepayment else 0L
                require(amount > 0L)
                require(months > 0)
                if (rate < 0) rate = 0
                val payments = buildSchedule(rate, months, amount, 0L, type).map { it.payment }
                val firstPayment = payments.first()
                val total = payments.sum()
                // Clamped to amount - 1 so at least one unit stays financed for the effective
                // rate; the schedule itself is built without the prepayment.
                val paidUpfront = prepay.coerceIn(0L, amount - 1L)
                val effective = roundRate(effectiveRate(amount - paidUpfront, payments))
                // Zero or negative income counts as 100% to avoid dividing by zero; e.g. debts 200
                // plus payment 300 on income 2000 gives 25.0.
                val debtRatio = if (context.income <= 0L) {
                    100.0
                } else {
                    (context.debts + firstPayment) * 100.0 / context.income
                }
                val remainder = context.income - context.expenses - context.debts - firstPayment
                val reserve = context.reserve.coerceAtLeast(0L)
                val margin = remainder - reserve
                val thresholds = context.thresholds
                val verdict = when {
                    // Overload is checked before the margin, so a negative remainder is never
                    // reported as TIGHT.
                    debtRatio > thresholds.maxDebtRatio || remainder < reserve || remainder < 0L -> Affordability.ASPHYXIA
                    margin < thresholds.minMargin -> Affordability.TIGHT
                    else -> Affordability.SUPPORTABLE
                }
                val overpayment = total - amount
                // Months of the reserve needed to cover the shortfall over the whole term, rounded up
                val deficit = if (reserve > 0L) (reserve - remainder.coerceIn(0L, reserve)) * months else 0L
                val recoveryMonths = if (deficit > 0L) ((deficit + reserve - 1L) / reserve).toInt() else 0
                val maxAmount = maxLoanAmount(
                    rate,
                    months,
                    min(
                        context.paymentCap(),
                        (context.income - context.expenses - context.debts - context.reserve).coerceAtLeast(0L)
                    ),
                    step,
                    type
                )
                return BankOffer(
                    bank, amount, months, rate, firstPayment, overpayment, total, paidUpfront, effective,
                    debtRatio, remainder, margin, verdict, recoveryMonths, maxAmount
                )
            }

            // Only the selected bank's offer includes the prepayment; the comparison list is
            // sorted by total, cheapest first.
            val selected = offer(state.selectedBank, true)
            val offers = Bank.entries.mapNotNull { offer(it, false) }
            return state.copy(result = selected, offers = offers.sortedBy { it.total }, capacities = capacities)
        }
        return state.copy(result = null, offers = emptyList(), capacities = capacities)
    }

    fun reload() {
        viewModelScope.launch(block = HubReloadTask(this))
    }
}
