/*
 * Converts durations between units. The Long version returns the target unit's conversion
 * directly. The Double version keeps fractions by multiplying by the number of target units in one
 * source unit, or, when that count is zero, by dividing.
 */
package app.compose

import time.DurationUnit

public fun convertDouble(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
    val ratio = targetUnit.timeUnit.convert(1L, sourceUnit.timeUnit)
    if (ratio > 0) return value * ratio
    // The count is zero when the target unit is coarser; dividing by the number of source units
    // per target unit (for example 1000 for ms to s) keeps the fraction.
    val ratioToFinish = sourceUnit.timeUnit.convert(1L, targetUnit.timeUnit)
    return value / ratioToFinish
}

public fun convertLong(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
    return targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)
}
