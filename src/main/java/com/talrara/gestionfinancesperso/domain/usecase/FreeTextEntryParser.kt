/*
 * Splits a free-text entry into a label and an amount, accepting both European (7.099,10) and
 * American (7,099.10) notation. The text is split on whitespace, and runs of space-separated digit
 * groups are rejoined into one token. Each token that parses as a number and is not a whole year
 * from 1900 to 2100 becomes a candidate, and the largest candidate is the amount. The other
 * tokens, minus plain-integer years, form the label. The companion helpers keep no state.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import javax.inject.Inject

/**
 * Découpe la saisie libre (ex. `Loyer 18etage 200000`), avec les notations
 * monétaires européenne (7.099,10) et américaine (7,099.10). Retourne un
 * libellé optionnel et un montant optionnel.
 */
class FreeTextEntryParser @Inject constructor() {

    data class Result(
        val amountRaw: String?,
        val label: String?,
    )

    operator fun invoke(raw: String): Result {
        val text = raw.trim()
        if (text.isEmpty()) {
            return Result(amountRaw = null, label = null)
        }

        /**
         * Merging before parsing lets "Loyer 200 000" become the tokens [Loyer, "200 000"], which
         * then parses as 200000.
         */
        val tokens = mergeSpacedThousands(text.split(Regex("\\s+")))
        if (tokens.isEmpty()) {
            return Result(amountRaw = null, label = null)
        }

        data class Candidate(val index: Int, val value: Double)

        val candidates = tokens.mapIndexedNotNull { index, token ->
            val value = parseTokenAmount(token) ?: return@mapIndexedNotNull null
            /**
             * Years are skipped, so in "Loyer 2024 150" the amount is 150, not 2024.
             */
            if (isCalendarYear(value)) return@mapIndexedNotNull null
            Candidate(index, value)
        }

        if (candidates.isEmpty()) {
            // With no numeric token, the whole trimmed text, including its inner spacing, becomes
            // the label.
            return Result(amountRaw = null, label = text)
        }

        /**
         * In "Loyer 18etage 200000", "18etage" does not parse, so 200000 is chosen; on ties, maxBy
         * keeps the first.
         */
        val chosen = candidates.maxBy { it.value }

        val labelTokens = tokens.filterIndexed { index, token ->
            if (index == chosen.index) return@filterIndexed false
            // Other numeric tokens that were not chosen stay in the label; only plain-integer
            // years are dropped.
            !isCalendarYearToken(token)
        }
        val label = labelTokens.joinToString(" ").ifBlank { null }

        /**
         * Whole values lose the ".0": 200000.0 gives "200000", while 7099.1 stays "7099.1".
         */
        val amountRaw = if (chosen.value == chosen.value.toLong().toDouble()) {
            chosen.value.toLong().toString()
        } else {
            chosen.value.toString()
        }

        return Result(amountRaw = amountRaw, label = label)
    }

    companion object {
        fun mergeSpacedThousands(tokens: List<String>): List<String> {
            if (tokens.isEmpty()) return tokens
            val merged = mutableListOf<String>()
            var i = 0
            while (i < tokens.size) {
                val token = tokens[i]
                if (token.length <= 3 && token.all { it.isDigit() }) {
                    val group = mutableListOf(token)
                    var j = i + 1
                    // After a digits-only token of at most three digits, only following groups of
                    // exactly three digits are merged. "12 34" stays as two tokens.
                    while (j < tokens.size && tokens[j].length == 3 && tokens[j].all { it.isDigit() }) {
                        group.add(tokens[j])
                        j++
                    }
                    // The group is rejoined with spaces so that the dot-or-space thousands pattern
                    // in parseTokenAmount accepts it.
                    merged.add(if (group.size > 1) group.joinToString(" ") else group.first())
                    i = j
                } else {
                    merged.add(token)
                    i++
                }
            }
            return merged
        }

        fun parseTokenAmount(token: String): Double? {
            var normalized = token.trim()
                .replace('\u00A0', ' ')
                .replace(Regex("[\\u202F\\u2009]"), " ")
            if (normalized.isEmpty()) return null

            // 7.099,10 ou 7 099,10
            Regex("""^(\d{1,3}([.\s]\d{3})+)([.,]\d+)?$""")
                .matchEntire(normalized)
                ?.let { match ->
                    val whole = match.groupValues[1].replace(".", "").replace(" ", "")
                    // drop(1) removes the decimal separator: "7.099,10" gives whole 7099 and
                    // decimal 10, so 7099.10. A lone "1.234" also matches this pattern and gives
                    // 1234.
                    val decimal = match.groupValues[3].takeIf { it.isNotEmpty() }?.drop(1)
                    val number = if (decimal.isNullOrEmpty()) whole else "$whole.$decimal"
                    return number.toDoubleOrNull()
                }

            // 7,099.10
            Regex("""^(\d{1,3}(,\d{3})+)(\.\d+)?$""")
                .matchEntire(normalized)
                ?.let {
                    // "7,099.10" loses its commas and gives 7099.10.
                    val number = normalized.replace(",", "")
                    return number.toDoubleOrNull()
                }

            // A single comma is read as a decimal point: "12,5" gives 12.5.
            normalized = normalized.replace(',', '.')
            return normalized.toDoubleOrNull()
        }

        fun isCalendarYearToken(token: String): Boolean {
            val number = token.trim().toLongOrNull() ?: return false
            return number in 1900L..2100L
        }

        fun isCalendarYear(value: Double): Boolean {
            val whole = value.toLong()
            // Only whole values count, so 2024.5 is not treated as a year.
            return value == whole.toDouble() && whole in 1900L..2100L
        }
    }
}
