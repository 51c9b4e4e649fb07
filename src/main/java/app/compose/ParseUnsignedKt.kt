/*
 * Parses a base-10 string into a UInt or ULong, returning null instead of throwing on empty input,
 * a sign without digits, a minus sign, any non-digit or overflow. Both functions take the same
 * path: skip one optional leading plus, build the number in a signed Int or Long that is treated
 * as unsigned, and guard each multiply-and-add with unsigned comparisons.
 */
package app.compose

public fun String.parseUIntOrNull(): UInt? {
    var index: Int
    checkRadix(10)

    val length = length
    if (length == 0) return null

    var start: Int
    val firstChar = this[0]
    // Any first character below '0' is treated as a sign; only '+' is accepted, so "-5" and a lone
    // "+" both return null.
    if (firstChar < '0') {
        start = 1
        if (length == 1) return null

        if (firstChar != '+') return null
    } else {
        start = 0
    }

    // Starts at UInt.MAX_VALUE / 36 and is narrowed to the radix 10 limit the first time it is exceeded
    var limitBeforeMul: Int = 119304647

    var acc: Int = 0
    index = start
    while (index < length) {
        val digit = Character.digit(this[index].code, 10)
        if (digit < 0) {
            return null
        }
        // Past the first limit, the limit is switched once to the unsigned maximum divided by 10,
        // which is 429496729; an accumulator above that would overflow when multiplied by 10, so
        // the input is too large.
        if (Integer.compareUnsigned(acc, limitBeforeMul) > 0) {
            if (limitBeforeMul != 119304647) {
                return null
            }
            limitBeforeMul = Integer.divideUnsigned(-1, 10)
            if (Integer.compareUnsigned(acc, limitBeforeMul) > 0) {
                return null
            }
        }

        val accTimesRadix: Int = acc * 10
        acc = digit + accTimesRadix
        // Catches overflow from adding the last digit: for "4294967296", acc is 429496729, times
        // 10 gives 4294967290, and adding 6 wraps to 0, which is below 4294967290, so the result
        // is null.
        if (Integer.compareUnsigned(acc, accTimesRadix) < 0) {
            return null
        }
        index++
    }
    return acc.toUInt()
}

public fun String.parseULongOrNull(): ULong? {
    checkRadix(10)

    val length = length
    if (length == 0) return null

    val start: Int
    val firstChar = this[0]
    if (firstChar < '0') {
        start = 1
        if (length == 1) return null

        if (firstChar != '+') return null
    } else {
        start = 0
    }
    // Starts at ULong.MAX_VALUE / 36 and is narrowed to the radix 10 limit the first time it is exceeded
    var limitBeforeMul: Long = 512409557603043100L

    var acc: Long = 0
    for (i in start until length) {
        val digit = Character.digit(this[i].code, 10)
        if (digit < 0) {
            return null
        }
        if (java.lang.Long.compareUnsigned(acc, limitBeforeMul) > 0) {
            if (limitBeforeMul != 512409557603043100L) {
                return null
            }
            limitBeforeMul = java.lang.Long.divideUnsigned(-1L, 10L)
            if (java.lang.Long.compareUnsigned(acc, limitBeforeMul) > 0) {
                return null
            }
        }

        val accTimesRadix: Long = acc * 10
        // The digit is 0 to 9 here, so the mask leaves it unchanged.
        acc = (digit.toLong() and 0xFFFFFFFFL) + accTimesRadix
        if (java.lang.Long.compareUnsigned(acc, accTimesRadix) < 0) {
            return null
        }
    }
    return acc.toULong()
}
