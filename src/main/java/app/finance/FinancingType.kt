package app.finance

/** What a credit finances. */
enum class FinancingType { UNSPECIFIED, CONSUMPTION, DURABLE_ASSET, BUSINESS }
