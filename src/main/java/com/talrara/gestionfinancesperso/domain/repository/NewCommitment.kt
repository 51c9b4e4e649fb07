package com.talrara.gestionfinancesperso.domain.repository

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind

/**
 * Engagement récurrent à créer. [dayOfMonth] précise le jour d'échéance,
 * `payoutMonth` le mois des versements. [accountId] désigne le compte
 * prélevé ou le compte crédité selon [kind]. [sourceCreditId] rattache
 * l'engagement au crédit dont il provient (null sinon).
 */
data class NewCommitment(
    val title: String,
    val kind: CommitmentKind,
    val amountMinor: Long,
    val currencyCode: String,
    val frequency: CommitmentFrequency,
    val payoutMonth: Int?,
    val sourceEvdaliaId: String? = null,
    val dayOfMonth: Int? = null,
    val accountId: Long? = null,
    val sourceCreditId: Long? = null,
    val optional: Boolean = false,
    val categoryId: Long? = null,
    val budgetLineId: Long? = null,
)
