/*
 * Formats money, dates and category names for display, and parses typed amounts into whole minor
 * units held in a Long.
 */
package app.util

import android.content.Context
import app.finance.Category
import app.finance.Currency2
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DateFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Date
import java.util.Locale

/**
 * A non-blank displayName wins. Otherwise the name comes from the string resource named by
 * nameResName.
 */
fun Context.name(category: Category): String = category.displayName?.takeIf { it.isNotBlank() } ?: resolveStringResource(category.nameResName)

fun Long.formatCurrency(currency: Currency2): String {
    val format = NumberFormat.getCurrencyInstance().apply {
        this.currency = Currency.getInstance(currency.isoCode)
        maximumFractionDigits = currency.minorUnits
        minimumFractionDigits = currency.minorUnits
    }
    // The Long counts minor units, so 12345 with minorUnits 2 prints as 123.45 in the default
    // locale's currency style.
    return format.format(BigDecimal.valueOf(this, currency.minorUnits))
}

/**
 * month is 1-based and is shifted to Calendar's 0-based MONTH. LLLL gives the standalone month
 * name.
 */
fun Int.formatMonthYear(month: Int): String {
    val calendar = Calendar.getInstance().apply {
        set(Calendar.YEAR, this@formatMonthYear)
        set(Calendar.MONTH, month - 1)
        set(Calendar.DAY_OF_MONTH, 1)
    }
    return SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(calendar.time)
}

fun Long.formatDate(): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(this))

/**
 * Returns null for unparseable input, values of zero or less, or a result that overflows Long.
 * With 2 minor units, "12.345" becomes 1234.5 and rounds half-up to 1235.
 */
fun parseAmount(minorUnits: Int, raw: String): Long? {
    val n = NumberParser.parseLocalizedDouble(raw.trim()) ?: return null
    if (n <= 0.0) return null
    return try {
        BigDecimal.valueOf(n)
            .movePointRight(minorUnits.coerceIn(0, 6))
            .setScale(0, RoundingMode.HALF_UP)
            .longValueExact()
    } catch (_: ArithmeticException) { null }
}

/**
 * getIdentifier yields 0 when no string resource has this name, and the name itself is then
 * returned.
 */
fun Context.resolveStringResource(resName: String): String {
    val id = this.resources.getIdentifier(resName, "string", this.packageName)
    return if (id != 0) this.getString(id) else resName
}
