package com.talrara.gestionfinancesperso.presentation.transactions

/** Une ventilation à relire : un groupe et sa première écriture. */
data class SplitToReview(val groupId: String, val firstTransactionId: Long)
