package app.finance

/** An objective the annual report proposes. */
enum class ObjectiveCode { SAVING, CUSHION, CAP, PEAK, MILESTONE }
