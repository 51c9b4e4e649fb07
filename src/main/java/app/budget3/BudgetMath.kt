package app.budget3

import app.cycle.CycleCalendar
import app.finance.AmortizationLine
import app.finance.Commitment
import app.finance.CommitmentType
import app.finance.ExpectedIncome
import app.finance.IncomeDue
import app.finance.IncomeSource
import app.finance.IncomeStatus
import app.finance.MoneyTransaction
import app.finance.MonthIncomes
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import app.finance.CapacityAdvice
import app.finance.EvdaliaGroup
import app.finance.FinancingCapacity
import app.finance.Frequency
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaProjectionUseCase
import app.finance.InterestBasis
import app.finance.LifeGoal
import app.loan.monthlyRate
import com.talrara.gestionfinancesperso.domain.usecase.AdviseInvestmentCapacityUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildAmortizationScheduleUseCase
import java.util.Calendar
import kotlin.math.roundToLong

/** Helpers de calcul financier. */
object BudgetMath {
    /** Arrondi supérieur de la division entière. */
    fun ceilDiv(a: Long, b: Long): Long = if (b <= 0L) a else (a + b - 1L) / b

    /** Écart en mois (approximatif, calendaire) entre deux instants. */
    fun monthsBetween(fromMs: Long, toMs: Long): Int {
        // Uses the default time zone, and only year and month count. The last day of a month to
        // the first of the next gives 1.
        val from = java.util.Calendar.getInstance().apply { timeInMillis = fromMs }
        val to = java.util.Calendar.getInstance().apply { timeInMillis = toMs }
        // The result is negative when toMs is earlier than fromMs.
        return (to.get(java.util.Calendar.YEAR) - from.get(java.util.Calendar.YEAR)) * 12 +
            (to.get(java.util.Calendar.MONTH) - from.get(java.util.Calendar.MONTH))
    }

    /** L'objectif « le plus proche » : le plus petit reste à couvrir. */
    fun pickNearestGoal(goals: List<LifeGoal>): LifeGoal? =
        goals.filter { it.active && it.targetAmountMinor > 0L }
            .filter { it.targetAmountMinor > it.savedAmountMinor }
            .minByOrNull { it.targetAmountMinor - it.savedAmountMinor }
            ?: goals.filter { it.active && it.targetAmountMinor > 0L }.firstOrNull()

