package app.finance

/**
 * A Marker holding only memberId, so equal memberIds compare equal.
 */
data class Unassigned(val memberId: String) : Marker
