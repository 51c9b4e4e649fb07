package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment

import javax.inject.Inject

/** Coussin de sécurité : mois de charges fixes couverts par la réserve. */
class SafetyCushionUseCase @Inject constructor() {

    data class Result(
        /** Vrai si le solde couvre au moins `monthsOfCharges` mois de charges fixes. */
        val ready: Boolean,
        /** Montant du coussin requis en cents. */
        val cushionRequiredMinor: Long,
        /** Solde effectivement disponible en cents. */
        val availableBalanceMinor: Long,
        /** Nombre de mois de charges fixes couverts par le solde. */
        val monthsCovered: Double,
    )

    operator fun invoke(
        availableBalanceMinor: Long,
        commitments: List<RecurringCommitment>,
        monthsOfCharges: Int = 2,
    ): Result {
        /**
         * Only active FIXED_CHARGE commitments count; every other kind, and inactive ones, are
         * ignored.
         */
        val monthlyFixed = commitments
            .filter { it.kind == CommitmentKind.FIXED_CHARGE && it.active }
            .sumOf { it.amountMinor }
        /**
         * Example: 80000 cents of fixed charges over 2 months requires 160000 cents.
         */
        val required = monthsOfCharges * monthlyFixed
        val covered = if (monthlyFixed <= 0L) {
            // Aucune charge fixe : couverture infinie.
            kotlin.Double.POSITIVE_INFINITY
        } else {
            // A negative balance gives a negative number of months covered.
            availableBalanceMinor.toDouble() / monthlyFixed.toDouble()
        }
        return Result(
            ready = availableBalanceMinor >= required,
            cushionRequiredMinor = required,
            availableBalanceMinor = availableBalanceMinor,
            monthsCovered = covered,
        )
    }
}
