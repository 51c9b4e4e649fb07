/*
 * Evaluates arithmetic text to a BigDecimal by recursive descent over one mutable position.
 * parseSum handles + and -, parseProduct handles * and /, and parsePrimary handles numbers,
 * parentheses, unary signs and a postfix percent. Each level starts at position and leaves it just
 * past what it consumed, so parsing stops at the first character no level accepts; hasMore() then
 * reports whether input was left over. The other helpers read or move the same cursor, and every
 * error raised is an IllegalArgumentException.
 */
package app.expression

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/** Cursor over [input]; with [kind] 1, [toString] prints the unread rest of the input. */
class ExpressionParser private constructor(
    var position: Int, init: String, val kind: Int,
) {
    /**
     * The text never changes; only position moves.
     */
    val input = init

    constructor(position: Int, init: String) : this(position, init, 0)

    constructor(init: String, kind: Int) : this(0, init, kind)

    /** Returns a sub-string from [start] up to the current [position]. */
    fun substringFrom(start: Int): String = input.substring(start, position)

    /** Returns whether the current character matches [c] (without advancing). */
    fun matchesChar(c: Char): Boolean = input[position] == c

    fun remainingStartsWith(s: String): Boolean = remaining().startsWith(s)

    // --- Recursive descent parser ---

    fun parseSum(): BigDecimal {
        // Terms fold left to right, so "10-2-3" gives 5.
        var result = this.parseProduct()
        while (this.position < this.input.length &&
            (this.input[this.position] == '+' || this.input[this.position] == '-')
        ) {
            val op = this.input[this.position++]
            val opStart = this.position
            var rhs = this.parseProduct()
            // A '%' just before position means the right operand ended with a percent. "200+10%"
            // has rhsText "10%", so rhs = 200 × 0.1 = 20 and the result is 220. "200+(10%)" ends
            // with ')' and gives 200.1, and "200+2*5%" is not pure and gives 200.1. Likewise
            // "10-50%" gives 5.
            val nextChar = this.input.getOrNull(this.position - 1)
            if (nextChar == '%') {
                val rhsText = substringFrom(opStart)
                // If rhs contains only digit chars and % (no operators), it's a pure "X%",
                // taken as a percentage of the left operand
                val pureScale = rhsText.all { it.isDigit() || it == '.' || it == '%' }
                if (pureScale) {
                    rhs = result.multiply(rhs)
                }
            }
            result = when (op) {
                '+' -> result.add(rhs)
                else -> result.subtract(rhs)
            }
        }

        return result
    }

    fun parseProduct(): BigDecimal {
        // Binds tighter than + and - because parseSum calls this for each operand.
        var result = this.parsePrimary()
        while (this.position < this.input.length &&
            (this.input[this.position] == '*' || this.input[this.position] == '/')
        ) {
            val op = this.input[this.position++]
            val rhs = this.parsePrimary()
            result = when (op) {
                '*' -> result.multiply(rhs)
                else -> {
                    // A zero divisor is reported as IllegalArgumentException, like the other
                    // errors, rather than as BigDecimal's ArithmeticException. For example, 1/3
                    // gives 0.33333333333333333333.
                    if (rhs.signum() == 0) throw IllegalArgumentException("div0")
                    // Use 20 significant digits for fractional division
                    result.divide(rhs, MathContext(20, RoundingMode.HALF_UP))
                }
            }
        }
        return result
    }

    fun parsePrimary(): BigDecimal {
        // Reached by empty input or a trailing operator, for example "5+".
        if (this.position >= this.input.length) throw IllegalArgumentException("eof")
        var result: BigDecimal
        val c = this.input[this.position]
        when (c) {
            '(' -> {
                this.position++
                result = parseSum()
                if (this.position >= this.input.length || this.input[this.position] != ')')
                    throw IllegalArgumentException("paren")
                this.position++
            }
            '+' -> {
                // The recursion allows stacked signs, so "--5" is 5, and "-50%" is -0.5 because
                // the percent belongs to the primary.
                this.position++
                result = parsePrimary()
            }
            '-' -> {
                this.position++
                result = parsePrimary().negate()
            }
            else -> {
                val start = this.position
                while (this.position < this.input.length &&
                    (this.input[this.position].isDigit() || this.input[this.position] == '.')) {
                    this.position++
                }
                // No digit or dot was consumed, so the current character cannot start a term.
                if (this.position <= start) throw IllegalArgumentException("num")
                val numStr = this.input.substring(start, this.position)
                // Text such as "1.2.3" or "." makes BigDecimal throw NumberFormatException, which
                // is a subclass of IllegalArgumentException.
                result = BigDecimal(numStr)
            }
        }

        // Postfix %: divide by 100
        if (this.position < this.input.length && this.input[this.position] == '%') {
            // Dividing by 100 always terminates, so the exact divide cannot throw here; 7% becomes
            // 0.07.
            this.position++
            result = result.divide(BigDecimal(100))
        }

        return result
    }

    fun hasMore(): Boolean = position < input.length

    /**
     * A surrogate pair is read as one code point, and calling this at the end of the input throws.
     */
    fun peekCodePoint(): Int = input.codePointAt(position)

    fun nextCodePoint(): Int {
        val cp = input.codePointAt(position)
        // Advances by one or two chars, matching the size of the code point read.
        position += Character.charCount(cp)
        return cp
    }

    fun remaining(): String = input.substring(position)

    fun skip(n: Int) { position += n }

    override fun toString(): String = when (kind) {
        1 -> remaining()
        else -> super.toString()
    }
}
