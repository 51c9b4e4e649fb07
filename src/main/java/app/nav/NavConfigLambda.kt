/*
 * Small function classes used as mappers, predicates and builders: amount parsing with magnitude
 * suffixes, CSV field quoting, string trimming and initials, and field extraction from finance,
 * charge and stage models.
 */
package app.nav

import app.charges.ChargeDraft
import app.finance.ChargeSuggestion
import app.finance.CurrencyOption
import app.finance.GroupMember
import app.finance.ParticipationContract
import app.finance.TransactionRow
import ei.h_2
import java.util.Locale
import nh.x_2
import coroutine.context.f_2
import stages.Stage

/** Parses an amount with an optional "k"/"mille"/"m"/"million(s)" multiplier. */
internal class NavConfigLambda11 : (MatchResult) -> Double? {
    /**
     * Group 1 holds the number and group 2 the suffix. An unmatched optional group reads as an
     * empty string and falls through to the plain value.
     */
    override fun invoke(match: MatchResult): Double? {
        // Spaces, no-break spaces and dots are dropped as thousands separators, then a comma
        // becomes the decimal point, so "1.250,5" gives "1250.5".
        val raw = match.groupValues[1]
            .replace("[ \\u00a0\\u202f.]".toRegex(), "")
            .replace(',', '.')
        // Text that still fails to parse, such as an empty number group, yields null rather than
        // zero.
        val value = raw.toDoubleOrNull() ?: return null
        // Suffix case is ignored under the root locale, so 2.5 with "M" gives 2500000.0.
        return when (match.groupValues[2].lowercase(Locale.ROOT)) {
            "k", "mille" -> value * 1_000
            "m", "millions", "million" -> value * 1_000_000
            else -> value
        }
    }
}

internal class NavConfigLambda12 : (Double) -> Boolean {
    /**
     * The threshold is inclusive, so exactly 100.0 passes.
     */
    override fun invoke(it: Double) = it >= 100
}

internal class NavConfigLambda13 : (CurrencyOption) -> String {
    override fun invoke(option: CurrencyOption) = option.code
}

internal class NavConfigLambda14 : (ChargeSuggestion) -> String {
    override fun invoke(it: ChargeSuggestion) = it.text
}

internal class NavConfigLambda15 : (f_2?) -> x_2? {
    /**
     * A null input, or any value that is not an x_2, maps to null.
     */
    override fun invoke(it: f_2?) = it as? x_2
}

internal class NavConfigLambda16 : (TransactionRow) -> String {
    override fun invoke(it: TransactionRow) = it.tx.category
}

internal class NavConfigLambda17 : (TransactionRow) -> String {
    override fun invoke(it: TransactionRow) = it.tx.comment
}

/** Quotes a CSV field when it contains a separator, a quote or a line break. */
internal class NavConfigLambda18 : (String) -> String {
    override fun invoke(it: String): String {
        val needsQuotes = it.any { c -> c == ';' || c == '"' || c == '\n' }
        // Embedded quotes are doubled inside the wrapping quotes, so a;"b becomes "a;""b".
        return if (needsQuotes) "\"${it.replace("\"", "\"\"")}\"" else it
    }
}

internal class NavConfigLambda19 : (String) -> String {
    override fun invoke(it: String) = it.trim()
}

internal class NavConfigLambda20 : (String) -> Boolean {
    override fun invoke(it: String) = it.isNotBlank()
}

internal class NavConfigLambda21 : (String) -> String {
    /**
     * Empty input gives an empty string. Otherwise only the first character is kept, uppercased
     * under the root locale.
     */
    override fun invoke(it: String) = it.take(1).uppercase(Locale.ROOT)
}

internal class NavConfigLambda22 : (GroupMember) -> String {
    override fun invoke(it: GroupMember) = it.role
}

internal class NavConfigLambda23 : (ParticipationContract) -> String {
    override fun invoke(it: ParticipationContract) =
        "${it.category} (${it.member})"
}

internal class NavConfigLambda24 : (Any?) -> Long {
    /**
     * Ignores its argument and always returns 10000.
     */
    override fun invoke(it: Any?) = 10_000L
}

internal class NavConfigLambda25 : (Stage) -> String {
    override fun invoke(it: Stage) = it.code
}

internal class NavConfigLambda26 : (h_2) -> Unit {
    /**
     * Mutates the given builder in place, setting three flags and returning nothing.
     */
    override fun invoke(builder: h_2) {
        builder.a = true
        builder.b = true
        builder.c = true
    }
}

internal class NavConfigLambda27 : (ChargeDraft) -> String {
    override fun invoke(it: ChargeDraft) = it.category
}

internal class NavConfigLambda28 : (ChargeSuggestion) -> String {
    override fun invoke(it: ChargeSuggestion) = it.text
}

internal class NavConfigLambda29 : (ChargeSuggestion) -> String {
    override fun invoke(it: ChargeSuggestion) = it.text
}
