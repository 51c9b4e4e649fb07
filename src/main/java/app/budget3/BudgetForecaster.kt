package app.budget3

import app.cycle.CycleCalendar
import app.finance.CategoryKind
import app.finance.Currency2
import app.finance.DreamContext
import app.finance.PeriodRange
import app.finance.PeriodRangeType
import app.finance.RistourneSavings
import app.finance.SeasonalPeak
import app.finance.SeasonalityProfile
import app.finance.SeasonalitySource
import app.finance.ZoneSeasonality
import app.savings.SavingsRepository
import app.sync2.FinanceStore
import app.util.MoneyMath
import app.util.SeasonalityMath
import kotlinx.coroutines.flow.first
import java.util.Calendar
import kotlin.math.ceil

/**
 * Aggregates the finance data of one currency into a [DreamContext]: the merged plan, the
 * savings, the totals of the last completed quarter, the quarter before and the previous
 * year, a seasonality profile blended from the personal history and the zone's coefficients,
 * and the next seasonal peak worth saving for.
 */
class BudgetForecaster(
    private val finance: FinanceStore,
    private val savingsRepository: SavingsRepository,
    private val dreamCalculator: ReviewSummaryBuilder,
    reviewBuilder: ReviewSummaryBuilder,
) {

    /**
     * @param startEpochMillis the moment the forecast is computed for; the history, the
     *        quarters and the seasonal peak are all resolved relative to it.
     */
    suspend fun forecast(
        currency: Currency2,
        goal: RistourneSavings? = null,
        startEpochMillis: Long = System.currentTimeMillis(),
        seasonality: ZoneSeasonality? = null,
    ): DreamContext {
        // A failing lookup falls back to empty savings instead of aborting the forecast.
        val savings = goal ?: runCatching {
            // This is only consulted when no goal is passed in.
            savingsRepository.savingsFor(currency.isoCode, startEpochMillis)
        }.getOrDefault(RistourneSavings())

        val plan = defaultPlanMerger.merge(finance.plans().filter { it.currencyCode == currency.isoCode })

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = startEpochMillis
        // Calendar.getInstance uses the default time zone, so the year boundary follows the
        // device's zone.
        val year = calendar.get(Calendar.YEAR)
        // Two calendar years of history: the previous one and the current one.
        val rows = (finance.entriesForYear(year - 1).first() + finance.entriesForYear(year).first())
            .map { it.transaction to it.category }

        val commitments = finance.commitments()
        // These are ids of commitments that have a funding source. Expenses linked to them are
        // left out of every net below.
        val committedIds = commitments.filter { it.fundingSourceId != null }.map { it.id }.toSet()

        val currencyCode = currency.isoCode
        // The zone's coefficients only count when they cover all 12 months.
        val zoneCoefficients = seasonality?.monthlyCoefficients
            ?.takeIf { it.size == 12 }
            ?.let { SeasonalityMath.normalize(it) }
        val monthlyNet = SeasonalityMath.monthlyNet(rows, committedIds, currencyCode, startEpochMillis)
        val monthsOfHistory = monthlyNet.size
        // Personal coefficients need at least a full year of history.
        val personalCoefficients = if (monthsOfHistory >= 12) {
            // A zero or negative average would flip or void the ratios, so a flat profile is used
            // instead.
            val average = monthlyNet.values.average().takeIf { it > 0.0 }
            if (average != null) {
                val byMonth = monthlyNet.entries.groupBy { it.key % 12 }
                val raw = List(12) { month ->
                    byMonth[month]?.let { entries -> entries.map { it.value }.average() / average } ?: 1.0
                }
                // Each month's ratio is clamped to 0.5–2.5 before normalising. A month at three
                // times the average counts as 2.5.
                SeasonalityMath.normalize(raw.map { it.coerceIn(0.5, 2.5) })
            } else {
                List(12) { 1.0 }
            }
        } else {
            null
        }
        // Trust in the personal history grows with each month beyond the first eleven.
        val personalWeight = if (personalCoefficients == null) {
            0.0
        } else {
            ((monthsOfHistory - 11) / 12.0).coerceIn(0.0, 1.0)
        }
        // Example: 15 months of history gives weight (15 − 11) / 12 ≈ 0.33, so one third personal
        // and two thirds zone. From 23 months on it is fully personal.
        val coefficients = when {
            personalCoefficients != null && zoneCoefficients != null -> SeasonalityMath.normalize(
                List(12) { i ->
                    personalCoefficients[i] * personalWeight + zoneCoefficients[i] * (1 - personalWeight)
                }
            )
            personalCoefficients == null -> zoneCoefficients ?: List(12) { 1.0 }
            else -> personalCoefficients
        }
        val source = when {
            // At weight 1.0 the blend equals the personal profile, so the source is reported as
            // PERSONAL.
            personalCoefficients != null && zoneCoefficients != null && personalWeight < 1.0 -> SeasonalitySource.BLENDED
            personalCoefficients != null -> SeasonalitySource.PERSONAL
            zoneCoefficients != null -> SeasonalitySource.ZONE
            else -> SeasonalitySource.NONE
        }
        val profile = SeasonalityProfile(
            coefficients,
            source,
            monthsOfHistory,
            if (personalCoefficients == null) 0.0 else personalWeight,
            seasonality?.events ?: emptyList(),
        )

        // Last completed quarter: Q4 of the previous year in January–March.
        val quarterCalendar = Calendar.getInstance()
        quarterCalendar.timeInMillis = startEpochMillis
        // Calendar.MONTH is 0-based, so this is 0–3 for the current quarter. Read as a 1-based
        // quarter number it names the previous quarter. Example: May gives 1, meaning Q1 of the
        // same year.
        val quarterIndex = quarterCalendar.get(Calendar.MONTH) / 3
        val quarterYear = quarterCalendar.get(Calendar.YEAR)
        val quarterRange = if (quarterIndex + 1 == 1) {
            PeriodRange(type = PeriodRangeType.QUARTER, year = quarterYear - 1, month = 4)
        } else {
            PeriodRange(type = PeriodRangeType.QUARTER, year = quarterYear, month = quarterIndex)
        }
        val quarter = dreamCalculator.buildTotals(
            range = quarterRange,
            entries = rows,
            commitments = commitments,
            committedTxIds = committedIds,
            currencyCode = currency.isoCode,
            seasonality = profile,
        )
        val previousRange = when {
            quarterRange.type == PeriodRangeType.YEAR -> quarterRange.copy(year = quarterRange.year - 1)
            // Q1 steps back to Q4 of the year before.
            quarterRange.month == 1 -> quarterRange.copy(year = quarterRange.year - 1, month = 4)
            else -> quarterRange.copy(month = quarterRange.month - 1)
        }
        val previousQuarter = dreamCalculator.buildTotals(
            range = previousRange,
            entries = rows,
            commitments = commitments,
            committedTxIds = committedIds,
            currencyCode = currency.isoCode,
            seasonality = profile,
        )
        val yearCalendar = Calendar.getInstance()
        yearCalendar.timeInMillis = startEpochMillis
        // This is the whole calendar year before the start year. A YEAR range carries month 0.
        val lastYear = dreamCalculator.buildTotals(
            range = PeriodRange(
                type = PeriodRangeType.YEAR,
                year = yearCalendar.get(Calendar.YEAR) - 1,
                month = 0,
            ),
            entries = rows,
            commitments = commitments,
            committedTxIds = committedIds,
            currencyCode = currency.isoCode,
            seasonality = profile,
        )

        // Average net of the 12 most recent months of history.
        val recentMonths = SeasonalityMath.monthlyNet(rows, committedIds, currency.isoCode, startEpochMillis)
            .entries
            .sortedByDescending { it.key }
            .take(12)
            .map { it.value }
        // Integer division truncates toward zero.
        val averageMonthlyNet = if (recentMonths.isEmpty()) 0L else recentMonths.sum() / recentMonths.size

        // Fallback capacity: average net over the last three pay-cycle months that had activity.
        val (cycleYear, cycleMonth) = CycleCalendar.yearMonthOf(startEpochMillis)
        // Cycle months with no rows are skipped rather than averaged as zero. Offset 0 is the
        // cycle month containing startEpochMillis.
        val cycleNets = (0 until 3).mapNotNull { monthsBack ->
            val (shiftedYear, shiftedMonth) = CycleCalendar.shiftMonths(cycleYear, cycleMonth, -monthsBack)
            val (start, end) = CycleCalendar.bounds(shiftedYear, shiftedMonth, CycleCalendar.defaultCycle)
            // Transfer legs are excluded. The end bound is exclusive.
            val inMonth = rows.filter { (tx, _) ->
                tx.transferPairId == null &&
                    tx.currencyCode == currencyCode &&
                    start <= tx.occurredAtEpochMs && tx.occurredAtEpochMs < end
            }
            if (inMonth.isEmpty()) {
                null
            } else {
                inMonth.sumOf { (tx, category) ->
                    if (category.kind == CategoryKind.INCOME) {
                        tx.amountMinor
                    } else {
                        val commitmentId = tx.commitmentId
                        // Expenses covered by a funded commitment don't reduce the net.
                        if (commitmentId != null && commitmentId in committedIds) 0L else -tx.amountMinor
                    }
                }
            }
        }
        val cycleAverage = if (cycleNets.isEmpty()) 0L else cycleNets.sum() / cycleNets.size

        val hasQuarter = quarter.hasData
        // The last completed quarter wins when it has data. Otherwise the three-cycle average is
        // used.
        val capacityMinor = if (hasQuarter) quarter.capacityMinor() else cycleAverage
        val roundingStep = MoneyMath.roundingStep(currency.minorDigits)
        var savingStep = MoneyMath.roundingStep(currency.minorDigits)

        // First month 2 to 12 months ahead whose coefficient reaches 1.2, with the monthly
        // saving needed to cover its extra spending, rounded up to the currency's step.
        var peak: SeasonalPeak? = null
        if (averageMonthlyNet > 0L) {
            // A step of at least 1 keeps the round-up division below from dividing by zero.
            if (savingStep < 1L) savingStep = 1L
            val base = Calendar.getInstance()
            base.timeInMillis = startEpochMillis
            for (monthsAhead in 2 until 13) {
                // The clone keeps base at the start moment across iterations.
                val target = base.clone() as Calendar
                target.add(Calendar.MONTH, monthsAhead)
                // Calendar.MONTH is 0-based, and +1 gives the 1–12 month used for coefficients and
                // events.
                val month = target.get(Calendar.MONTH) + 1
                val coefficient = profile.coefficientFor(month)
                if (coefficient < 1.2) continue
                val extraMinor = ((coefficient - 1.0) * averageMonthlyNet).toLong()
                // Saving runs over the months before the peak month itself.
                val monthsToSave = monthsAhead - 1
                val perMonth = ceil(extraMinor.toDouble() / (if (monthsToSave < 1) 1 else monthsToSave)).toLong()
                val peakYear = target.get(Calendar.YEAR)
                // Example: coefficient 1.5 and average net 100000 give extra 50000. Four months
                // ahead means 3 saving months, so ceil(16666.67) = 16667, which rounds up to 16700
                // with step 100.
                val roundedPerMonth = (perMonth + savingStep - 1L) / savingStep * savingStep
                val event = profile.events.firstOrNull { it.month == month }
                peak = SeasonalPeak(peakYear, month, coefficient, extraMinor, monthsAhead, roundedPerMonth, event)
                break
            }
        }

        // Quarter, previous quarter and last year are passed as null when they have no data.
        return DreamContext(
            plan,
            savings,
            capacityMinor,
            hasQuarter,
            quarter.takeIf { it.hasData },
            previousQuarter.takeIf { it.hasData },
            lastYear.takeIf { it.hasData },
            roundingStep,
            profile,
            peak,
        )
    }
}
