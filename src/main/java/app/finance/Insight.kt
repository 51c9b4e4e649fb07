package app.finance

/** One insight message. */
data class Insight(
    /** Identifier of the insight. */
    val id: String,
    val message: String,
)
