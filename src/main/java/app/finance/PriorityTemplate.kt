package app.finance

/**
 * A priority template from the catalog. Its [categoryCodes] link it to existing categories,
 * and [fundsInvestment] marks a priority that funds an investment.
 */
data class PriorityTemplate(
    val code: String,
    val categoryCodes: Set<String>,
    val fundsInvestment: Boolean,
    val labels: CatalogLabels,
    val sortOrder: Int,
)
