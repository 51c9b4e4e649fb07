package app.notify

import app.finance.PageLocation

/** A ristourne reminder that a notification carries (extras rr_*). */
data class ScheduledReminder(
    val id: String,
    val groupId: String,
    val groupName: String,
    val kind: PageLocation,
    val payoutPeriod: Int,
    val template: String,
    val atEpochMs: Long,
)
