package app.finance

/** A labelled numeric value of an answer, with its unit. */
data class Metric(val label: String, val value: Double, val unit: MetricUnit) : AnswerBlock
