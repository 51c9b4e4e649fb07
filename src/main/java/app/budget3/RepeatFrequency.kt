package app.budget3

/** The rhythm of a tontine saving goal: quarterly, half-yearly, or once at the year end. */
enum class RepeatFrequency { TONTINE_QUARTERLY, TONTINE_SEMIANNUAL, TONTINE_YEAR_END }
