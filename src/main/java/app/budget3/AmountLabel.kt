package app.budget3

/**
 * A raw amount text and its label, both optional.
 */
data class Result(val amountRaw: String?, val label: String?)
