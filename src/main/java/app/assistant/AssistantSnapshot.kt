/*
 * Holds the financial facts, currency and optional debt-free and dream projections that chat
 * messages render against.
 */
package app.assistant

import app.finance.AssistantFacts
import app.finance.Currency

data class AssistantSnapshot(
    val facts: AssistantFacts,
    val currency: Currency,
    val debtFreeEpochMs: Long?,
    val dreamTitle: String?,
    val dreamProjectedEpochMs: Long?,
)
