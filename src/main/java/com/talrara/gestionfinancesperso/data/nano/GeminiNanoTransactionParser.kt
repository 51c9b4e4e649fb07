/*
 * Implements NanoParser on top of GeminiNanoClient. availability is passed straight through. parse
 * builds a prompt with NanoJsonParser from the utterance, the category codes and the default
 * currency, sends it to the model, and has NanoJsonParser turn the raw reply into a
 * ParsedTransaction using minorUnits.
 */
package com.talrara.gestionfinancesperso.data.nano

import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.NanoAvailability
import com.talrara.gestionfinancesperso.domain.model.ParsedTransaction
import com.talrara.gestionfinancesperso.domain.repository.NanoParser
import javax.inject.Inject
import javax.inject.Singleton

/**
 * On-device LLM parser backed by Gemini Nano.
 * Returns null for a blank utterance or when the model yields no text.
 */
@Singleton
class GeminiNanoTransactionParser @Inject constructor(
    private val client: GeminiNanoClient
) : NanoParser {

    override suspend fun availability(): NanoAvailability = client.availability()

    override suspend fun parse(
        utterance: String,
        categories: List<Category>,
        defaultCurrencyCode: String,
        minorUnits: Int
    ): ParsedTransaction? {
        // Whitespace-only input is rejected here, before any model call.
        if (utterance.isBlank()) return null
        // Only each category's code goes into the prompt.
        val prompt = NanoJsonParser.prompt(
            utterance,
            categories.map { it.code },
            defaultCurrencyCode
        )
        // A null reply means the model is unavailable or the call failed; an empty string is not
        // null and still goes on to parsing.
        val raw = client.generate(prompt) ?: return null
        return NanoJsonParser.parse(raw, minorUnits)
    }
}
