package app.finance

/** A phase of a dream project: build the cushion, collect, place, diversify, reinvest. */
enum class ProjectKind { CUSHION, COLLECT, PLACE, DIVERSIFY, REINVEST }
