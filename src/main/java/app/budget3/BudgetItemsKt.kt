/*
 * Builds the obligation lines shown for one cycle month from active non-income commitments and
 * from credit installments, marking each line as checked from the acknowledgement keys. A
 * commitment linked to a known group gives one line for that group's payments falling in the
 * month. A daily commitment gives a running total scaled by the cycle days elapsed, and any other
 * commitment gives one line at its amount. The merged list is then ordered by priority urgency,
 * with dated lines first.
 */
package app.budget3

import app.cycle.CycleCalendar
import app.finance.Commitment
import app.finance.CommitmentType
import app.finance.CreditInstallment
import app.finance.DashboardSnapshot
import app.finance.Frequency
import app.finance.MonthObligation
import app.finance.Priority
import app.finance.EvdaliaGroup

/**
 * Construit les items budget d'un mois : engagements actifs (hors revenus),
 * puis échéances de crédit non couvertes par un engagement actif.
 */
class BudgetItemsBuilder {
    /**
     * todayMs alone decides which cycle counts as current, so passing a fixed value makes the
     * result reproducible.
     */
    fun buildBudgetItems(
        snapshot: DashboardSnapshot,
        commitments: List<Commitment>,
        installments: List<CreditInstallment>,
        ackKeys: Set<String>,
        categoryLabels: Map<String, String>,
        year: Int,
        month: Int,
        evdaliaGroups: List<EvdaliaGroup>,
        todayMs: Long = System.currentTimeMillis(),
    ): List<MonthObligation> {
        val items = mutableListOf<MonthObligation>()
        // Jours écoulés du cycle pour le mois affiché : passé → nombre affiché,
        // mois courant → jour du cycle, futur → 0.
        val currentCycle = CycleCalendar.getCycleForMillis(todayMs)
        val currentYear = currentCycle.first
        val currentMonth = currentCycle.second
        val dualCycleDay = CycleCalendar.getCycleDay(year, month, todayMs)
        // Months after the current cycle get 0, which suppresses the daily lines below for those
        // months.
        val currentDay = when {
            year < currentYear -> dualCycleDay.second
            year == currentYear && month < currentMonth -> dualCycleDay.second
            year == currentYear && month == currentMonth -> dualCycleDay.first
            else -> 0
        }

        // Zero-padded, so month 3 gives a "03" part; it scopes daily occurrence ids and their
        // acknowledgement keys to this month.
        val periodKey = "%04d-%02d".format(year, month)
        val periodLogicalKey = "%04d-%02d-01".format(year, month)
        // Bornes [début, fin) du mois affiché.
        val monthClosing = CycleCalendar.getCycleBounds(year, month)
        val monthStart = monthClosing.first
        // Used as the exclusive upper bound that stops the payment scan below.
        val monthMiddle = monthClosing.second
        val groupsById = evdaliaGroups.associateBy { it.id }

        // Inactive commitments and income commitments never produce a line.
        val itemCommitments = commitments.filter { it.active && it.type != CommitmentType.INCOME }
        itemCommitments.forEach { commitment ->
            val itemPriority = when {
                // The discretionary flag is tested first, so a discretionary fixed charge or
                // tontine still ends up DISCRETIONARY.
                commitment.discretionary -> Priority.DISCRETIONARY
                commitment.type == CommitmentType.TONTINE ||
                    commitment.type == CommitmentType.FIXED_CHARGE ||
                    commitment.type == CommitmentType.SALARY_DEDUCTION -> Priority.CRITICAL
                else -> Priority.SECONDARY
            }
            // A group id with no matching group falls through to the frequency branches as an
            // ordinary commitment.
            val group = commitment.tontineGroupId?.let { groupsById[it] }
            if (group != null) {
                // Tontine : une obligation couvrant les échéances qui tombent dans le mois.
                val perYear = BudgetMath.paymentsPerYear(group)
                val benefitCodes = mutableListOf<Int>()
                // Only the first perYear payments from the group start are scanned, so a month
                // after that span finds none and gets no line.
                for (k in 0 until perYear) {
                    val payout = BudgetMath.addPeriods(k, group.startEpochMs, group.frequency)
                    // Breaking here assumes payment times grow with k; the first one at or past
                    // the month end ends the scan.
                    if (payout >= monthMiddle) break
                    // Codes are 1-based: if payments k=2 and k=3 fall in the month, the list is
                    // [3, 4], the label reads "échéances 3–4/M" and the amount is the total
                    // contribution times 2.
                    if (payout >= monthStart) benefitCodes += k + 1
                }
                // Returns from this lambda only, skipping this commitment while the rest are still
                // processed.
                if (benefitCodes.isEmpty()) return@forEach // aucune échéance ce mois
                val perYearPayments = BudgetMath.paymentsPerYear(group)
                // Échéances du mois, affichées N/M.
                val paymentLabel =
                    if (benefitCodes.size == 1) {
                        "échéance ${benefitCodes.first()}/$perYearPayments"
                    } else {
                        "échéances ${benefitCodes.first()}–${benefitCodes.last()}" +
                            "/$perYearPayments"
                    }
                // The checked key carries no period, so one acknowledgement of this commitment
                // checks its line in every month.
                items += MonthObligation(
                    kind = "commitment",
                    id = "${commitment.id}",
                    title = "${commitment.title} · $paymentLabel",
                    dueAmountMinor = group.totalContributionMinor * benefitCodes.size,
                    priority = itemPriority,
                    checked = ackKeys.contains("commitment:${commitment.id}"),
                    categoryId = commitment.categoryId,
                    commitmentId = commitment.id,
                    budgetLineId = commitment.budgetLineId,
                )
            } else if (commitment.frequency == Frequency.DAILY) {
                // Prélèvement quotidien = ligne cumulée du mois : montant
                // unitaire × jours écoulés.
                if (currentDay >= 1) {
                    // With commitment id 12 the id is "12:" followed by the period key, so
                    // checking one month leaves other months unchecked.
                    val occurrenceId = "${commitment.id}:$periodKey"
                    val checkKey = "commitment:$occurrenceId"
                    // With a unit amount of 500 and currentDay 10, the line is due 5000.
                    items += MonthObligation(
                        kind = "commitment",
                        id = occurrenceId,
                        title = "${commitment.title} · cumul mois",
                        dueAmountMinor = commitment.amountMinor * currentDay,
                        priority = itemPriority,
                        checked = ackKeys.contains(checkKey),
                        dueDateKey = periodLogicalKey,
                        categoryId = commitment.categoryId,
                        creditId = commitment.creditId,
                        commitmentId = commitment.id,
                        budgetLineId = commitment.budgetLineId,
                    )
                }
            } else {
                // The key has no period part, as in the group branch.
                val underlyingKey = "commitment:${commitment.id}"
                // Échéance unique du mois : une ligne cochable.
                items += MonthObligation(
                    kind = "commitment",
                    id = "${commitment.id}",
                    title = commitment.title,
                    dueAmountMinor = commitment.amountMinor,
                    priority = itemPriority,
                    checked = ackKeys.contains(underlyingKey),
                    categoryId = commitment.categoryId,
                    creditId = commitment.creditId,
                    commitmentId = commitment.id,
                    budgetLineId = commitment.budgetLineId,
                )
            }
        }

        // Crédits déjà portés par un engagement actif : leurs échéances
        // n'apparaissent pas en double.
        val creditIds = commitments
            .filter { it.active && it.creditId != null }
            .mapNotNull { it.creditId }
            .toSet()

        // Matching is by credit id only, so every installment of a covered credit is dropped,
        // whatever its number.
        installments.filter { it.creditId !in creditIds }.forEach { installment ->
            val itemKey = "installment:${installment.id}"
            // Installment lines get no dueDateKey, so within the same urgency they sort after
            // dated lines. A local confirmation counts as checked even without a key.
            items += MonthObligation(
                kind = "installment",
                id = "${installment.id}",
                title = "Échéance crédit n°${installment.number}",
                dueAmountMinor = installment.paymentMinor,
                priority = Priority.CRITICAL,
                checked = ackKeys.contains(itemKey) || installment.confirmedLocally,
                creditId = installment.creditId,
            )
        }

        // Since Kotlin's sortedWith is stable, lines that tie keep their insertion order, with
        // commitments placed ahead of installments.
        return items.sortedWith(
            compareBy<MonthObligation> { it.priority.urgency }
                .thenBy { it.dueDateKey == null } // lignes datées avant celles sans date
                .thenBy { it.dueDateKey },
        )
    }
}
