/*
 * Gathers one credit's figures as Long amounts and Int counts, with a month list and a warning set
 * that keeps insertion order and drops duplicates.
 */
package app.finance

import java.util.ArrayList
import java.util.LinkedHashSet

/**
 * Only the received amount, effective rate and hidden fees may be null; every other figure is
 * always present.
 */
data class CreditDiagnosis(
    val paymentMinor: Long,
    val termMonths: Int,
    val firstDueEpochMs: Long,
    val principalMinor: Long,
    val nominalRateBps: Int,
    val rateBasis: AmountSource,
    val receivedMinor: Long?,
    val effectiveRateBps: Int?,
    val hiddenFeesMinor: Long?,
    val totalRepaidMinor: Long,
    val interestMinor: Long,
    val trueCostMinor: Long,
    val schedule: ArrayList<CreditMonth>,
    val pastDueCount: Int,
    val warnings: LinkedHashSet<CreditWarning>,
)
