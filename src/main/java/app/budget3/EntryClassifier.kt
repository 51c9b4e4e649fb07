/*
 * Guides a draft entry through the steps kind, amount, category, then follow-up or recap, and
 * picks a budget line for a category. classifyKind finds the first step whose fact is still
 * missing, and nextKind moves on from a given step. Both call needsFollowUp to decide whether
 * FOLLOWUP comes before RECAP. findMatchingLineId keeps active top-level lines in the ledger
 * scope. It then tries a category match, a group match, the group's envelope kind and a savings
 * match, before falling back to an operating line or the last candidate.
 */
package app.budget3

import app.finance.BudgetLine
import app.finance.Category
import app.finance.CategoryGroup
import app.finance.EnvelopeKind
import app.finance.Priority

object EntryClassifier {
    private val essentialCategories = setOf(
        "HOUSING", "UTILITIES", "EDUCATION", "SALARY", "RENT", "SCHOOL", "SUBSCRIPTION"
    )
    private val presetAmounts = listOf(5_00L, 10_00L, 50_00L, 100_00L)

    /** Prossimo sottopasso valido. */
    fun classifyKind(f: EntryDraftFacts): EntryStep {
        if (!f.kindChosen) return EntryStep.KIND
        // A null, zero or negative amount sends the draft back to AMOUNT.
        f.amountMinor?.takeIf { it > 0 } ?: return EntryStep.AMOUNT
        if (f.category == null) return EntryStep.CATEGORY
        return if (needsFollowUp(f)) EntryStep.FOLLOWUP else EntryStep.RECAP
    }

    fun needsFollowUp(f: EntryDraftFacts): Boolean {
        val cat = f.category
        // Essential categories need a follow-up only for new entries, not edits, and the code
        // check ignores case.
        val essentials = cat != null &&
            !f.editing &&
            (cat.code.uppercase() in essentialCategories || cat.obligationTier == Priority.CRITICAL)
        // More than one account forces a follow-up even when editing or when no category is set.
        return essentials || f.accountsCount > 1
    }

    fun nextKind(state: EntryStep, f: EntryDraftFacts): EntryStep = when (state) {
        EntryStep.KIND -> EntryStep.AMOUNT
        EntryStep.AMOUNT -> EntryStep.CATEGORY
        EntryStep.CATEGORY -> if (needsFollowUp(f)) EntryStep.FOLLOWUP else EntryStep.RECAP
        EntryStep.FOLLOWUP, EntryStep.RECAP -> EntryStep.RECAP
    }

    /** Cerca una linea attiva compatibile (categoria > gruppo > tipo busta). */
    fun findMatchingLineId(
        t: Category?,
        groups: List<CategoryGroup>,
        lines: List<BudgetLine>,
        ledgerScope: String?
    ): Long? {
        // A non-expense category gets no line, while a null category skips the specific matches
        // and goes straight to the fallback.
        if (t != null && t.kind != app.finance.TransactionType.EXPENSE) return null
        val candidates = lines.filter { line ->
            line.active && line.parentId == null &&
                (ledgerScope == null || line.ledgerScope.name == ledgerScope)
        }
        if (candidates.isEmpty()) return null
        if (t != null) {
            val groupId = t.groupId
            candidates.firstOrNull { it.categoryId == t.id }?.let { return it.id }
            groupId?.let { gid -> candidates.firstOrNull { it.groupId == gid }?.let { return it.id } }
            groups.firstOrNull { it.id == groupId }?.envelopeKind?.let { kind ->
                candidates.firstOrNull { it.kind == kind }?.let { return it.id }
            }
            if (t.code.equals("SAVINGS", ignoreCase = true)) {
                candidates.firstOrNull { it.kind == EnvelopeKind.SAVINGS }?.let { return it.id }
            }
        }
        // Example: candidate kinds [SAVINGS, OPERATING] give the OPERATING line, and [SAVINGS,
        // SAVINGS] give the last one.
        return (candidates.firstOrNull { it.kind == EnvelopeKind.OPERATING } ?: candidates.last()).id
    }
}
