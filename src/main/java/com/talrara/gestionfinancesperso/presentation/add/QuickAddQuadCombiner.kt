/*
 * Suspend four-argument function object that packs its arguments, in order, into a
 * QuickAddViewModel.Quad. Its signature fits a four-input suspend transform.
 */
package com.talrara.gestionfinancesperso.presentation.add

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount

// Bundles the default currency code, currencies, budget lines and accounts into one Quad.
private class QuickAddQuadCombiner :
    suspend (
        String,
        List<Currency>,
        List<BudgetLine>,
        List<MoneyAccount>,
    ) -> QuickAddViewModel.Quad<
        String,
        List<Currency>,
        List<BudgetLine>,
        List<MoneyAccount>,
    > {
    /**
     * Position matters: the default code, currencies, budget lines and accounts land in Quad slots
     * one to four, and nothing here suspends despite the modifier.
     */
    override suspend fun invoke(
        a: String,
        b: List<Currency>,
        c: List<BudgetLine>,
        d: List<MoneyAccount>,
    ): QuickAddViewModel.Quad<
        String,
        List<Currency>,
        List<BudgetLine>,
        List<MoneyAccount>,
    > = QuickAddViewModel.Quad(a, b, c, d)
}
