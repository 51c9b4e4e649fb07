/*
 * Implements one Comparator whose rule is chosen by kind, with data holding whatever that rule
 * needs, such as an inner comparator, a context, a state, a map or a list of sort orders. Most
 * kinds chain: they ask an inner comparator first and fall back to a field of the items only on a
 * tie. Nesting instances this way builds sorts on several keys. The remaining kinds compare a
 * single derived value, and kind 23 walks a list of sort orders over stored documents. Items must
 * be of the type that the chosen kind casts to.
 */
package app.dispatch

import android.content.Context
import androidx.compose.runtime.MutableState
import app.budget3.BudgetCalculator
import app.budget.BudgetGroup
import app.budget.BudgetProgress
import app.budget3.PaymentTextParser
import app.finance.Account
import app.finance.BudgetLine
import app.finance.Category
import app.finance.LedgerLike
import app.finance.Merchant
import app.finance.PaymentCandidate
import app.finance.PaymentMatch
import app.finance.TimelineItem
import app.finance.Transaction
import app.history.HistoryEntry
import app.model.FieldRef
import app.model.StoredDocument
import app.model.ValueOrder
import app.node.TreeNode
import app.order.DirectionUtil
import app.query.SortOrder
import app.semantics.SemanticsEntry
import app.state.StateValues
import app.stats.UsageStats
import app.strings.TextMatch
import app.types.TypeRanker
import app.util.ComparableUtil
import app.util.FormatUtilsKt

/**
 * Neither field is typed, so a wrong data or item type for the kind fails with ClassCastException
 * only when compare runs.
 */
class SortComparator(val data: Any, val kind: Int) : Comparator<Any> {
    constructor(cmp: Comparator<Any>) : this(cmp, 0)

    /**
     * Builds kind 23, checked first so that at least one order sorts by the key. An empty list
     * fails the check with IllegalArgumentException.
     */
    constructor(orderBys: List<SortOrder>) : this(orderBys.also { orders ->
        // Document order must be decided by the key in the end
        var hasKeyOrdering = false
        for (order in orders) {
            hasKeyOrdering = hasKeyOrdering || order.field == FieldRef.KEY
        }
        require(hasKeyOrdering) { "QueryComparator needs to have a key ordering" }
    }, 23)

