package com.talrara.gestionfinancesperso.presentation.credit

import java.math.BigDecimal
import java.text.NumberFormat

/** Montants en unités mineures (centimes) affichés en unités de la devise. */
object MonetaryFormat {
    /** 123456 donne « 1 234,56 » (séparateurs de la langue de l'appareil). */
    fun minorToMajor(amountMinor: Long): String =
        NumberFormat.getNumberInstance().apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
        }.format(BigDecimal.valueOf(amountMinor, 2))
}
