package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository

import javax.inject.Inject

/**
 * Répare les engagements dont le montant ressemble à une année (1900..2100) :
 * le titre est ré-analysé et, si un montant plus grand qui n'est pas une année
 * y figure, il remplace le montant enregistré. Retourne le nombre d'engagements réparés.
 */
class RepairYearLikeCommitmentAmountsUseCase @Inject constructor(
    private val freeText: FreeTextEntryParser,
    private val repository: FinanceRepository,
) {
    suspend operator fun invoke(): Int {
        var repaired = 0
        repository.commitments().forEach { commitment ->
            val fixed = repairOne(commitment) ?: return@forEach
            repository.updateCommitment(fixed)
            repaired++
        }
        return repaired
    }

    fun repairOne(commitment: RecurringCommitment): RecurringCommitment? =
        Companion.repairOne(freeText, commitment)

    companion object {
        private val YEAR_RANGE = 1900L..2100L

        fun repairOne(
            freeText: FreeTextEntryParser,
            commitment: RecurringCommitment,
        ): RecurringCommitment? {
            // Only amounts inside 1900..2100 are candidates; any other commitment is returned as
            // null and left untouched.
            if (commitment.amountMinor !in YEAR_RANGE) return null
            val parsed = freeText(commitment.title)
            val cents = parsed.amountRaw?.let { FreeTextEntryParser.parseTokenAmount(it) }?.toLong() ?: return null
            // The parsed amount must be strictly larger than the stored one; an equal or smaller
            // value is not a repair.
            if (cents <= commitment.amountMinor) return null
            // A larger value that isCalendarYear accepts is rejected as well.
            if (FreeTextEntryParser.isCalendarYear(cents.toDouble())) return null
            return commitment.copy(
                title = parsed.label?.takeIf { it.isNotBlank() } ?: commitment.title,
                amountMinor = cents,
            )
        }
    }
}
