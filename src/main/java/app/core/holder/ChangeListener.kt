/*
 * Builds ristourne savings by taking the current value of each store's flow once with first().
 * Then every group of the currency goes through the same chain. buildDetail merges the group's
 * members, the transactions whose note names it and the recurring commitments. The dashboard use
 * case finds the user's turn from those contributions. The projection use case turns the totals
 * and that turn into the pot and payout figures the holding carries. Nothing keeps observing after
 * the call returns.
 */
package app.core.holder

import app.budget3.BudgetMath
import app.finance.RistourneContribution
import app.finance.RistourneHolding
import app.finance.RistourneSavings
import app.sync2.FinanceStore
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaProjectionUseCase
import com.talrara.gestionfinancesperso.domain.util.Frequencies
import com.talrara.gestionfinancesperso.presentation.evdalia.buildDetail
import javax.inject.Inject
import kotlinx.coroutines.flow.first

/**
 * The user's ristourne savings in one currency: one holding per evdalia group, read the way the
 * evdalia screen reads it (its members, the contributions recorded for it, its projection), and
 * those contributions. A group listed in the preferences' dream exclusions is not in the dream.
 */
class ChangeListener @Inject constructor(
    private val finance: FinanceStore,
    private val evdalia: EvdaliaRepository,
    private val buildDashboard: BuildEvdaliaDashboardUseCase,
    private val buildProjection: BuildEvdaliaProjectionUseCase,
) {
    /**
     * The single nowEpochMs feeds the dashboard, the projection and the received check, so all
     * figures describe the same instant.
     */
    suspend fun loadRistourne(currencyCode: String, nowEpochMs: Long): RistourneSavings {
        val excluded = finance.preferences.dreamExcludedRistournes.first()
        val myCode = finance.preferences.moneywiseUserCode.first().orEmpty()
        val transactions = finance.observeTransactions().first()
        val commitments = finance.getAllRecurringCommitments()
        val holdings = ArrayList<RistourneHolding>()
        val contributions = ArrayList<RistourneContribution>()
        // Groups in another currency are skipped entirely: they give no holding and no
        // contributions.
        for (group in evdalia.observeGroups().first().filter { it.currencyCode == currencyCode }) {
            // The match is a case-insensitive substring test on the note, with a null note read as
            // empty. A note naming two groups is counted for both.
            val named = transactions.filter { it.note.orEmpty().contains(group.name, ignoreCase = true) }
            val detail = buildDetail(group, evdalia.observeMembers(group.id).first(), named, commitments)
            val dashboard = buildDashboard(group, detail.members, myCode, detail.contributions, detail.dayOfMonth, nowEpochMs)
            // Only active members are counted. The user's payout date is passed only when the
            // dashboard sees more than one active member; otherwise null is passed.
            val projection = buildProjection.invoke(
                group,
                detail.members.count { it.active },
                detail.contributions.sumOf { it.amountMinor },
                dashboard.takeIf { it.activeMembers > 1 }?.myTurn?.payoutEpochMs,
                nowEpochMs,
            )
            // monthlyContributionMinor converts the per-period contribution to a monthly figure
            // using the group's frequency. Because day starts are compared, a payout due today is
            // not yet received; it counts from the next local day.
            holdings += RistourneHolding(
                groupId = group.id,
                name = group.name,
                monthlyContributionMinor = Frequencies.monthlyEquivalent(projection.contributionMinor, group.frequency),
                paidMinor = projection.paidMinor,
                grossPotMinor = projection.grossPotMinor,
                feeMinor = projection.feeMinor,
                netPayoutMinor = projection.netPotMinor,
                payoutEpochMs = projection.payoutEpochMs,
                // The pot counts as received once its payout day is past.
                received = BudgetMath.dayStart(projection.payoutEpochMs) < BudgetMath.dayStart(nowEpochMs),
                remainingToPayMinor = projection.remainingToPayMinor,
                inDream = group.id !in excluded,
            )
            // Contributions of all groups share one list, each tagged with its group id so callers
            // can split them again.
            detail.contributions.mapTo(contributions) { RistourneContribution(group.id, it.occurredAtEpochMs, it.amountMinor) }
        }
        return RistourneSavings(holdings, contributions)
    }
}
