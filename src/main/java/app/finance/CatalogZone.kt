/*
 * Immutable zone record; its Set fields compare equal regardless of element order.
 */
package app.finance

data class CatalogZone(
    val code: String,
    val labels: CatalogLabels,
    val countries: Set<String>,
    val currencies: Set<String>,
    val isDefault: Boolean,
    val sortOrder: Int,
    val seasonality: ZoneSeasonality?,
)
