/*
 * Bundles the money reference data (groups, categories, charge templates, priorities, zones,
 * investment tracks and settings) under one version number, with two optional values that may be
 * null.
 */
package app.finance

data class Catalog(
    val version: Int,
    val groups: ArrayList<MoneyGroup>,
    val categories: ArrayList<MoneyCategory>,
    val chargeTemplates: ArrayList<MoneyChargeTemplate>,
    val priorities: ArrayList<MoneyPriority>,
    val foodFloorCategoryCode: String?,
    val creditReferenceRateBps: Int?,
    val zones: List<MoneyZone>,
    val investmentTracks: List<MoneyInvestmentTrack>,
    val daf: DafSettings,
)
