/*
 * Holds months as pairs of strings and a mutable list of events, each a string paired with a
 * double.
 */
package app.finance

data class ZoneSeasonality(
    val months: List<Pair<String, String>>,
    val events: ArrayList<Pair<String, Double>>,
)
