package app.budget3

import app.sync2.FinanceStore
import app.util.NumberParser

/**
 * One-shot mend for commitments whose due value holds a bare year
 * (1900–2100) instead of a real instant.
 *
 * When the commitment's title parses to an amount larger than that due value,
 * and that amount is not itself a year, the amount becomes the due value and
 * the parsed label (or the whole title when the label is blank) becomes the
 * title.
 */
class CommitmentYearRepair(
    calculator: BudgetCalculator,
    private val repository: FinanceStore,
) {

    /** @return the number of commitments repaired. */
    suspend fun repairCommitmentDates(): Int {
        var repaired = 0
        for (commitment in repository.getCommitments()) {
            val due = commitment.dueEpochMs
            // Only due values within 1900–2100 are treated as a stored bare year.
            if (due !in VALID_YEARS) continue

            val parsed = BudgetCalculator.parseTransactionText(commitment.title)
            val amountMinor = parsed.amountRaw
                ?.let(NumberParser::parseLocalizedDouble)
                ?.toLong()
                ?: continue
            // Only an amount above the stored year can replace it.
            if (amountMinor <= due) continue
            // The amount already exceeds a due of at least 1900, so only 1901–2100 is skipped
            // here.
            val amountAsDouble = amountMinor.toDouble()
            val roundTrip = amountAsDouble.toLong()
            // An amount that is itself a plausible year is left alone.
            if (amountAsDouble == roundTrip.toDouble() && roundTrip in 1900L..2100L) continue
            repository.updateCommitment(
                commitment.copy(
                    title = parsed.label?.takeIf { !it.isNullOrBlank() } ?: commitment.title,
                    dueEpochMs = amountMinor,
                ),
            )
            repaired++
        }
        return repaired
    }

    private companion object {
        val VALID_YEARS = 1900L..2100L
    }
}
