package app.finance

/**
 * One catalog category: its code, kind, optional group, tier, icon and
 * labels. [groupCode] is null when the category belongs to no group.
 */
data class CatalogCategory(
    val code: String,
    val kind: TransactionType,
    val groupCode: String?,
    val tier: Priority,
    val icon: String,
    val labels: CatalogLabels,
)
