/*
 * Groups a nullable track catalog with custom items, a shared set, a risk cap and a country.
 */
package app.ui.compose

import app.finance.TrackCatalog

data class TrackBundle(
    val catalog: TrackCatalog?,
    val custom: List<Any?>,
    val shared: Set<Any?>,
    val maxRisk: Int,
    val country: String,
)
