/*
 * Reduces a raw label to lowercase letters, digits and single spaces.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import javax.inject.Inject

class NormalizeLabelUseCase @Inject constructor() {
    /**
     * For example, " Café-Bar! " becomes "cafébar".
     */
    operator fun invoke(raw: String): String =
        raw.trim().lowercase()
            .replace(Regex("\\s+"), " ")
            .replace(Regex("[^\\p{L}\\p{N} ]"), "")
}
