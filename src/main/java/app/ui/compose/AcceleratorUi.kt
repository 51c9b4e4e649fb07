package app.ui.compose

import app.finance.AcceleratorPlan

/**
 * Every field has a default: no plan, not loading, no error.
 */
internal data class AcceleratorUi(
    val plan: AcceleratorPlan? = null,
    val loading: Boolean = false,
    val error: String? = null
)
