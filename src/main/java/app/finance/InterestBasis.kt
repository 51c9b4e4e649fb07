package app.finance

/** How a credit's interest is computed: annual rate, flat monthly rate, or repaid at the end. */
enum class InterestBasis { ANNUAL, MONTHLY_FLAT, IN_FINE }
