package app.admin.actions

/**
 * Pairs a String group id with a Long transaction id; data-class equality compares both.
 */
data class SplitToReview(val groupId: String, val firstTransactionId: Long)
