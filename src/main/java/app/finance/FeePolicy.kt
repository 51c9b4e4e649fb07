package app.finance

/** How an evdalia group's management fee is charged. */
enum class FeePolicy { PER_CONTRACT, PER_PERIOD, PER_PART }
