package app.finance

/** Who lent the money. */
enum class LenderType { BANK, LENDER_INSTITUTION, LENDER_PRIVATE }
