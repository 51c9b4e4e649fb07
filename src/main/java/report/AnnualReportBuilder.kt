/*
 * Turns two years of stored entries into one AnnualReport for the requested year. Only entries
 * that are not transfers and are in the report currency are kept; they are split into the report
 * year up to the current month and the whole previous year. Monthly income, expense and ristourne
 * sums feed the totals and averages. Expense categories are compared with last year's same months
 * to find drifts. Those figures, plus the seasonality, plan, ristourne peak and cushion given by
 * the caller, decide which practices and objectives are added, with suggested amounts rounded to a
 * currency-based step.
 */
package report

import app.finance.AnnualReport
import app.finance.Currency2
import app.finance.DreamPlan
import app.finance.GoalStatus
import app.finance.ObjectiveCode
import app.finance.PracticeType
import app.finance.ReportCategory
import app.finance.ReportMonth
import app.finance.ReportNarrative
import app.finance.ReportObjective
import app.finance.ReportPractice
import app.finance.SeasonalPeak
import app.finance.SeasonalityProfile
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * Builds a year's [AnnualReport] from the store's entries: the months' incomes, expenses and
 * ristournes, last year's totals, the categories that weigh and drift, the practices and the
 * objectives.
 */
class AnnualReportBuilder @Inject constructor(private val finance: FinanceRepository) {

