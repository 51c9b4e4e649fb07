package com.talrara.gestionfinancesperso.presentation.assistant

import com.talrara.gestionfinancesperso.domain.model.CategoryAverage

/** Trie les moyennes de catégorie par montant mensuel décroissant. */
internal class MonthlyMinorDescendingComparator<T> : java.util.Comparator<CategoryAverage> {
    /**
     * Swapped arguments put larger monthlyMinor first; equal amounts return zero.
     */
    override fun compare(a: CategoryAverage, b: CategoryAverage): Int = b.monthlyMinor.compareTo(a.monthlyMinor)
}
