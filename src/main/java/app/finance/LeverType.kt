package app.finance

/**
 * What an acceleration lever moves, as the hub's dream names its levers: an envelope of the budget,
 * a ristourne, a share of a windfall, or an investment track.
 */
enum class LeverType { BUDGET, RISTOURNE, WINDFALL, INVEST }
