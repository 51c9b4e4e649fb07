package com.talrara.gestionfinancesperso.domain.model

import kotlin.ranges.coerceIn

/**
 * Default management fee for a new tantine group.
 * Derived from the currency's minor-unit exponent (clamped to 0..4):
 *   FEE_MAJOR * 10^exponent.
 */
object EvdaliaDefaults {
    fun feeMinor(minorUnits: Int): Long {
        // Exponent clamped to 0..4, so 2 minor digits gives 5000 * 100 = 500000.
        val e = minorUnits.coerceIn(0, 4)
        var v = 1L
        repeat(e) { v *= 10 }
        return FEE_MAJOR * v
    }

    const val FEE_MAJOR: Long = 5000L // major units, scaled by 10^exponent
}
