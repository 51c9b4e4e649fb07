package com.talrara.gestionfinancesperso.domain.usecase

import java.math.BigInteger

import javax.inject.Inject

/**
 * Conversion d'un montant entier (minor units) d'une devise vers une autre
 * en passant par le USD comme pivot (taux stockes "per USD scaled ×10^9").
 *
 *   fromUsdEquivalent = amountMinor / 10^fromMinorUnits / (fromPerUsdScaled / scale)
 *   toAmount          = fromUsdEquivalent * (toPerUsdScaled / scale) * 10^toMinorUnits
 *
 * Implementation en arithmetique entiere pour eviter les arrondis flottants :
 *   numerator = amountMinor * toPerUsdScaled * 10^toMinorUnits * scale
 *   denominator = fromPerUsdScaled * 10^fromMinorUnits * scale
 *   toAmount = numerator / denominator  (division entiere, partie fractionnaire tronquee)
 */
class ConvertAmountUseCase @Inject constructor() {

    /**
     * @param fromPerUsdScaled taux source scale ×10^9 (1 USD = X source)
     * @param toPerUsdScaled taux cible scale ×10^9 (1 USD = Y cible)
     */
    operator fun invoke(
        amountMinor: Long,
        fromMinorUnits: Int,
        toMinorUnits: Int,
        fromPerUsdScaled: Long,
        toPerUsdScaled: Long,
        rateScale: Long = RATE_SCALE,
    ): Long {
        // Zero short-circuits before the rate checks, so it stays zero even with invalid rates.
        if (amountMinor == 0L) return 0L
        // Garde-fou : si l'un des deux taux scale est <= 0, aucune conversion
        // n'est possible. On renvoie l'amount inchange.
        if (fromPerUsdScaled <= 0L || toPerUsdScaled <= 0L) return amountMinor
        // Decimal counts outside 0..6 are clamped by pow10.
        val pow10From = pow10(fromMinorUnits)
        val pow10To = pow10(toMinorUnits)
        // Travailler en BigInteger pour eviter tout debordement sur les
        // produits intermediaires.
        val numerator = BigInteger.valueOf(amountMinor)
            .multiply(BigInteger.valueOf(toPerUsdScaled))
            .multiply(BigInteger.valueOf(pow10To))
            .multiply(BigInteger.valueOf(rateScale))
        // Example: 1000 minor units with 2 decimals at 2e9 per USD into 0 decimals at 1e9 per USD
        // gives 1000·1e9 / (100·2e9) = 5.
        val denominator = BigInteger.valueOf(pow10From)
            .multiply(BigInteger.valueOf(fromPerUsdScaled))
            .multiply(BigInteger.valueOf(rateScale))
        // BigInteger division truncates toward zero, so positive and negative amounts both lose
        // their fraction the same way.
        return (numerator / denominator).toLong()
    }

    private fun pow10(exp: Int): Long {
        val safe = exp.coerceIn(0, 6)
        var v = 1L
        repeat(safe) { v *= 10L }
        return v
    }

    companion object {
        // Scale des taux (×10^9 -> garde 9 chiffres apres la virgule).
        const val RATE_SCALE: Long = 1_000_000_000L
    }
}
