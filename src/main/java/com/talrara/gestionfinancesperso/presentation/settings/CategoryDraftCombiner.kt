/*
 * Pairs the typed category text with the income flag, both unchanged.
 */
package com.talrara.gestionfinancesperso.presentation.settings

private class CategoryDraftCombiner {
    suspend operator fun invoke(
        typed: String,
        income: Boolean
    ): Pair<String, Boolean> = typed to income
}
