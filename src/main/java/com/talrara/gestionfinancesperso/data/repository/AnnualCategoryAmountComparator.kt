/*
 * Orders category totals by amountMinor with the operands swapped.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.domain.model.CategoryTotal
import java.util.Comparator

// Largest amount first.
class AnnualCategoryAmountComparator : Comparator<CategoryTotal> {
    /**
     * Amounts 500 and 200: compareValues(200, 500) is negative, so 500 sorts first.
     */
    override fun compare(a: CategoryTotal, b: CategoryTotal): Int = compareValues(b.amountMinor, a.amountMinor)
}
