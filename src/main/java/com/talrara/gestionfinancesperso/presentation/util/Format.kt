package com.talrara.gestionfinancesperso.presentation.util

import android.content.Context
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.usecase.FreeTextEntryParser
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Libellé lisible depuis un nom de ressource (ex. "category_monthly_housing"), avec repli propre. */
fun Context.stringResourceOrName(resName: String): String {
    val id = resources.getIdentifier(resName, "string", packageName)
    // getIdentifier returns 0 when no string resource matches.
    return if (id != 0) getString(id) else resName
}

/**
 * Libellé affiché d'une catégorie : [Category.displayName] si présent (personnalisé),
 * sinon le libellé localisé via [Category.nameResName].
 */
fun Context.categoryLabel(category: Category): String =
    category.displayName?.takeIf { it.isNotBlank() } ?: stringResourceOrName(category.nameResName)

/** Montant en mineures → libellé monétaire localisé (ex. "1 234,56 €"). */
fun formatMoney(amountMinor: Long, currency: Currency): String {
    val fmt = NumberFormat.getCurrencyInstance().apply {
        this.currency = java.util.Currency.getInstance(currency.isoCode)
        minimumFractionDigits = currency.minorUnits
        maximumFractionDigits = currency.minorUnits
    }
    // The scale moves the decimal point, so 123456 with two minor units formats as 1234.56.
    return fmt.format(BigDecimal.valueOf(amountMinor, currency.minorUnits))
}

/** Date d'exécution sous forme moyenne localisée. */
fun formatTxDate(epochMs: Long): String =
    DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(epochMs))

/**
 * Montant saisi (virgule ou point, espaces) → unités mineures ; null si illisible, nul ou négatif.
 *
 * Délègue au parseur partagé [FreeTextEntryParser.parseTokenAmount]. L'arrondi passe
 * par [BigDecimal].
 */
fun parseAmountToMinor(raw: String, minorUnits: Int): Long? {
    val value = FreeTextEntryParser.parseTokenAmount(raw.trim()) ?: return null
    if (value <= 0.0) return null
    return try {
        // BigDecimal.valueOf goes through the double's shortest decimal string, so 12.34 with two
        // minor units gives exactly 1234, and 12.345 rounds half up to 1235.
        BigDecimal.valueOf(value)
            .movePointRight(minorUnits.coerceIn(0, 6))
            .setScale(0, RoundingMode.HALF_UP)
            .longValueExact()
    } catch (_: ArithmeticException) {
        null
    }
}

/** Libellé d'un mois (1-12) suivi de l'année, dans la langue de l'appareil. */
fun formatMonthYear(year: Int, month1to12: Int): String {
    val cal = Calendar.getInstance().apply {
        set(Calendar.YEAR, year)
        set(Calendar.MONTH, month1to12 - 1)
        set(Calendar.DAY_OF_MONTH, 1)
    }
    return SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(cal.time)
}
