package app.finance

/** Verdict on a dream goal: on track, short by a monthly gap, reached, without target date, or without saving capacity. */
enum class GoalStatus { ON_TRACK, GAP, REACHED, NO_DATE, NO_CAPACITY }
