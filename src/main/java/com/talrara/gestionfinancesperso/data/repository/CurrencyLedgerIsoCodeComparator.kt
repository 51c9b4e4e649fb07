/*
 * Orders currency ledger totals by their currency's ISO code in ascending natural order, giving
 * totals across currencies a fixed listing order.
 */
package com.talrara.gestionfinancesperso.data.repository

import com.talrara.gestionfinancesperso.domain.model.CurrencyLedgerTotal
import java.util.Comparator

class CurrencyLedgerIsoCodeComparator : Comparator<CurrencyLedgerTotal> {
    override fun compare(a: CurrencyLedgerTotal, b: CurrencyLedgerTotal): Int =
        compareValues(a.currency.isoCode, b.currency.isoCode)
}
