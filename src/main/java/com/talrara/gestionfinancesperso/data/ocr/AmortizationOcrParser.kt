/*
 * Turns OCR text of an amortization table into AmortizationLine rows sorted by installment number.
 * parse matches each trimmed line against rowRegex, then passes the captured amount to
 * parseAmountMinor and the captured date to parseDate. Rows whose amount cannot be parsed are
 * dropped.
 */
package com.talrara.gestionfinancesperso.data.ocr

import com.talrara.gestionfinancesperso.domain.model.AmortizationLine
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

/**
 * Heuristic parser for amortization table OCR text. Expects lines like:
 * "12  01/03/2024   127.45"
 */
class AmortizationOcrParser @Inject constructor() {

    /**
     * Captures a 1–3 digit installment number, an optional date using "/", "-" or "." separators,
     * and an amount run of at least three digit, space, dot or comma characters.
     */
    private val rowRegex = Regex(
        pattern = "(?i)(?:^|\\s)(\\d{1,3})\\s+[^\\d]*?(\\d{1,2}[/\\-.]\\d{1,2}[/\\-.]\\d{2,4})?\\s*[^\\d]*?([\\d\\s.,]{3,})",
    )

    /**
     * @param fallbackFirstDueEpochMs first due date if date missing on a line
     */
    fun parse(text: String, fallbackFirstDueEpochMs: Long): ParsedSchedule {
        val lines = mutableListOf<AmortizationLine>()
        var rawLines = 0
        for (raw in text.lineSequence()) {
            val line = raw.trim()
            val match = rowRegex.find(line) ?: continue
            // Counted before the amount is parsed, so rawLineCount can exceed the number of
            // returned rows.
            rawLines++
            val n = match.groupValues[1].toIntOrNull() ?: continue
            val datePart = match.groupValues[2]
            val amountPart = match.groupValues[3]
            val totalMinor = parseAmountMinor(amountPart) ?: continue
            val due = parseDate(datePart, fallbackFirstDueEpochMs, n)
            lines += AmortizationLine(n, due, totalMinor, 0L, totalMinor, 0L)
        }
        return ParsedSchedule(lines.sortedBy { it.number }, rawLines)
    }

    private fun parseAmountMinor(raw: String): Long? {
        // Drops spaces, so "1 234,56" becomes "1234,56".
        val cleaned = raw.replace(Regex("[^\\d,.]"), "")
        if (cleaned.isBlank()) return null
        // With both separators present, dots are thousands and the comma is the decimal mark:
        // "1.234,56" gives 123456.
        val normalized = if (cleaned.contains(',') && cleaned.contains('.')) {
            cleaned.replace(".", "").replace(',', '.')
        } else if (cleaned.contains(',')) {
            cleaned.replace(',', '.')
        } else {
            cleaned
        }
        val value = normalized.toDoubleOrNull() ?: return null
        // Only a decimal point scales by 100 ("127.45" gives 12745). A bare "12745" is kept as
        // 12745.
        return if (normalized.contains('.')) Math.round(value * 100) else value.toLong()
    }

    private fun parseDate(raw: String, fallback: Long, installmentNumber: Int): Long = when {
        raw.isBlank() -> {
            val cal = Calendar.getInstance()
            cal.timeInMillis = fallback
            // With no date, installment n falls n−1 months after the fallback. For example, n=3
            // lands two months later.
            cal.add(Calendar.MONTH, installmentNumber - 1)
            cal.timeInMillis
        }
        else -> {
            val parts = raw.split('/', '-', '.')
            if (parts.size >= 3) {
                val day = parts[0].toIntOrNull() ?: return fallback
                val month = parts[1].toIntOrNull() ?: return fallback
                val year = parts[2].toIntOrNull() ?: return fallback
                // Two-digit years are read as 20xx, so "24" becomes 2024.
                val y = if (year < 100) 2000 + year else year
                Calendar.getInstance(Locale.FRANCE).apply {
                    set(y, month - 1, day, 0, 0, 0)
                    set(Calendar.MILLISECOND, 0)
                }.timeInMillis
            } else {
                fallback
            }
        }
    }

    data class ParsedSchedule(val lines: List<AmortizationLine>, val rawLineCount: Int)
}
