package app.finance

/** A practice the annual report notes or advises. */
enum class PracticeType { SAVE_FIRST, CUSHION, CAP_DRIFT, PEAK, WINDFALL, LOG_MORE, KEEP_GOING }
