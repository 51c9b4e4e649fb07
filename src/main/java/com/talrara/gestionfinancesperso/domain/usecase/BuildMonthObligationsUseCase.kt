/*
 * Builds one month's list of obligations from active non-income commitments and credit
 * installments, flagging each as acknowledged or not and sorting the result. Every commitment is
 * given a tier, then takes one of three paths: a linked group yields one entry for all its due
 * periods in the month, a daily commitment yields a month-to-date total, and any other commitment
 * yields one flat entry. Installments are added afterwards, except those whose credit is already
 * covered by a commitment. All entries accumulate in one local list that is sorted once at the
 * end.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.CreditInstallment
import com.talrara.gestionfinancesperso.domain.model.DashboardSnapshot
import com.talrara.gestionfinancesperso.domain.model.MonthObligation
import com.talrara.gestionfinancesperso.domain.model.ObligationTier
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import java.util.Calendar
import javax.inject.Inject

/**
 * Fusionne engagements récurrents et échéances de crédit en obligations triées pour un mois.
 */
class BuildMonthObligationsUseCase @Inject constructor() {

    /**
     * The month is 1-based, as the Calendar helper subtracts one. The nowEpochMs parameter fixes
     * "today", so passing a value makes the daily totals repeatable.
     */
    operator fun invoke(
        snapshot: DashboardSnapshot,
        commitments: List<RecurringCommitment>,
        installments: List<CreditInstallment>,
        ackKeys: Set<String>,
        categoryLabels: Map<Long, String>,
        year: Int,
        month: Int,
        nowEpochMs: Long = System.currentTimeMillis(),
        evdaliaGroups: List<EvdaliaGroup> = emptyList(),
    ): List<MonthObligation> {
        val out = ArrayList<MonthObligation>()

        // This is the full month length for a past month, today's day number for the current
        // month, and 0 for a future month.
        val daysToDate = daysElapsedInMonth(year, month, nowEpochMs)

        val periodStr = "%04d-%02d".format(year, month)
        val periodIso = "%04d-%02d-01".format(year, month)
        val (monthStart, monthEnd) = PeriodRanges.monthRange(year, month)
        val evdaliaById = evdaliaGroups.associateBy { it.id }

        // Inactive and income commitments never become obligations.
        for (c in commitments.filter { it.active && it.kind != CommitmentKind.INCOME }) {
            // Being optional takes precedence over kind, so an optional tontine is discretionary,
            // not critical.
            val tier = when {
                c.optional -> ObligationTier.DISCRETIONARY
                c.kind == CommitmentKind.TONTINE ||
                    c.kind == CommitmentKind.FIXED_CHARGE ||
                    c.kind == CommitmentKind.SALARY_DEDUCTION -> ObligationTier.CRITICAL
                else -> ObligationTier.SECONDARY
            }
            // If the linked id is absent from evdaliaGroups, the commitment falls through to the
            // daily or flat path.
            val tantine = c.sourceEvdaliaId?.let { evdaliaById[it] }
            if (tantine != null) {
                // When no period falls in this month's range, nothing is added, yet the continue
                // below still skips the other paths.
                val dueIndices = BuildEvdaliaProjectionUseCase.dueIndicesBetween(tantine, monthStart, monthEnd)
                if (dueIndices.isNotEmpty()) {
                    val total = BuildEvdaliaProjectionUseCase.periodsOf(tantine, 0)
                    // For due indices 3 and 4 out of 10 periods, the label reads "échéances
                    // 3–4/10".
                    val label = if (dueIndices.size == 1) {
                        "échéance ${dueIndices.first()}/$total"
                    } else {
                        "échéances ${dueIndices.first()}–${dueIndices.last()}/$total"
                    }
                    val occSuffix = label
                    // The key has no period suffix, so one stored acknowledgement matches this
                    // commitment in every month.
                    val key = "commitment:${c.id}"
                    // The amount is the contribution times the number of due periods, for example
                    // 2 × 5000 = 10000.
                    out.add(
                        MonthObligation(
                            sourceType = "commitment",
                            sourceId = "${c.id}",
                            title = "${c.title} · $occSuffix",
                            amountMinor = tantine.contributionMinor * dueIndices.size,
                            tier = tier,
                            acknowledged = key in ackKeys,
                            categoryId = c.categoryId,
                            commitmentId = c.id,
                            budgetLineId = c.budgetLineId,
                        ),
                    )
                }
                continue
            }
            if (c.frequency == CommitmentFrequency.DAILY) {
                // Future months have zero elapsed days, so no daily entry is produced.
                if (daysToDate < 1) continue
                val occSuffix = periodStr
                // The key and source id carry the year-month, so each month is acknowledged
                // separately. The amount is the daily amount times the elapsed days, for example
                // 300 × 12 = 3600 on day 12.
                val key = "commitment:${c.id}:$occSuffix"
                out.add(
                    MonthObligation(
                        sourceType = "commitment",
                        sourceId = "${c.id}:$occSuffix",
                        title = "${c.title} · cumul mois",
                        amountMinor = c.amountMinor * daysToDate,
                        tier = tier,
                        acknowledged = key in ackKeys,
                        categoryId = c.categoryId,
                        dayKey = periodIso,
                        creditId = c.sourceCreditId,
                        commitmentId = c.id,
                        budgetLineId = c.budgetLineId,
                    ),
                )
                continue
            }

            // Every other frequency yields one entry at the stored amount, whatever the frequency.
            val key = "commitment:${c.id}"
            out.add(
                MonthObligation(
                    sourceType = "commitment",
                    sourceId = "${c.id}",
                    title = c.title,
                    amountMinor = c.amountMinor,
                    tier = tier,
                    acknowledged = key in ackKeys,
                    categoryId = c.categoryId,
                    creditId = c.sourceCreditId,
                    commitmentId = c.id,
                    budgetLineId = c.budgetLineId,
                ),
            )
        }

        // Credits already represented by an active commitment are not listed again as installments.
        val coveredCreditIds = commitments
            .filter { it.active && it.sourceCreditId != null }
            .mapNotNull { it.sourceCreditId }
            .toSet()

        // Each remaining installment is critical. It counts as acknowledged through its key or
        // when confirmed locally.
        for (i in installments.filter { it.creditId !in coveredCreditIds }) {
            val key = "installment:${i.id}"
            out.add(
                MonthObligation(
                    sourceType = "installment",
                    sourceId = "${i.id}",
                    title = "Échéance crédit n°${i.number}",
                    amountMinor = i.paymentMinor,
                    tier = ObligationTier.CRITICAL,
                    acknowledged = key in ackKeys || i.confirmedLocally,
                    creditId = i.creditId,
                ),
            )
        }

        // Unacknowledged entries come first, since false sorts before true. Ties are ordered by
        // tier ordinal, then by larger amounts first.
        return out.sortedWith(
            compareBy<MonthObligation> { it.acknowledged }
                .thenBy { it.tier.ordinal }
                .thenByDescending { it.amountMinor },
        )
    }

    /**
     * Both Calendar instances use the default time zone and locale, so the current day depends on
     * the device settings.
     */
    private fun daysElapsedInMonth(year: Int, month: Int, nowEpochMs: Long): Int {
        val cal = Calendar.getInstance().apply { timeInMillis = nowEpochMs }
        val curY = cal.get(Calendar.YEAR)
        val curM = cal.get(Calendar.MONTH) + 1
        val curD = cal.get(Calendar.DAY_OF_MONTH)
        // The day is set to 1 so that a current day such as 31 cannot roll a 30-day target month
        // into the next month before its length is read.
        val target = Calendar.getInstance().apply {
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month - 1)
            set(Calendar.DAY_OF_MONTH, 1)
        }
        val lastDay = target.getActualMaximum(Calendar.DAY_OF_MONTH)
        return when {
            year < curY || (year == curY && month < curM) -> lastDay
            // Clamping keeps the result between 1 and the month length.
            year == curY && month == curM -> curD.coerceIn(1, lastDay)
            else -> 0
        }
    }
}
