package app.norrodor

import java.math.BigDecimal
import java.math.RoundingMode

/** Renders a basis-point rate (e.g. 775) as a percentage text with a decimal comma ("7,75"). */
fun formatPercent(bps: Int): String =
    BigDecimal.valueOf(bps.toLong(), 2).stripTrailingZeros().toPlainString().replace('.', ',')

/** Parses a (possibly comma-decimal) percent text ("7,75") into basis points (775). Null when invalid or outside 0..1000 %. */
fun parsePercent(text: String): Int? {
    // Comma is turned into the decimal point first, so "7,75" parses as 7.75.
    val dec = text.trim()
        .replace(',', '.')
        .toBigDecimalOrNull() ?: return null
    if (dec.signum() < 0 || dec > BigDecimal(1000)) return null
    // Rounds half up to whole basis points: "7,755" gives 775.5, then 776.
    return dec.movePointRight(2).setScale(0, RoundingMode.HALF_UP).toInt()
}
