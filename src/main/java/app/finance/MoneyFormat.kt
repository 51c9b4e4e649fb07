package app.finance

import com.talrara.gestionfinancesperso.presentation.util.formatMoney

/** Formats amounts in minor units of one currency; an amount not known shows as a dash. */
class MoneyFormat(val currency: Currency) {
    fun format(amountMinor: Long?): String = amountMinor?.let { formatMoney(it, currency) } ?: "–"
}
