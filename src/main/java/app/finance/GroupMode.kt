package app.finance

/** SIMPLE: one part per member; MULTI: members hold several parts, possibly at tiered amounts. */
enum class GroupMode { SIMPLE, MULTI }
