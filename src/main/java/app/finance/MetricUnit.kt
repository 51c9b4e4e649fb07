package app.finance

/** How an assistant metric is shown. */
enum class MetricUnit { MONEY, PCT, MONTHS, YEARS, COUNT }
