package app.finance

/** One block of an assistant answer: a paragraph, a metric, a bullet list or a table. */
interface AnswerBlock
