/*
 * Turns view-model inputs into either a credit portfolio or the tanda screen state, keeping no
 * state between calls. Both portfolio builders pass credits, installments and settled ids through
 * buildPlans, total confirmed home-currency income with incomeTotal, and hand both to
 * BudgetMath.summarizeTransactions. buildUiState works from one selected group. For a multi group
 * it builds a schedule check, and for any other group it builds a single-group dashboard. It then
 * adds a status, the current period and a ledger slice, and packs these with the meta fields into
 * TandaUiState.
 */
package app.budget3

import app.auth.AccountManager
import app.core.MathUtils
import app.model.Commitment
import app.finance.CommitmentType
import app.finance.ContractTooLarge
import app.finance.Credit
import app.finance.CreditInstallment
import app.finance.CreditPortfolio
import app.model.Currency
import app.finance.Imbalanced
import app.finance.MoneyTransaction
import app.model.NoPeriodsIssue
import app.finance.NotDivisible
import app.finance.ScheduleCheck
import app.model.ScheduleIssue
import app.model.SkewRisk
import app.model.TandaAccess
import app.model.TandaContribution
import app.model.TandaDashboard
import app.model.TandaFrequency
import app.model.TandaGroup
import app.model.TandaMember
import app.model.TandaPeriodSlot
import app.model.TandaRole
import app.model.TandaTurn
import app.model.TurnStatus
import app.model.Unassigned
import app.ui.MetaState
import app.ui.TandaUiState
import app.ui.currencyFor
import app.util.Amounts
import java.util.Calendar
import java.util.Locale

/**
 * Builds the credit portfolio snapshots and the tanda screen state from the
 * combined inputs of the view-models.
 */
internal class BudgetSnapshotBuilder {

    /**
     * Only credits whose currency code equals the home currency's ISO code reach the plans, while
     * installments and commitments pass through unfiltered.
     */
    suspend fun buildPortfolio(
        budget: BudgetMath,
        credits: List<Credit>,
        installments: List<CreditInstallment>,
        commitments: List<Commitment>,
        settledByCommitment: Map<String, Set<String>>,
        homeCurrency: Currency
    ): CreditPortfolio {
        val plans = buildPlans(
            budget, credits.filter { it.currencyCode == homeCurrency.isoCode }, installments, commitments, settledByCommitment
        )
        val monthlyIncome = incomeTotal(commitments, homeCurrency)
        return budget.summarizeTransactions(plans, monthlyIncome)
    }

