/*
 * Holds one numbered credit installment: due time, principal and interest amounts, payment, and
 * optional paid time.
 */
package com.talrara.gestionfinancesperso.domain.model

data class CreditInstallment(
    val id: Long,
    val creditId: Long,
    val number: Int,
    val dueEpochMs: Long,
    val principalMinor: Long,
    val interestMinor: Long,
    val paymentMinor: Long,
    val paidAtEpochMs: Long?,
    val confirmedLocally: Boolean
)
