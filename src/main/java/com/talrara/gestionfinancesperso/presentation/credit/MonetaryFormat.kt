package com.talrara.gestionfinancesperso.presentation.credit

import java.math.BigDecimal
import java.text.NumberFormat

/** Montants en unités mineures affichés en unités de la devise, avec ses décimales. */
object MonetaryFormat {
    /** 123456 donne « 1 234,56 » avec 2 décimales, « 123 456 » avec 0 (séparateurs de la langue de l'appareil). */
    fun minorToMajor(amountMinor: Long, minorUnits: Int = 2): String =
        NumberFormat.getNumberInstance().apply {
            minimumFractionDigits = minorUnits
            maximumFractionDigits = minorUnits
        }.format(BigDecimal.valueOf(amountMinor, minorUnits))
}