    /**
     * Unlike buildPortfolio, this keeps credits in every currency. It orders plans by next due
     * date, puts plans with no next due last through Long.MAX_VALUE, and breaks ties by credit
     * name.
     */
    suspend fun buildSortedPortfolio(
        budget: BudgetMath,
        credits: List<Credit>,
        installments: List<CreditInstallment>,
        commitments: List<Commitment>,
        settledByCommitment: Map<String, Set<String>>,
        homeCurrency: Currency
    ): Pair<Currency, CreditPortfolio> {
        val plans = buildPlans(
            budget, credits, installments, commitments, settledByCommitment
        ).sortedWith(compareBy<app.budget4.CreditPlanSummary> { it.nextDue?.date ?: Long.MAX_VALUE }.thenBy { it.credit.name })

        val monthlyIncome = incomeTotal(commitments, homeCurrency)
        return homeCurrency to budget.summarizeTransactions(plans, monthlyIncome)
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    suspend fun buildUiState(
        groups: List<TandaGroup>,
        group: TandaGroup?,
        members: List<TandaMember>,
        contributions: List<MoneyTransaction>,
        dayOfMonth: Int?,
        ledger: List<TandaContribution>,
        codeInput: String?,
        homeCurrency: String,
        meta: MetaState
    ): TandaUiState {
        // A null code becomes empty, and trimming and uppercasing with Locale.ROOT makes the later
        // code comparisons case-insensitive in any locale.
        val code = codeInput.orEmpty().trim().uppercase(Locale.ROOT)

        // For a local group the user is the first MANAGER whatever the code says. Otherwise a
        // blank code means no user, else the first member whose uppercased mwCode equals the code.
        val monoBy = if (group == null) null else when {
            group.isLocal -> members.firstOrNull { it.role == TandaRole.MANAGER }
            code.isBlank() -> null
            else -> members.firstOrNull { it.mwCode?.uppercase(Locale.ROOT) == code }
        }

        // Only multi groups get a schedule check. Here parts is the period count from
        // paymentsPerYear, and supply is the total parts held by active members.
        val scheduleCheck = if (group == null || !group.isMulti) null else {
            val parts = BudgetMath.paymentsPerYear(group, 0)
            val views = members.filter { it.active }.map { it.toPayoutView() }
            val supply = views.sumOf { it.parts }
            // Slots per period exist only when both counts are positive and supply divides evenly:
            // supply 12 over 4 periods gives 3, supply 10 over 4 gives null.
            val slots = if (parts <= 0 || supply <= 0 || supply % parts != 0) null else supply / parts
            val issues = mutableListOf<ScheduleIssue>()
            if (views.isEmpty()) {
                issues += NoPeriodsIssue
            } else if (slots == null) {
                // pad is how many parts would make supply divisible. For supply 10 and 4 periods
                // it is (4 - 2) % 4 = 2, and the outer modulo keeps it from being 4 when the
                // remainder is 0.
                val pad = if (parts <= 0) 0 else (parts - (supply % parts)) % parts
                issues += NotDivisible(supply, parts, pad)
            } else {
                // With an even split, a member holding more parts than one slot is flagged, as is
                // a member whose payout period is missing or outside 1..parts.
                views.filter { it.parts > slots }.forEach {
                    issues += ContractTooLarge(it.memberId, it.parts, slots)
                }
                views.filter { it.payoutPeriod.let { p -> p == null || p !in 1..parts } }.forEach {
                    issues += Unassigned(it.memberId)
                }
                // Each period whose assigned parts differ from the slot size is reported as
                // imbalanced, including periods with no members.
                for (p in 1..parts) {
                    val load = views.filter { it.payoutPeriod == p }.sumOf { it.parts }
                    if (load != slots) issues += Imbalanced(p, load, slots)
                }
            }
            // The per-period slots take 0 instead of null when the split is uneven, so
            // TandaPeriodSlot always gets a number.
            val slotSize = if (parts <= 0 || supply % parts != 0) 0 else supply / parts
            ScheduleCheck(
                supply = supply,
                periods = parts,
                slotSize = slots,
                slots = (1..maxOf(parts, 0)).map { np ->
                    val c = views.filter { it.payoutPeriod == np }
                    TandaPeriodSlot(np, slotSize, c.sumOf { it.parts }, c)
                },
                issues = issues,
                risks = if (views.isEmpty()) {
                    emptyList()
                } else {
                    val hi = views.maxOf { it.parts }
                    val lo = views.minOf { it.parts }
                    if (hi == lo) {
                        emptyList()
                    } else {
                        val late = maxOf((parts + 2) / 3, 1)
                        views.filter {
                            it.parts == hi && !it.guaranteed && (it.payoutPeriod ?: Int.MAX_VALUE) <= late
                        }.map {
                            SkewRisk(it.memberId, it.parts, it.payoutPeriod!!, it.displayName)
                        }
                    }
                }
            )
        }

        val todayStart = BudgetMath.dayStart(System.currentTimeMillis())
        // Only non-multi groups get a dashboard.
        val single = if (group == null || group.isMulti) null else {
            val contribution = group.contributionMinor
            // Active members are ordered by join time, with unknown join times last and id as the
            // tie-break.
            val activeMembers = members.filter { it.active }
                .sortedWith(compareBy<TandaMember> { it.joinedAtEpochMs ?: Long.MAX_VALUE }.thenBy { it.id })
            // Members without an expected payout drop out of the turn list, and the rest are
            // ordered by payout day, then join time, then id.
            val sorted = activeMembers.mapNotNull { m -> m.expectedPayoutEpochMs?.let { m to it } }
                .sortedWith(
                    compareBy<Pair<TandaMember, Long>> { BudgetMath.dayStart(it.second) }
                        .thenBy { it.first.joinedAtEpochMs ?: Long.MAX_VALUE }
                        .thenBy { it.first.id }
                )
            // The current turn is the first payout falling today or later. Earlier turns are DONE
            // and later ones UPCOMING, so if every payout is past, no turn is CURRENT.
            val currentId = sorted.firstOrNull { BudgetMath.dayStart(it.second) >= todayStart }?.first?.id
            val turnList = sorted.mapIndexed { idx, (m, due) ->
                val status = when {
                    m.id == currentId -> TurnStatus.CURRENT
                    BudgetMath.dayStart(due) < todayStart -> TurnStatus.DONE
                    else -> TurnStatus.UPCOMING
                }
                TandaTurn(
                    memberId = m.id,
                    name = m.displayName,
                    number = idx + 1,
                    payoutEpochMs = due,
                    status = status,
                    isMe = code.isNotBlank() && m.mwCode?.trim()?.uppercase(Locale.ROOT) == code
                )
            }
            val turn = turnList.firstOrNull { it.isMe }

            // Starting from the group start, the chosen day is clamped to the month's length, so
            // 31 in a 30-day month becomes 30.
            val c = Calendar.getInstance()
            c.timeInMillis = group.startEpochMs
            if (dayOfMonth != null) {
                val last = c.getActualMaximum(Calendar.DAY_OF_MONTH)
                c.set(Calendar.DAY_OF_MONTH, MathUtils.clamp(dayOfMonth, 1, last))
            }
            // This collects every period start up to and including today, capped at 1000 entries.
            // Afterwards the calendar holds the first start after today.
            val periodStarts = buildList {
                var guard = 0
                while (BudgetMath.dayStart(c.timeInMillis) <= todayStart && guard < 1000) {
                    add(c.timeInMillis)
                    when (group.frequency) {
                        TandaFrequency.DAILY -> c.add(Calendar.DAY_OF_YEAR, 1)
                        TandaFrequency.WEEKLY -> c.add(Calendar.DAY_OF_YEAR, 7)
                        TandaFrequency.BIWEEKLY -> c.add(Calendar.DAY_OF_YEAR, 14)
                        // Month steps reapply the chosen day each time. Without that, a 31 clamped
                        // to 28 in February would stay at 28 from then on.
                        TandaFrequency.MONTHLY -> addMonths(c, 1, dayOfMonth)
                        TandaFrequency.BIMONTHLY -> addMonths(c, 2, dayOfMonth)
                        TandaFrequency.QUARTERLY -> addMonths(c, 3, dayOfMonth)
                        TandaFrequency.YEARLY -> c.add(Calendar.YEAR, 1)
                    }
                    guard++
                }
            }
            val nextPeriodStart = c.timeInMillis

            // A period counts as paid when any contribution falls in its half-open day range, and
            // several payments in one period still count once. The last period ends at
            // nextPeriodStart.
            val paidPeriods = periodStarts.withIndex().count { (i, pStart) ->
                val pEnd = periodStarts.getOrNull(i + 1) ?: nextPeriodStart
                contributions.any { it.occurredAtEpochMs in BudgetMath.dayStart(pStart) until BudgetMath.dayStart(pEnd) }
            }
            val latestPeriodStart = periodStarts.lastOrNull()
            val currentPaid = latestPeriodStart != null &&
                    contributions.any { it.occurredAtEpochMs in BudgetMath.dayStart(latestPeriodStart) until BudgetMath.dayStart(nextPeriodStart) }

            // If the group has not started, the next payment is its first period. If the current
            // period is unpaid, it is the current period's start, which can be in the past and
            // give negative days. Otherwise it is the next period.
            val due = when {
                latestPeriodStart == null -> nextPeriodStart
                !currentPaid -> latestPeriodStart
                else -> nextPeriodStart
            }

            TandaDashboard(
                potMinor = contribution * maxOf(activeMembers.size, 1),
                activeMembers = activeMembers.size,
                receivedMembers = turnList.count { it.status == TurnStatus.DONE },
                payoutTurns = turnList,
                myTurn = turn,
                daysUntilMyPayout = turn?.let {
                    // Rounding the difference between day starts absorbs days made shorter or
                    // longer by clock shifts, giving whole days.
                    java.lang.Math.round(
                        (BudgetMath.dayStart(it.payoutEpochMs) - todayStart).toDouble() /
                                java.util.concurrent.TimeUnit.DAYS.toMillis(1)
                    )
                },
                currentPeriod = periodStarts.size,
                paidPeriods = paidPeriods,
                myPaidMinor = contributions.sumOf { it.amountMinor },
                myExpectedMinor = contribution * periodStarts.size,
                currentPeriodPaid = currentPaid,
                nextContributionEpochMs = due,
                daysUntilNextPayment = java.lang.Math.round(
                    (BudgetMath.dayStart(due) - todayStart).toDouble() /
                            java.util.concurrent.TimeUnit.DAYS.toMillis(1)
                )
            )
        }

        // For a multi group the date is the user's payout period offset from the start, with
        // period 1 giving the start itself. A single group shows the user's payout only when it
        // has more than one active member.
        val dashboardNumber: Long? = when {
            group == null -> null
            group.isMulti -> monoBy?.payoutPeriod?.let {
                BudgetMath.addPeriods(it - 1, group.startEpochMs, group.frequency)
            }
            single != null -> if (single.activeMembers <= 1) null else single.myTurn?.payoutEpochMs
            else -> null
        }

        val currentPeriod = if (group == null) 1 else BudgetMath.periodsUntil(
            group, System.currentTimeMillis(), members.count { it.active }
        )

        val status = if (group == null) null else {
            BudgetMath.buildGroupStatus(
                group,
                members.count { it.active },
                contributions.sumOf { it.amountMinor },
                dashboardNumber,
                System.currentTimeMillis()
            )
        }

        // Transactions are listed newest first, and a higher id wins ties.
        val filtered = contributions.sortedWith(
            compareByDescending<MoneyTransaction> { it.occurredAtEpochMs }.thenByDescending { it.id }
        )

        val currentLedger = ledger.filter { it.periodIndex == currentPeriod }
        // associate keeps the last ledger row when a member appears twice in the current period.
        val contributedByMember = currentLedger.associate { it.memberId to it.amountMinor }

        // contributionMinor is ten to the currency's fraction digits, clamped to 0..4, so two
        // digits give 100.
        val fractionDigits = MathUtils.clamp(currencyFor(homeCurrency).fractionDigits, 0, 4)
        var contributionMinor = 1L
        for (i in 0 until fractionDigits) {
            contributionMinor *= 10
        }

        return TandaUiState(
            groups = groups,
            activeGroupId = group?.id,
            group = group,
            members = members,
            code = codeInput.orEmpty(),
            homeCurrency = homeCurrency,
            gate = TandaAccess(),
            signedIn = AccountManager.isPermanentUserSignedIn(),
            busy = meta.busy,
            error = meta.error,
            message = meta.message,
            pendingReceipt = meta.pendingReceipt,
            done = meta.done,
            inbox = meta.inbox,
            dashboard = single,
            status = status,
            contributionMinor = contributionMinor,
            scheduleCheck = scheduleCheck,
            myMemberId = monoBy?.id,
            currentPeriod = currentPeriod,
            ledger = ledger,
            transactions = filtered,
            paidThisPeriod = contributedByMember,
            scan = meta.scan
        )
    }

    /**
     * Installments are grouped by credit once. For each credit, settled installment ids are merged
     * from every commitment tied to it, looked up by the commitment id as a string, with a missing
     * key adding nothing. Plans follow the order of the given credits.
     */
    private fun buildPlans(
        budget: BudgetMath,
        credits: List<Credit>,
        installments: List<CreditInstallment>,
        commitments: List<Commitment>,
        settledByCommitment: Map<String, Set<String>>
    ): List<app.budget4.CreditPlanSummary> {
        val planInstallments = installments.groupBy { it.creditId }
        val plans = ArrayList<app.budget4.CreditPlanSummary>(credits.size)
        for (credit in credits) {
            val commitmentIds = commitments.filter { it.creditId == credit.id }
                .flatMap { settledByCommitment[it.id.toString()] ?: emptySet() }
                .toSet()
            plans += budget.buildPlanSummary(
                credit = credit,
                installments = planInstallments[credit.id].orEmpty(),
                settledInstallmentIds = commitmentIds
            )
        }
        return plans
    }

    /**
     * Calendar.add moves the month and may clamp the day. Re-setting the requested day, clamped to
     * the new month's length, restores it where it fits.
     */
    private fun addMonths(c: Calendar, months: Int, dayOfMonth: Int?) {
        c.add(Calendar.MONTH, months)
        if (dayOfMonth != null) {
            c.set(Calendar.DAY_OF_MONTH, MathUtils.clamp(dayOfMonth, 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
    }

    /**
     * Only confirmed INCOME commitments in the home currency count, each converted with its own
     * rate before summing.
     */
    private fun incomeTotal(commitments: List<Commitment>, homeCurrency: Currency): Long =
        commitments
            .filter { it.confirmed && it.type == CommitmentType.INCOME && it.currencyCode == homeCurrency.isoCode }
            .sumOf { Amounts.convert(it.amountMinor, it.rate) }
}
