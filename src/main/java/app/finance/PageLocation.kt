package app.finance

/** The kind of a scheduled evdalia reminder, carried in a reminder notification as rr_kind. */
enum class PageLocation { PAYOUT, LATE, REMINDER }
