package app.budget3

/**
 * A raw amount text and its label, both optional.
 */
data class AmountLabel(val amountRaw: String?, val label: String?)
