/*
 * Turns one snapshot of commitments, credits and base currency, plus the screen's filter, sort
 * option, rates and flag, into a CommitmentsUiState. Commitments are sorted, linked credit ids are
 * collected, and visible commitments and all credits are bucketed into duplicate groups.
 * Everything is recomputed on each call.
 */
package app.commitment

import app.budget3.CommitmentGroup
import app.budget3.CreditGroup
import app.budget3.GroupResult
import app.budget3.SortComparator
import app.charges.SqlFunctionMapper
import model.Commitment
import app.finance.Credit
import model.Currency2

class RecordGroupingCoroutine(
    val viewModel: CreditsViewModel
) {
    suspend fun invoke(
        triple: Triple<List<Commitment>, List<Credit>, Currency2?>,
        result: CommitmentsFilter?,
        flowAssign: CommitmentsSortOption?,
        list: CommitmentsRates?,
        obj: Boolean
    ): CommitmentsUiState {

        // =====================================================================
        // 1. BASIC DATA EXTRACTION & METRICS
        // =====================================================================
        val allCommitments = triple.first
        val allCredits = triple.second
        val baseCurrency = triple.third

        // compareBy checks the SqlFunctionMapper(5) key first and uses the SqlFunctionMapper(6)
        // key only to break ties.
        val sortedCommitments = allCommitments.sortedWith(compareBy(SqlFunctionMapper(5), SqlFunctionMapper(6)))

        // Built from all commitments, hidden ones included; null links are dropped and repeats
        // collapse in the Set.
        val activeCreditIds = allCommitments.mapNotNull { it.linkedCreditId }.toSet()

        // =====================================================================
        // 2. COMMITMENT GROUPING LOGIC
        // Groups duplicate or identical commitments based on core attributes.
        // =====================================================================
        val activeCommitments = allCommitments.filter { !it.hidden }

        // Lists compare by element, so two visible commitments sharing amount, groupId, companyId,
        // type and name land in one bucket; size > 1 drops singletons.
        val commitmentDuplicates = activeCommitments
            .groupBy { filterPredicate ->
                listOf(filterPredicate.amount, filterPredicate.groupId, filterPredicate.companyId, filterPredicate.type, filterPredicate.name)
            }
            .values
            .filter { it.size > 1 }
            .map { duplicates ->
                val sorted = duplicates.sortedWith(SortComparator(21))
                // Buckets hold at least two items, so first() cannot throw and the remainder is
                // never empty.
                CommitmentGroup(sorted.first(), sorted.drop(1))
            }
            .sortedWith(SortComparator(20))

        // =====================================================================
        // 3. CREDIT GROUPING LOGIC
        // Groups duplicate or identical credits based on core attributes.
        // =====================================================================
        val creditDuplicates = allCredits
            .groupBy { obj2 ->
                listOf(obj2.amount, obj2.groupId, obj2.companyId, obj2.type, obj2.typeId)
            }
            .values
            .filter { it.size > 1 }
            .map { duplicates ->
                val sorted = duplicates.sortedWith(SortComparator(22))
                // Credits key on typeId instead of name and include every credit. Their groups
                // keep groupBy's first-seen order instead of being re-sorted.
                CreditGroup(sorted.first(), sorted.drop(1))
            }

        // Commitment groups go first and credit groups second, the same order as the empty initial
        // GroupResult.
        val groupResult = GroupResult(commitmentDuplicates, creditDuplicates)

        // =====================================================================
        // 4. FINAL STATE CONSTRUCTION
        // Packages all computed data points into the UI state object.
        // =====================================================================
        return CommitmentsUiState(
            loading = false,
            baseCurrency = baseCurrency,
            commitments = sortedCommitments,
            credits = allCredits,
            activeLinkedCreditIds = activeCreditIds,
            groups = groupResult,
            filter = result,
            sortOption = flowAssign,
            rates = list,
            showStructure = obj
        )
    }
}
