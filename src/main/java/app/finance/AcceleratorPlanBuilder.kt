package app.finance

import app.util.monthsToCover
import com.talrara.gestionfinancesperso.domain.usecase.RankedTrack
import com.talrara.gestionfinancesperso.domain.usecase.TrackFit
import java.util.Locale

/**
 * The accelerator's own plan, made without the advisor (provider "deterministic"): how many months
 * sooner the month's dream is reached when a budget action of the review frees money for it each
 * month, or when the monthly saving is placed on the best-yielding track that is not too risky.
 */
object AcceleratorPlanBuilder {
    const val PROVIDER = "deterministic"

    /** Fifty years: a pace that needs more never reaches the dream. */
    private const val MAX_MONTHS = 600

    /**
     * Null without a dream. [diagnostic] words the months left at the current pace (null: never),
     * and [investRisk] is the plan's risk once a placement is among its levers. The levers gaining
     * most come first.
     */
    fun build(
        review: DafReview,
        tracks: List<RankedTrack>,
        diagnostic: (Int?) -> String,
        investRisk: String,
        nowEpochMs: Long,
    ): AcceleratorPlan? {
        val dream = review.dream ?: return null
        val remaining = dream.remainingMinor
        val monthly = dream.capacityMonthlyMinor
        val base = monthsAt(remaining, monthly, 0.0)
        val levers = ArrayList<AcceleratorLever>()
        for (action in review.actions) {
            // Only an action that lowers a planned monthly amount frees money for the dream.
            val freed = (action.currentMonthlyMinor ?: continue) - (action.proposedMonthlyMinor ?: continue)
            if (freed <= 0L) continue
            levers += AcceleratorLever(
                LeverType.BUDGET, action.lineId?.toString() ?: action.key, freed, null, action.label.orEmpty(),
                sooner(base, monthsAt(remaining, monthly + freed, 0.0)), null, null, null,
            )
        }
        val track = tracks.filter { it.fit != TrackFit.TOO_RISKY }.maxByOrNull { it.track.midYieldPct }?.track
        if (track != null && track.midYieldPct > 0.0 && monthly > 0L && remaining > 0L) {
            levers += AcceleratorLever(
                LeverType.INVEST, track.code, monthly, null, track.labels.forLang(Locale.getDefault().language),
                sooner(base, monthsAt(remaining, monthly, track.midYieldPct)), track.yieldMinPct, track.yieldMaxPct, track.riskLevel,
            )
        }
        levers.sortByDescending { it.monthsSooner ?: 0 }
        val risks = ArrayList<String>()
        if (levers.any { it.type == LeverType.INVEST }) risks += investRisk
        return AcceleratorPlan(diagnostic(base), levers, risks, PROVIDER, 0, false, false, nowEpochMs)
    }

    /**
     * Months to put [remaining] together at [monthly] a month, the balance growing at [yieldPct] a
     * year compounded monthly; 0 when nothing remains, null when it is never put together.
     */
    fun monthsAt(remaining: Long, monthly: Long, yieldPct: Double): Int? {
        if (remaining <= 0L) return 0
        if (monthly <= 0L) return null
        if (yieldPct <= 0.0) return monthsToCover(remaining, monthly).takeIf { it <= MAX_MONTHS }
        val rate = yieldPct / 100.0 / 12.0
        var balance = 0.0
        var months = 0
        while (balance < remaining && months < MAX_MONTHS) {
            balance = balance * (1.0 + rate) + monthly
            months++
        }
        return if (balance < remaining) null else months
    }

    /** Months gained over [base]; unknown when the current pace never gets there. */
    private fun sooner(base: Int?, faster: Int?): Int? = if (base == null || faster == null) null else base - faster
}