    /** Minuit (heure locale) du jour de [epochMs]. */
    fun dayStart(epochMs: Long): Long = Calendar.getInstance().apply {
        timeInMillis = epochMs
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * Échéance de la période d'index [count] (0 = la première) d'un rythme [frequency] partant de
     * [startEpochMs]. Chaque date est calculée depuis le départ : un 31 janvier mensuel donne le
     * 28 ou 29 février, puis le 31 mars.
     */
    fun addPeriods(count: Int, startEpochMs: Long, frequency: Frequency): Long =
        BuildEvdaliaProjectionUseCase.dueDate(startEpochMs, frequency, count)

    /**
     * Nombre de périodes (de versements) d'un cycle du groupe : celui fixé sur le groupe, sinon un
     * tour par participant dès qu'ils sont deux, sinon ce que la durée du cycle en mois contient.
     */
    fun paymentsPerYear(group: EvdaliaGroup, participants: Int = 0): Int =
        BuildEvdaliaProjectionUseCase.periodsOf(group, participants)

    /** Période en cours (1 = la première) à [epochMs] : la dernière dont l'échéance est passée. */
    fun periodsUntil(group: EvdaliaGroup, epochMs: Long, participants: Int = 0): Int {
        val periods = paymentsPerYear(group, participants)
        var current = 1
        while (current < periods && addPeriods(current, group.startEpochMs, group.frequency) <= epochMs) current++
        return current
    }

    /** Conseil pour investir [investMinor] au vu de la seule capacité de financement. */
    fun checkCapacity(capacity: FinancingCapacity, investMinor: Long): CapacityAdvice =
        AdviseInvestmentCapacityUseCase()(capacity, investMinor, cushionReady = true)

    /**
     * Échéancier d'un prêt de [amount] sur [months] mois au taux [rateBps] selon [basis] : annuités
     * constantes (annuel), capital constant et intérêt fixe sur le capital initial (taux fixe au
     * mois), ou intérêts seuls et capital à la dernière échéance (in fine).
     */
    fun buildSchedule(rateBps: Int, months: Int, amount: Long, startMs: Long, basis: InterestBasis): List<AmortizationLine> =
        when (basis) {
            InterestBasis.ANNUAL -> BuildAmortizationScheduleUseCase()(amount, rateBps, months, startMs)
            InterestBasis.MONTHLY_FLAT -> buildFlatSchedule(amount, monthlyRate(rateBps, basis), months, startMs)
            InterestBasis.IN_FINE -> buildInFineSchedule(amount, monthlyRate(rateBps, basis), months, startMs)
        }

    /** Capital constant, la dernière échéance soldant l'arrondi ; intérêt fixe sur le capital initial. */
    fun buildFlatSchedule(principal: Long, monthlyRate: Double, months: Int, startMs: Long): List<AmortizationLine> =
        fixedInterestSchedule(principal, monthlyRate, months, startMs) { principal / months }

    /** Intérêts seuls chaque mois ; tout le capital à la dernière échéance. */
    fun buildInFineSchedule(principal: Long, monthlyRate: Double, months: Int, startMs: Long): List<AmortizationLine> =
        fixedInterestSchedule(principal, monthlyRate, months, startMs) { 0L }

    private fun fixedInterestSchedule(
        principal: Long,
        monthlyRate: Double,
        months: Int,
        startMs: Long,
        principalPart: () -> Long,
    ): List<AmortizationLine> {
        require(principal > 0L)
        require(months > 0)
        val interest = (principal * monthlyRate).roundToLong()
        var remaining = principal
        return (1..months).map { month ->
            val part = if (month == months) remaining else principalPart()
            remaining -= part
            AmortizationLine(month, addPeriods(month - 1, startMs, Frequency.MONTHLY), part, interest, part + interest, remaining)
        }
    }

    /**
     * The month's expected incomes in [currencyCode]: one per active income commitment (its
     * "commitment" acknowledgement of the period is its receipt, an "income_dismissed" one masks
     * it) and one per one-off expected income due in the month; one-off incomes due earlier and
     * neither received nor dismissed are carried over, late. Sorted by status, then due date.
     */
    fun buildOccurrences(
        year: Int,
        month: Int,
        currencyCode: String,
        commitments: List<Commitment>,
        expected: List<ExpectedIncome>,
        received: List<ObligationAckEntity>,
        dismissed: List<ObligationAckEntity>,
        txById: Map<Long, MoneyTransaction>,
        nowEpochMs: Long,
    ): MonthIncomes {
        val (start, end) = CycleCalendar.bounds(year, month)
        val periodYm = "%04d-%02d".format(year, month)
        val today = dayStart(nowEpochMs)
        // Due before today and still awaited: late.
        fun pending(due: Long) = if (due < today) IncomeStatus.LATE else IncomeStatus.EXPECTED
        val recurring = commitments
            .filter { it.active && it.kind == CommitmentType.INCOME && it.currencyCode == currencyCode }
            .filter { it.payoutMonth == null || it.payoutMonth == month }
            .map { c ->
                val key = c.id.toString()
                val ack = received.firstOrNull { it.periodYm == periodYm && it.sourceId == key }
                val tx = ack?.transactionId?.let { txById[it] }
                val due = dueInCycle(year, month, c.dayOfMonth, start, end)
                val status = when {
                    ack != null -> IncomeStatus.RECEIVED
                    dismissed.any { it.periodYm == periodYm && it.sourceId == key } -> IncomeStatus.DISMISSED
                    else -> pending(due)
                }
                IncomeDue(
                    IncomeSource.RECURRING, c.id, null, periodYm, c.title, c.amountMinor, c.currencyCode,
                    c.categoryId, c.accountId, due, false, status, tx?.amountMinor, tx?.occurredAtEpochMs, tx?.id,
                )
            }
        val oneOff = expected
            .filter { it.currencyCode == currencyCode && it.dueEpochMs < end }
            .filter { it.dueEpochMs >= start || (it.receivedTransactionId == null && !it.dismissed) }
            .map { e ->
                val (y, m) = CycleCalendar.cycleDayForMillis(e.dueEpochMs)
                val status = when {
                    e.receivedTransactionId != null -> IncomeStatus.RECEIVED
                    e.dismissed -> IncomeStatus.DISMISSED
                    else -> pending(e.dueEpochMs)
                }
                val tx = e.receivedTransactionId?.let { txById[it] }
                IncomeDue(
                    IncomeSource.EXPECTED, null, e.id, "%04d-%02d".format(y, m), e.title, e.amountMinor, e.currencyCode,
                    e.categoryId, e.accountId, e.dueEpochMs, e.amountVariable, status,
                    e.receivedAmountMinor ?: tx?.amountMinor, e.receivedAtEpochMs ?: tx?.occurredAtEpochMs, e.receivedTransactionId,
                )
            }
        val items = (recurring + oneOff).sortedBy { it.dueEpochMs }.sortedBy { it.status.ordinal }
        return MonthIncomes(year, month, items)
    }

    /** The day [dayOfMonth] (clamped to the month's length) that falls in [start, end), else [start]. */
    private fun dueInCycle(year: Int, month: Int, dayOfMonth: Int?, start: Long, end: Long): Long {
        if (dayOfMonth == null) return start
        for (delta in listOf(0, -1, 1)) {
            val (y, m) = CycleCalendar.shiftMonth(year, month, delta)
            val c = Calendar.getInstance().apply { clear(); set(y, m - 1, 1) }
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth.coerceIn(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)))
            if (c.timeInMillis in start until end) return c.timeInMillis
        }
        return start
    }
}
