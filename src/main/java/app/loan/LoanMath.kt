package app.loan

import app.finance.InterestBasis
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToInt

/** Taux mensuel d'un taux en points de base : annuel divisé par 12, ou déjà mensuel s'il est fixe au mois. */
fun monthlyRate(rateBps: Int, basis: InterestBasis): Double =
    if (basis == InterestBasis.MONTHLY_FLAT) rateBps / 10_000.0 else rateBps / 10_000.0 / 12.0

/**
 * Plus gros capital, multiple de [step], dont la première mensualité tient dans [paymentCap] ;
 * 0 quand le plafond ou la durée est nul.
 */
fun maxLoanAmount(rateBps: Int, months: Int, paymentCap: Long, step: Long, basis: InterestBasis): Long {
    if (paymentCap <= 0L || months <= 0) return 0L
    val r = monthlyRate(rateBps.coerceAtLeast(0), basis)
    val principal = when {
        r <= 0.0 -> paymentCap.toDouble() * months
        basis == InterestBasis.IN_FINE -> paymentCap / r
        basis == InterestBasis.MONTHLY_FLAT -> paymentCap / (1.0 / months + r)
        else -> paymentCap * (1.0 - (1.0 + r).pow(-months)) / r
    }
    val unit = step.coerceAtLeast(1L)
    return (floor(principal / unit) * unit).toLong()
}

/**
 * Taux annuel effectif (actuariel, en points de base) auquel les [payments] mensuels remboursent
 * exactement [principal] ; 0 quand ils ne dépassent pas le capital.
 */
fun effectiveRate(principal: Long, payments: List<Long>): Double {
    if (principal <= 0L || payments.sum() <= principal) return 0.0
    fun presentValue(r: Double) = payments.withIndex().sumOf { (i, p) -> p / (1.0 + r).pow(i + 1) }
    var low = 0.0
    var high = 1.0
    // The present value falls as the rate rises; 200 halvings reach Double precision.
    repeat(200) {
        val mid = (low + high) / 2.0
        if (presentValue(mid) > principal) low = mid else high = mid
    }
    return ((1.0 + (low + high) / 2.0).pow(12) - 1.0) * 10_000.0
}

/** Arrondi au point de base le plus proche. */
fun roundRate(bps: Double): Int = bps.roundToInt()
