package com.talrara.gestionfinancesperso.domain.util

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

/**
 * Évaluateur sûr d’expressions arithmétiques saisies à la calculatrice.
 * Récursif-descendant, en [BigDecimal].
 *
 * Grammaire : expr = terme (('+'|'-') terme)* ; terme = facteur (('*'|'/') facteur)* ;
 * facteur = ('+' facteur | '-' facteur | '(' expr ')' | nombre) ['%'] .
 * Le suffixe `%` divise par 100. Les opérateurs `×` `÷` `−` et la virgule décimale sont tolérés.
 */
object ExpressionEvaluator {

    fun evaluate(raw: String): BigDecimal? {
        // 'x' and 'X' also mean multiply, and a comma is always a decimal point: "1,5" is 1.5.
        // Removing no-break spaces lets "1 000" parse as 1000.
        val s = raw
            .replace('×', '*').replace('x', '*').replace('X', '*')
            .replace('÷', '/').replace('−', '-').replace(',', '.')
            .filterNot { it.isWhitespace() || it == '\u00A0' || it == '\u202F' }
        if (s.isEmpty()) return null
        // Every parse error, including division by zero and malformed numbers such as "1.2.3",
        // yields null instead of throwing.
        return runCatching {
            val parser = Parser(s)
            val value = parser.expression()
            // Leftover input, such as an unmatched ')', rejects the whole expression.
            if (parser.pos != s.length) null else value.stripTrailingZeros()
        }.getOrNull()
    }

    private class Parser(private val s: String) {
        var pos = 0

        // expr := terme (('+'|'-') terme)*
        // `X * 7%` = X × 7 % ; `X + 7%` = X + 7 % de X (« plus la majoration ») ; `X - 7%` idem.
        fun expression(): BigDecimal {
            var value = term()
            while (pos < s.length && (s[pos] == '+' || s[pos] == '-')) {
                val op = s[pos++]
                val start = pos
                val rhs = term()
                // "200+7%" gives 200 + 200×0.07 = 214. "200+(7%)" is not a bare percent and adds
                // 0.07.
                val percentBlock = s.getOrNull(pos - 1) == '%' && isBarePercent(start)
                val operand = if (percentBlock) value.multiply(rhs) else rhs
                value = if (op == '+') value.add(operand) else value.subtract(operand)
            }
            return value
        }

        /** [from..pos) est un nombre nu suivi de `%` (et non une parenthèse), ex. « 7% ». */
        private fun isBarePercent(from: Int): Boolean =
            s.substring(from, pos).all { it.isDigit() || it == '.' || it == '%' }

        // terme := facteur (('*'|'/') facteur)*
        fun term(): BigDecimal {
            var value = factor()
            while (pos < s.length && (s[pos] == '*' || s[pos] == '/')) {
                val op = s[pos++]
                val rhs = factor()
                value = if (op == '*') value.multiply(rhs)
                else {
                    require(rhs.signum() != 0) { "div0" }
                    // Quotients keep 20 significant digits, rounded half up: 1/3 gives
                    // 0.33333333333333333333.
                    value.divide(rhs, MathContext(20, RoundingMode.HALF_UP))
                }
            }
            return value
        }

        // facteur := signe? (nombre | '(' expression ')') [%]
        fun factor(): BigDecimal {
            require(pos < s.length) { "eof" }
            val base = when (s[pos]) {
                '(' -> {
                    pos++
                    val inner = expression()
                    require(pos < s.length && s[pos] == ')') { "paren" }
                    pos++
                    inner
                }
                '+' -> { pos++; factor() }
                '-' -> { pos++; factor().negate() }
                else -> number()
            }
            return if (pos < s.length && s[pos] == '%') {
                pos++
                base.divide(BigDecimal(100))
            } else base
        }

        fun number(): BigDecimal {
            val start = pos
            while (pos < s.length && (s[pos].isDigit() || s[pos] == '.')) pos++
            require(pos > start) { "num" }
            return BigDecimal(s.substring(start, pos))
        }
    }
}
