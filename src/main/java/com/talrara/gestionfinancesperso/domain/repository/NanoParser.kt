/*
 * Declares a parser contract. availability reports a NanoAvailability, and parse turns a free-text
 * utterance into a nullable ParsedTransaction draft.
 */
package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.NanoAvailability
import com.talrara.gestionfinancesperso.domain.model.ParsedTransaction

/**
 * Parses an utterance into a transaction draft.
 */
interface NanoParser {
    suspend fun availability(): NanoAvailability
    /**
     * Callers supply the categories, the default currency code and its minor units. A null result
     * means no draft was produced.
     */
    suspend fun parse(
        utterance: String,
        categories: List<Category>,
        defaultCurrencyCode: String,
        minorUnits: Int,
    ): ParsedTransaction?
}
