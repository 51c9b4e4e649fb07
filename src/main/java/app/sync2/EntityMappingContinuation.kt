// DataStore's state classes are internal to the library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync2

import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import app.core.EntityMappers
import app.finance.AnnualDashboard
import app.finance.CatalogLabels
import app.finance.Contribution
import app.finance.ContributionSource
import app.finance.InvestmentOpportunity
import app.finance.InvestmentTrack
import app.util.toPriorityTemplate
import com.talrara.gestionfinancesperso.data.local.entity.CustomInvestmentTrackEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.ObligationAckEntity
import com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity
import com.talrara.gestionfinancesperso.data.local.entity.PriorityTemplateEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaContributionEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

/**
 * A FlowCollector that sits in front of another collector and converts each incoming value before
 * passing it on. The integer kind picks one conversion per instance, so one class can serve many
 * flows. Values arrive untyped, and each branch casts them to the shape it expects, so a
 * mismatched kind fails at the cast. Most branches turn entity lists into domain lists or sets.
 * Others reduce a dashboard to one number, unwrap a DataStore state, or build WorkManager WorkInfo
 * objects. Each emit forwards at most one result to next, in arrival order.
 */
class EntityMappingContinuation(
    private val next: FlowCollector<Any?>,
    private val kind: Int,
) : FlowCollector<Any?> {
    /**
     * emit suspends until next.emit returns, so a slow downstream collector also slows the
     * upstream flow. Any kind outside 0 to 14, negative ones included, falls into the else branch.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<LifeGoalEntity>).map { EntityMappers.toLifeGoal(it) })
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<MoneyAccountEntity>).map { EntityMappers.toMoneyAccount(it) })
            }
            // Each acknowledgement becomes a "sourceType:sourceId" key, and duplicates collapse in
            // the set. For example, two rows with sourceType "bill" and sourceId 7 both become
            // "bill:7" and count once.
            2 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<ObligationAckEntity>).map { "${it.sourceType}:${it.sourceId}" }.toSet())
            }
            // The fields are copied one to one, except that sourceLabel is stored as source.
            3 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<OpportunityCacheEntity>).map {
                    InvestmentOpportunity(
                        id = it.id,
                        countryCode = it.countryCode,
                        title = it.title,
                        sector = it.sector,
                        yieldMinPct = it.yieldMinPct,
                        yieldMaxPct = it.yieldMaxPct,
                        riskLevel = it.riskLevel,
                        horizonDays = it.horizonDays,
                        liquidityScore = it.liquidityScore,
                        source = it.sourceLabel,
                        fetchedAtEpochMs = it.fetchedAtEpochMs,
                    )
                })
            }
            // Strings that do not parse as Long are dropped silently. For example, {"12", "x",
            // "012"} becomes {12}, because "12" and "012" both parse to 12.
            4 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as Set<String>).mapNotNull { it.toLongOrNull() }.toSet())
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<PriorityTemplateEntity>).map { it.toPriorityTemplate() })
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<TransactionEntity>).map { EntityMappers.toTransaction(it) })
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<EvdaliaContributionEntity>).map {
                    // An unknown source name falls back to MANUAL, so that one bad row does not
                    // fail the whole list.
                    val src = runCatching { ContributionSource.valueOf(it.source) }.getOrElse { ContributionSource.MANUAL }
                    Contribution(it.id, it.groupId, it.memberId, it.periodIndex, it.amountMinor, it.paidAtEpochMs, src, it.receiptRefs)
                })
            }
            // Unlike the list branches, this one takes a single, possibly null entity and forwards
            // null unchanged.
            8 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as EvdaliaGroupEntity?)?.let { EntityMappers.toEvdaliaGroup(it) })
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<EvdaliaGroupEntity>).map { EntityMappers.toEvdaliaGroup(it) })
            }
            10 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<EvdaliaMemberEntity>).map { EntityMappers.toEvdaliaMember(it) })
            }
            11 -> {
                // Average income over the months that had any income.
                val income = value as AnnualDashboard
                // Months with zero or negative income are left out, so empty months do not pull
                // the average down.
                val active = income.monthSeries.filter { it.incomeMinor > 0 }
                // The empty check avoids dividing by zero; with no active months the baseline is
                // 0. Long division truncates. For example, incomes 300, 0 and 500 give two active
                // months and a baseline of 400, while 100 and 101 give 100.
                val baseline = if (active.isEmpty()) 0L else active.sumOf { it.incomeMinor } / active.size
                next.emit(baseline)
            }
            12 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<CustomInvestmentTrackEntity>).map {
                    // Each custom track is paired with its entity id. It gets a fixed sortOrder of
                    // 1000 and isCustom true, with the second CatalogLabels argument left null for
                    // both label and description.
                    it.id to InvestmentTrack(
                        code = it.code,
                        zoneCodes = setOf(it.zoneCode),
                        labels = CatalogLabels(it.label, null),
                        description = it.description?.let { d -> CatalogLabels(d, null) },
                        yieldMinPct = it.yieldMinPct,
                        yieldMaxPct = it.yieldMaxPct,
                        riskLevel = it.riskLevel,
                        liquidityScore = it.liquidityScore,
                        horizonMonths = it.horizonMonths,
                        minTicketMajor = it.minTicketMajor,
                        sortOrder = 1000,
                        isCustom = true,
                    )
                })
            }
            // Only ids of tracks whose sharedAtEpochMs is set are kept.
            13 -> {
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<CustomInvestmentTrackEntity>)
                    .filter { it.sharedAtEpochMs != null }
                    .map { it.id }.toSet())
            }
            // A read failure rethrows the stored exception into the collecting coroutine. Final
            // and UnInitialized are treated as impossible here and end in an IllegalStateException
            // from error().
            14 -> {
                val data = when (val state = value as State<*>) {
                    is ReadException -> throw state.readException
                    is androidx.datastore.core.Data -> state.value
                    is Final, is UnInitialized -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                }
                next.emit(data)
            }
            else -> {
                // Each WorkSpec.WorkInfoPojo row is rebuilt into a public WorkInfo.
                @Suppress("UNCHECKED_CAST")
                next.emit((value as List<WorkSpec.WorkInfoPojo>).map { h ->
                    val prog = h.progress.getOrElse(0) { Data.EMPTY }
                    // UUID.fromString throws IllegalArgumentException if the stored id is not a
                    // well-formed UUID.
                    val id = java.util.UUID.fromString(h.id)
                    val tags: Set<String> = h.tags.toHashSet()
                    // The next run time is computed only for ENQUEUED work. The first flag is true
                    // only when that work has already had at least one run attempt, and a non-zero
                    // intervalDuration marks the work as periodic.
                    val projected = if (h.state == WorkInfo.State.ENQUEUED) {
                        WorkSpec.calculateNextRunTime(
                            h.state == WorkInfo.State.ENQUEUED && h.runAttemptCount > 0,
                            h.runAttemptCount,
                            h.backoffPolicy,
                            h.backoffDelayDuration,
                            h.lastEnqueueTime,
                            h.periodCount,
                            h.intervalDuration != 0L,
                            h.initialDelay,
                            h.flexDuration,
                            h.intervalDuration,
                            h.nextScheduleTimeOverride,
                        )
                    } else {
                        // Work in any other state reports Long.MAX_VALUE as its next run time.
                        Long.MAX_VALUE
                    }
                    // Periodicity info is attached only when intervalDuration is non-zero;
                    // one-time work gets null.
                    WorkInfo(
                        id, h.state, tags, h.output,
                        prog, h.runAttemptCount, h.generation,
                        h.constraints, h.initialDelay,
                        if (h.intervalDuration != 0L) WorkInfo.PeriodicityInfo(h.intervalDuration, h.flexDuration) else null,
                        projected,
                        h.stopReason,
                    )
                })
            }
        }
    }
}
