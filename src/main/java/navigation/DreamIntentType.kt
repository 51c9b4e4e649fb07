package navigation

/** Where a notification tap leads, read from the dream_target extra by DreamIntentHandler. */
enum class DreamIntentType { RISTOURNE }
