package app.finance

/** Verdict of a simulated loan against the borrowing thresholds. */
enum class Verdict { SUPPORTABLE, TIGHT, ASPHYXIA }
