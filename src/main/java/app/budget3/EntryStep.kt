package app.budget3

/** The steps of a new entry, in order: kind, amount, category, follow-up questions, recap. */
enum class EntryStep { KIND, AMOUNT, CATEGORY, FOLLOWUP, RECAP }
