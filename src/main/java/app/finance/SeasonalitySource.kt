package app.finance

/** Where seasonality coefficients come from. */
enum class SeasonalitySource { NONE, ZONE, PERSONAL, BLENDED }