    override fun compare(a: Any, b: Any): Int {
        return when (kind) {
            0 -> { @Suppress("UNCHECKED_CAST")
                var c = (data as Comparator<Any>).compare(a, b)
                // Ties in the inner comparator fall back to the z-order of the entries' layout
                // nodes.
                if (c == 0) c = TreeNode.zOrderComparator.compare((a as SemanticsEntry).layoutNode, (b as SemanticsEntry).layoutNode)
                c }
            1 -> { val c = (data as SortComparator).compare(a, b); if (c != 0) c else ComparableUtil.compare((a as SemanticsEntry).id, (b as SemanticsEntry).id) }
            // Lower rank comes first. Equal ranks fall back to the class name, so differing
            // classes with one rank still get a fixed order.
            2 -> { val ranker = data as TypeRanker; val c = ranker.rank(a) - ranker.rank(b); if (c != 0) c else a.javaClass.name.compareTo(b.javaClass.name) }
            // The arguments are swapped so the category whose id equals the stored value sorts
            // first. If only a matches, this is compare(false, true), which is negative.
            3 -> { val state = data as MutableState<*>; ComparableUtil.compare((b as Category).id == StateValues.readLong(state), (a as Category).id == StateValues.readLong(state)) }
            // Group keys missing from the map get Int.MAX_VALUE, so they sort after every mapped
            // group. With {x: 0, y: 1}, x comes first, then y, then unmapped groups.
            4 -> { val order = data as LinkedHashMap<*, *>; val a2 = order[(a as Category).groupKey] as Int? ?: Int.MAX_VALUE; val b2 = order[(b as Category).groupKey] as Int? ?: Int.MAX_VALUE; ComparableUtil.compare(a2, b2) }
            5 -> { val c = (data as SortComparator).compare(a, b); if (c != 0) c else ComparableUtil.compare((a as Category).sortOrder, (b as Category).sortOrder) }
            6 -> { val c = (data as SortComparator).compare(a, b); if (c != 0) c else ComparableUtil.compare((a as Category).id, (b as Category).id) }
            // Ties are broken newest first, because b's timestamp is passed first.
            7 -> { @Suppress("UNCHECKED_CAST") val c = (data as Comparator<Any>).compare(a, b); if (c != 0) c else ComparableUtil.compare((b as TimelineItem).entry.timestamp, (a as TimelineItem).entry.timestamp) }
            // A missing time counts as 0, so it sorts before any positive time.
            8 -> { @Suppress("UNCHECKED_CAST") val c = (data as Comparator<Any>).compare(a, b); if (c != 0) c else ComparableUtil.compare((a as HistoryEntry).time ?: 0L, (b as HistoryEntry).time ?: 0L) }
            // Both names are lowercased, so the order ignores case.
            9 -> { val ctx = data as Context; val an = FormatUtilsKt.categoryName(ctx, a as Category).lowercase(); val bn = FormatUtilsKt.categoryName(ctx, b as Category).lowercase(); ComparableUtil.compare(an, bn) }
            10 -> { @Suppress("UNCHECKED_CAST") val c = (data as Comparator<Any>).compare(a, b); if (c != 0) c else ComparableUtil.compare((a as BudgetGroup).name, (b as BudgetGroup).name) }
            11 -> { @Suppress("UNCHECKED_CAST") val c = (data as Comparator<Any>).compare(a, b); if (c != 0) c else ComparableUtil.compare((a as Transaction).id, (b as Transaction).id) }
            // Later dates come first on ties.
            12 -> { val c = (data as SortComparator).compare(a, b); if (c != 0) c else ComparableUtil.compare((b as Transaction).date, (a as Transaction).date) }
            13 -> { @Suppress("UNCHECKED_CAST") val c = (data as Comparator<Any>).compare(a, b); if (c != 0) c else ComparableUtil.compare((a as Account).type.ordinal, (b as Account).type.ordinal) }
            // The most recently created account comes first on ties.
            14 -> { val c = (data as SortComparator).compare(a, b); if (c != 0) c else ComparableUtil.compare((b as Account).createdAt, (a as Account).createdAt) }
            15 -> { @Suppress("UNCHECKED_CAST")
                val c = (data as Comparator<Any>).compare(a, b); if (c != 0) c else ComparableUtil.compare(((a as Map.Entry<*, *>).key as Comparable<Any>), ((b as Map.Entry<*, *>).key as Comparable<Any>)) }
            16 -> { @Suppress("UNCHECKED_CAST")
                val c = (data as Comparator<Any>).compare(a, b); if (c != 0) c else {
                    // Categories whose code matches OTHER score 1, so on ties they come after the
                    // rest.
                    val aOther = if (TextMatch.matches((a as Category).code, "OTHER")) 1 else 0
                    val bOther = if (TextMatch.matches((b as Category).code, "OTHER")) 1 else 0
                    ComparableUtil.compare(aOther, bOther) } }
            17 -> { val c = (data as SortComparator).compare(a, b); if (c != 0) c else ComparableUtil.compare((a as Category).sortOrder, (b as Category).sortOrder) }
            18 -> { @Suppress("UNCHECKED_CAST") val c = (data as Comparator<Any>).compare(a, b); if (c != 0) c else ComparableUtil.compare((a as BudgetProgress).budget.position, (b as BudgetProgress).budget.position) }
            19 -> { val c = (data as SortComparator).compare(a, b); if (c != 0) c else {
                    val budgetB = (b as BudgetProgress).budget
                    // Ties are ordered by the midpoint of the min and max amounts, largest first.
                    // Ranges 0–100 (midpoint 50) and 20–40 (midpoint 30) give compare(30, 50),
                    // which is negative, so the first range leads.
                    val midB = (budgetB.minAmount + budgetB.maxAmount) / 2.0
                    val budgetA = (a as BudgetProgress).budget
                    ComparableUtil.compare(midB, (budgetA.minAmount + budgetA.maxAmount) / 2.0) } }
            // The smaller annual amount comes first.
            20 -> { val calc = data as BudgetCalculator; ComparableUtil.compare(BudgetCalculator.annualAmount(calc, (a as BudgetLine).item), BudgetCalculator.annualAmount(calc, (b as BudgetLine).item)) }
            // b's similarity is passed first, so the candidates whose label is closest to the
            // payment's label come first.
            21 -> { val match = data as PaymentMatch; ComparableUtil.compare(PaymentTextParser.similarity(match.payment.label, (b as PaymentCandidate).label), PaymentTextParser.similarity(match.payment.label, (a as PaymentCandidate).label)) }
            22 -> { @Suppress("UNCHECKED_CAST") val c = (data as Comparator<Any>).compare(a, b); if (c != 0) c else ComparableUtil.compare((a as LedgerLike).date, (b as LedgerLike).date) }
            23 -> {
                val docA = a as StoredDocument
                val docB = b as StoredDocument
                var r = 0
                @Suppress("UNCHECKED_CAST")
                for (order in data as List<SortOrder>) {
                    val direction = order.direction
                    val field = order.field
                    val c: Int
                    if (field == FieldRef.KEY) {
                        // Key and field comparisons are both scaled by the multiplier of the
                        // order's direction.
                        val sign = DirectionUtil.multiplier(direction)
                        c = docA.key.compareTo(docB.key) * sign
                    } else {
                        val valueA = docA.data.fieldValue(field)
                        val valueB = docB.data.fieldValue(field)
                        c = DirectionUtil.multiplier(direction) * ValueOrder.compare(valueA, valueB)
                    }
                    // Later orders are skipped once a non-zero result is found.
                    if (c != 0) { r = c; break }
                }
                // Stays 0 only when every order ties.
                r }
            else -> {
                val stats = data as UsageStats
                val countB = stats.counts[b as Merchant] as Long? ?: 0L
                val countA = stats.counts[a as Merchant] as Long? ?: 0L
                // Merchants missing from the counts count as 0. Because b's count is passed first,
                // the most used merchants come first: counts 5 and 2 put the merchant with 5
                // ahead.
                ComparableUtil.compare(countB, countA) }
        }
    }
}
