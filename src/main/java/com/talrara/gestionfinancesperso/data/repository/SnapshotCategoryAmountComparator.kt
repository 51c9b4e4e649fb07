/*
 * Sorts category totals by amountMinor, compared with b before a.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.domain.model.CategoryTotal
import java.util.Comparator

// Largest amount first.
class SnapshotCategoryAmountComparator : Comparator<CategoryTotal> {
    /**
     * Amounts 100 and 300 give compareValues(300, 100) > 0, so 300 comes first.
     */
    override fun compare(a: CategoryTotal, b: CategoryTotal): Int = compareValues(b.amountMinor, a.amountMinor)
}
