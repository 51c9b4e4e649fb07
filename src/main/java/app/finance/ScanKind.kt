package app.finance

/** How a scanned contribution row matches what the member owes. */
enum class ScanKind { FULL, PARTIAL, OVER, NOT_PAID, UNMATCHED, INVALID_AMOUNT }