    /**
     * now decides both whether year is the current year and the last month counted. The
     * seasonality, plan, ristournePeak and cushion values are only compared or copied.
     */
    suspend fun buildBudgetSummary(
        year: Int,
        currency: Currency2,
        seasonality: SeasonalityProfile,
        plan: DreamPlan?,
        ristournePeak: SeasonalPeak?,
        cushionMonths: Double?,
        targetCushionMonths: Int,
        now: Long
    ): AnnualReport {
        // Each flow is read once with first(), so the report is a snapshot that does not follow
        // later changes.
        val previousYearRows = finance.observeTransactions(year - 1).first()
        val currentYearRows = finance.observeTransactions(year).first()
        val rows = (previousYearRows + currentYearRows).map { Pair(it.transaction, it.category) }
        val commitments = finance.commitments()
        // A ristourne is what is paid into an evdalia group, through the commitment it made.
        val ristourneIds = commitments.filter { it.sourceEvdaliaId != null }.map { it.id }.toSet()

        val currencyCode = currency.isoCode
        val decimals = currency.minorUnits
        // Minor units are clamped to 0..4 before computing unit = 10^decimals, so unit stays
        // between 1 and 10 000.
        val clampedDecimals = decimals.coerceIn(0, 4)
        var unit = 1L
        for (i in 0 until clampedDecimals) {
            unit *= 10L
        }
        // Amounts suggested to the user are rounded to this step.
        var step = if (decimals == 0) 1000L else 10 * unit
        if (step < 1L) {
            step = 1L
        }

        // One Calendar in the device's default time zone is reused to read every entry's year and
        // month, while nowCalendar holds now.
        val calendar = Calendar.getInstance()
        val nowCalendar = Calendar.getInstance()
        nowCalendar.timeInMillis = now
        val isCurrentYear = nowCalendar.get(Calendar.YEAR) == year
        // For the current year, only months up to now's month count: a now in March gives 3. Any
        // other year counts all 12.
        val lastMonthIndex = if (isCurrentYear) nowCalendar.get(Calendar.MONTH) + 1 else 12

        // Transfers, meaning entries with a transferPairId, and entries in any other currency are
        // left out of every figure.
        val sameCurrency = rows.filter { it.first.transferPairId == null && it.first.currencyCode == currencyCode }
        // Entries of the report year dated after lastMonthIndex are dropped.
        val currentRows = sameCurrency.filter { row ->
            calendar.timeInMillis = row.first.occurredAtEpochMs
            if (calendar.get(Calendar.YEAR) == year) {
                calendar.timeInMillis = row.first.occurredAtEpochMs
                calendar.get(Calendar.MONTH) + 1 <= lastMonthIndex
            } else {
                false
            }
        }
        // The previous year is kept whole here; only the per-category comparison below trims it to
        // the same months.
        val previousRows = sameCurrency.filter { row ->
            calendar.timeInMillis = row.first.occurredAtEpochMs
            calendar.get(Calendar.YEAR) == year - 1
        }

        val incomeByMonth = LongArray(12)
        val expenseByMonth = LongArray(12)
        val ristourneByMonth = LongArray(12)
        // The windfalls among the incomes: their rule (WindfallRules) is declared nowhere yet.
        val windfall = 0L
        // Income is tested first, so an income entry tied to a ristourne commitment stays income.
        // Any other entry is a ristourne when its commitment is in ristourneIds, and an expense
        // otherwise.
        for ((transaction, category) in currentRows) {
            calendar.timeInMillis = transaction.occurredAtEpochMs
            val month = calendar.get(Calendar.MONTH)
            val amount = transaction.amountMinor
            if (category.kind == CategoryKind.INCOME) {
                incomeByMonth[month] += amount
            } else if (transaction.commitmentId in ristourneIds) {
                ristourneByMonth[month] += amount
            } else {
                expenseByMonth[month] += amount
            }
        }

        // previousIncome and previousExpense cover all twelve months of last year, not only the
        // months counted this year.
        val previousIncome = previousRows
            .filter { it.second.kind == CategoryKind.INCOME }
            .sumOf { it.first.amountMinor }
        val previousExpense = previousRows
            .filter { it.second.kind == CategoryKind.EXPENSE && it.first.commitmentId !in ristourneIds }
            .sumOf { it.first.amountMinor }
        val expenseTotal = expenseByMonth.sum()

        val byCategory = currentRows
            .filter { it.second.kind == CategoryKind.EXPENSE && it.first.commitmentId !in ristourneIds }
            .groupBy { it.second.id }
        // Same months of the previous year, so both periods compare like for like.
        val previousByCategory = previousRows
            .filter { row ->
                if (row.second.kind == CategoryKind.EXPENSE && row.first.commitmentId !in ristourneIds) {
                    calendar.timeInMillis = row.first.occurredAtEpochMs
                    calendar.get(Calendar.MONTH) + 1 <= lastMonthIndex
                } else {
                    false
                }
            }
            .groupBy { it.second.id }
            .mapValues { (_, categoryRows) -> categoryRows.sumOf { it.first.amountMinor } }

        // share is the category's percentage of this year's expenses. change is the percentage
        // against the same months last year, or null when last year had nothing. For example, 60
        // 000 against 50 000 gives +20 %, a 15 % share of 400 000.
        val drifts = byCategory.map { (key, categoryRows) ->
            val categoryId = (key as Number).toLong()
            val category = categoryRows.first().second
            val amount = categoryRows.sumOf { it.first.amountMinor }
            val previous = previousByCategory[categoryId] ?: 0L
            val share = if (expenseTotal > 0L) amount * 100.0 / expenseTotal else 0.0
            val change = if (previous > 0L) (amount - previous) * 100.0 / previous else null
            ReportCategory(categoryId, category.code, category.displayName, category.nameResName, amount, share, previous, change)
        }
        val sortedDrifts = drifts.sortedByDescending { it.amountMinor }
        // A drift needs a change of at least 20 % and a share of at least 5 %, so categories new
        // this year never qualify. The three largest changes are kept.
        val growingDrifts = sortedDrifts.filter { (it.changePct ?: 0.0) >= 20.0 && it.sharePct >= 5.0 }
        val topDrifts = growingDrifts.sortedByDescending { it.changePct }.take(3)

        val months = (1..12).map { month ->
            ReportMonth(month, incomeByMonth[month - 1], expenseByMonth[month - 1], ristourneByMonth[month - 1])
        }
        val incomeTotal = incomeByMonth.sum()
        val savings = incomeTotal - expenseTotal
        // savingsRate is null without income, which rules out both SAVE_FIRST and KEEP_GOING.
        val savingsRate = if (incomeTotal > 0L) savings * 100.0 / incomeTotal else null
        // Averages divide by the months with any income or expense, with at least 1 as divisor.
        // For example, 1 200 000 over 4 active months gives 300 000.
        val activeMonths = months.count { it.incomeMinor > 0L || it.expenseMinor > 0L }
        val divisor = (if (activeMonths < 1) 1 else activeMonths).toLong()
        val averageIncome = incomeTotal / divisor
        val averageSavings = savings / divisor

        val tips = ArrayList<ReportPractice>()
        val incomeMonths = months.count { it.incomeMinor > 0L }
        if (incomeMonths < 6) {
            tips.add(ReportPractice(PracticeType.LOG_MORE))
        }
        if (savingsRate != null && savingsRate < 10.0) {
            // For example, an average income of 300 000 with a step of 1 000 suggests saving 30
            // 000 a month.
            tips.add(ReportPractice(PracticeType.SAVE_FIRST, amountMinor = roundToStep(10 * averageIncome / 100, step), pct = 10))
        }
        // There are at most two CAP_DRIFT tips, each carrying the drift and its rise over last
        // year's same months.
        for (drift in topDrifts.take(2)) {
            tips.add(ReportPractice(PracticeType.CAP_DRIFT, drift, drift.amountMinor - drift.previousMinor))
        }
        // The peak is the first month with the highest coefficient, and it is kept only when that
        // coefficient is at least 1.2.
        val peakMonth = (1..12).maxByOrNull { seasonality.coefficientAt(it) }
            ?.takeIf { seasonality.coefficientAt(it) >= 1.2 }
        if (peakMonth != null) {
            tips.add(ReportPractice(PracticeType.PEAK, month = peakMonth))
        }
        if (windfall > 0L) {
            val sharePercent = if (plan?.verdict == GoalStatus.GAP) 50 else 30
            tips.add(ReportPractice(PracticeType.WINDFALL, amountMinor = windfall, pct = sharePercent))
        }
        // Here month carries the target number of cushion months, not a calendar month.
        if (cushionMonths != null && cushionMonths < targetCushionMonths) {
            tips.add(ReportPractice(PracticeType.CUSHION, month = targetCushionMonths))
        }
        if (savingsRate != null && savingsRate >= 20.0) {
            tips.add(ReportPractice(PracticeType.KEEP_GOING, pct = savingsRate.toInt()))
        }

        val targets = ArrayList<ReportObjective>()
        // The plan's required monthly amount wins when it is given. Otherwise the larger of 10 %
        // of average income and average savings is rounded and kept if positive; 300 000 and 20
        // 000 give 30 000.
        val monthlySaving = plan?.requiredMonthlyMinor
            ?: roundToStep(maxOf(averageIncome * 10 / 100, averageSavings), step).takeIf { it > 0L }
        if (monthlySaving != null) {
            targets.add(ReportObjective(ObjectiveCode.SAVING, amountMinor = monthlySaving))
        }
        // Only the first milestone for the following year becomes an objective.
        val milestone = plan?.milestones?.firstOrNull { it.year == year + 1 }
        if (milestone != null) {
            targets.add(ReportObjective(ObjectiveCode.MILESTONE, amountMinor = milestone.amountMinor, year = milestone.year))
        }
        val topDrift = topDrifts.firstOrNull()
        if (topDrift != null) {
            // elapsedMonths always equals lastMonthIndex, matching the months in previousMinor, so
            // the cap is last year's monthly average for that category. For example, 90 000 over 3
            // months gives 30 000.
            val elapsedMonths = if (isCurrentYear) lastMonthIndex else 12
            targets.add(
                ReportObjective(
                    ObjectiveCode.CAP,
                    amountMinor = roundToStep(topDrift.previousMinor / (if (elapsedMonths < 1) 1 else elapsedMonths), step),
                    category = topDrift
                )
            )
        }
        if (ristournePeak != null) {
            targets.add(
                ReportObjective(
                    ObjectiveCode.PEAK,
                    amountMinor = ristournePeak.extraMinor,
                    month = ristournePeak.month,
                    year = ristournePeak.year
                )
            )
        }
        if (cushionMonths != null && cushionMonths < targetCushionMonths) {
            targets.add(ReportObjective(ObjectiveCode.CUSHION, month = targetCushionMonths))
        }

        val ristourneTotal = ristourneByMonth.sum()
        // The six largest expense categories by amount, whether they drift or not.
        val topCategories = sortedDrifts.take(6)
        val insights = ReportNarrative("", emptyList(), emptyList(), false)
        return AnnualReport(
            year, isCurrentYear, currencyCode, months, incomeTotal, expenseTotal, ristourneTotal, windfall,
            previousIncome, previousExpense, topCategories, topDrifts, seasonality, plan, tips, targets, insights, null
        )
    }

    /** [amount] rounded to the nearest multiple of [step]. */
    private fun roundToStep(amount: Long, step: Long): Long = Math.round(amount.toDouble() / step) * step
}
