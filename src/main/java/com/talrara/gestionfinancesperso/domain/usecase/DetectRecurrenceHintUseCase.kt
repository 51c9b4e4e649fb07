/*
 * Maps free text to a recurrence by case-insensitive substring search for French or English
 * phrases, returning NONE when nothing matches.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.EntryRecurrence
import javax.inject.Inject

class DetectRecurrenceHintUseCase @Inject constructor() {

    operator fun invoke(raw: String): EntryRecurrence {
        val s = raw.lowercase()
        // Branches are tested in the order daily, weekly, monthly, so text containing both "daily"
        // and "monthly" yields DAILY, and "biweekly" yields WEEKLY.
        return when {
            s.contains("tous les jours") || s.contains("chaque jour") ||
                s.contains("every day") || s.contains("daily") -> EntryRecurrence.DAILY
            s.contains("chaque semaine") || s.contains("toutes les semaines") ||
                s.contains("every week") || s.contains("weekly") -> EntryRecurrence.WEEKLY
            s.contains("chaque mois") || s.contains("tous les mois") ||
                s.contains("every month") || s.contains("monthly") -> EntryRecurrence.MONTHLY
            else -> EntryRecurrence.NONE
        }
    }
}
