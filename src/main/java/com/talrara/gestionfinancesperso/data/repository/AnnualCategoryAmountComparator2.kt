/*
 * Orders category totals by amountMinor, reversing the operands of compareValues.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.domain.model.CategoryTotal
import java.util.Comparator

// Largest amount first.
class AnnualCategoryAmountComparator2 : Comparator<CategoryTotal> {
    /**
     * Equal amounts compare as 0, so this comparator leaves ties in no particular order.
     */
    override fun compare(a: CategoryTotal, b: CategoryTotal): Int = compareValues(b.amountMinor, a.amountMinor)
}
