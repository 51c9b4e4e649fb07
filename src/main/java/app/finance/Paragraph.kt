package app.finance

/** A text paragraph of an answer. */
data class Paragraph(val text: String) : AnswerBlock
