/*
 * Describes one currency by its codes, name, symbol and minor-unit count.
 */
package app.finance

data class Currency(
    val isoCode: String,
    val numericCode: Int,
    val name: String,
    val symbol: String,
    val minorUnits: Int,
)
