package app.evdalia

import app.finance.AssistantAnswer

/** Réponse de l'assistant + quota (restant / plafond). */
data class AskResult(val answer: AssistantAnswer, val remaining: Int, val limit: Int)
