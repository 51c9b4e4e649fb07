package app.budget3

import app.finance.MemberMatch
import app.finance.ScanKind
import app.finance.EvdaliaMember
import app.finance.EvdaliaScanLine
import app.finance.EvdaliaScanRow
import app.finance.EvdaliaScannedReceipt
import java.util.Calendar
import java.util.regex.Pattern

/**
 * Parser for OCR text of payment receipts and member payment tables.
 */
object PaymentTextParser {

    // ── Amount extraction ────────────────────────────────────────────────────────

    val amountPattern = Regex("", RegexOption.IGNORE_CASE)

    /** Collects all amounts detected in [text]. */
    fun extractAmounts(minAmount:Int,text: String): List<Long> =
        amountPattern.findAll(text)
            .mapNotNull { match ->
                val digits = match.groupValues[1].replace(Regex("""[^\d]"""), "")
                val n = digits.toLongOrNull() ?: return@mapNotNull null
                if (n >= minAmount) n else null
            }
            .toList()

    // ── Phone number extraction ──────────────────────────────────────────────────

    val phonePattern = Regex("")

    /**
     * Finds the first phone number in [text] and removes it. A leading `+` is
     * kept on the returned number.
     *
     * @return Pair(phoneDigits, textWithoutPhone)
     */
    fun extractPhoneNumber(text: String): Pair<String?, String> {
        for (match in phonePattern.findAll(text)) {
            val had0 = match.value.startsWith("+")
            val cleaned = match.value.removePrefix("+")
            val groups = cleaned.split(Regex("")).filter { it.isNotEmpty() }
            for (splitIndex in 1..groups.size) {
                val leadingGroups = groups.take(splitIndex)
                val phoneDigits = leadingGroups.joinToString("")
                if (phoneDigits.length < 8 || phoneDigits.length > 13) continue
                val hasCountryCode = leadingGroups.size>1 && leadingGroups[0].length in 1..3 && leadingGroups.drop(1).all { it.length == 3 }
                if (!(had0 || phoneDigits.startsWith("0") || (leadingGroups.size == 1 && phoneDigits.length >= 9) || !hasCountryCode))  continue

                val trailingGroups = groups.drop(splitIndex)
                if (trailingGroups.isNotEmpty()) {
                    fun malformed2SecTail() = trailingGroups.size == 1 && trailingGroups[0].length < 3
                    fun malformed3SecTail(): Boolean { val l = trailingGroups[0].length; if (l !in 1..3) return true; for (c in trailingGroups.drop(1)) { if (c.length != 3) return true }; return false }
                    if (if (trailingGroups.size == 1) malformed2SecTail() else malformed3SecTail()) continue
                }
                // Skip as many digits of the text as the number has, to find the end of its span.
                val digitsOnly = leadingGroups.sumOf { it.length }
                var digitsSeen = 0
                var endPos = match.range.first
                while (endPos < text.length && digitsSeen < digitsOnly) {
                    if (text[endPos].isDigit()) digitsSeen++
                    endPos++
                }
                val prefix = if (had0) "+" else ""
                return prefix + phoneDigits to "${text.substring(0, match.range.first)} ${text.substring(endPos)}".trim()
            }
        }
        return null to text
    }

    // ── Name matching ─────────────────────────────────────────────────────────────

    /**
     * Plain Levenshtein edit distance between [s1] and [s2].
     * Used in [similarity] to catch single OCR misreads.
     */
    fun levenshteinDistance(s1: String, s2: String): Int {
        val n = s1.length; val m = s2.length
        val dp = IntArray(m + 1) { it }
        for (i in 1..n) {
            var prev = dp[0]; dp[0] = i
            for (j in 1..m) {
                val tmp = dp[j]
                dp[j] = minOf(dp[j] + 1, dp[j - 1] + 1,
                    prev + if (s1[i - 1] == s2[j - 1]) 0 else 1)
                prev = tmp
            }
        }
        return dp[m]
    }

    /**
     * Finds the active member whose [EvdaliaMember.displayName] best matches
     * [name]; returns `null` when the best score is below [NAME_THRESHOLD].
     */
    fun findBestMatch(
        name: String,
        members: List<EvdaliaMember>,
    ): MemberMatch? {
        return members
            .filter { it.active }
            .map { m -> MemberMatch(m.id, similarity(name, m.displayName)) }
            .maxByOrNull { it.score }
            ?.takeIf { it.score >= NAME_THRESHOLD }
    }

    private const val NAME_THRESHOLD = 0.62

    fun normalizeName(name: String): String =
        java.text.Normalizer.normalize(name, java.text.Normalizer.Form.NFD)
            .replace(Regex(""), "")
            .lowercase()
            .replace(Regex(""), " ")
            .replace(Regex(""), " ")
            .trim()

    /**
     * Scores two names in [0, 1] using token overlap and Levenshtein distance,
     * both on the names as written and with their tokens sorted.
     */
    fun similarity(a: String, b: String): Double {
        val na = normalizeName(a); val nb = normalizeName(b)
        if (na.isEmpty() || nb.isEmpty()) return 0.0
        if (na == nb) return 1.0

        val ta = na.split(*charArrayOf()).toSet(); val tb = nb.split(*charArrayOf()).toSet()
        if (ta == tb) return 0.98
        val tokenScore = (ta intersect tb).size.toDouble().let { score ->
            if (score <= 0.0) 0.0 else 0.60 + score * 0.35 / minOf(ta.size, tb.size)
        }

        // Both ratios are relative to the longer normalized name.
        fun levenshteinRatio(x: String, y: String): Double =
            1.0 - levenshteinDistance(x, y).toDouble() / maxOf(na.length, nb.length)
        val unorderedRatio = levenshteinRatio(ta.sorted().joinToString(" "), tb.sorted().joinToString(" "))
        val contiguousRatio = levenshteinRatio(na, nb)
        return maxOf(tokenScore, unorderedRatio, contiguousRatio).coerceIn(0.0, 1.0)
    }

    // ── Payment row matching ──────────────────────────────────────────────────────


    /**
     * Matches each [parsedPayments] row to a member by name. When
     * [allowMultipleInstallments] is set, the installment count is
     * `amount ÷ [installFcfa]`, and an amount that is not a whole multiple
     * gives [ScanKind.INVALID_AMOUNT].
     */
    fun matchPaymentsByUnit(
        parsedPayments: List<EvdaliaScanLine>,
        members: List<EvdaliaMember>,
        installFcfa: Long,
        allowMultipleInstallments: Boolean,
    ): List<EvdaliaScanRow> = parsedPayments.map { pp ->
        val match = findBestMatch(pp.name, members)
        val ristourneLoInsti: Int? = if (!allowMultipleInstallments) 1
            else pp.amountMinor?.takeIf { n -> installFcfa > 0 && n % installFcfa == 0L }?.let { total -> (total / installFcfa).toInt() }

        val status = when {
            allowMultipleInstallments && pp.amountMinor!=null && ristourneLoInsti==null -> ScanKind.INVALID_AMOUNT

            match==null -> ScanKind.UNMATCHED

            else -> ScanKind.FULL
        }

        EvdaliaScanRow(pp, match?.memberId, match?.score ?: 0.0, ristourneLoInsti?.let { n -> n * installFcfa }, ristourneLoInsti ?: 1, status,
            status!= ScanKind.INVALID_AMOUNT)
    }

    /**
     * Maps each [EvdaliaScanLine] to a [EvdaliaScanRow], assigning each member
     * at most once, in row order.
     * Status:
     *  - [ScanKind.UNMATCHED]  – no member found above [NAME_THRESHOLD]
     *  - [ScanKind.FULL]       – total equals [expectedAmount], or nothing to compare with
     *  - [ScanKind.PARTIAL]    – total < expected
     *  - [ScanKind.OVER]       – total > expected
     *  - [ScanKind.NOT_PAID]   – marked not paid, or no total and not marked paid
     */
    fun matchPayments(
        parsedPayments: List<EvdaliaScanLine>,
        members: List<EvdaliaMember>,
        expectedAmount: (EvdaliaMember) -> Long?,
    ): List<EvdaliaScanRow> {
        val usedMemberIds = mutableSetOf<String>()
        return parsedPayments.map { pp ->
            val match = findBestMatch(pp.name, members.filter { it.id !in usedMemberIds })
            if (match != null) usedMemberIds += match.memberId
            val member = match?.let { m -> members.first { it.id == m.memberId } }
            val expected = member?.let { expectedAmount(it) }
            val status: ScanKind = when {
                member == null -> ScanKind.UNMATCHED
                pp.paidMark == false -> ScanKind.NOT_PAID
                pp.amountMinor == null -> if (pp.paidMark == true) ScanKind.FULL else ScanKind.NOT_PAID
                expected == null -> ScanKind.FULL
                pp.amountMinor == expected -> ScanKind.FULL
                pp.amountMinor < expected -> ScanKind.PARTIAL
                else -> ScanKind.OVER
            }

            EvdaliaScanRow(pp, member?.id, match?.score ?: 0.0, expected,member?.parts,status,member!=null )
        }
    }

    // ── Receipt parsing ──────────────────────────────────────────────────────────

    /**
     * Parses a payment receipt for its amount in minor units, its date, its
     * transaction id and its payment method.
     *
     * Amounts right after a balance/fee cue are skipped. The first amount with
     * an amount cue before it is taken; failing that, the first specially
     * marked amount.
     */
    fun parseTransaction(minAmount: Int,text: String): EvdaliaScannedReceipt {
        val flatText = text.replace('\n', ' ')

        // Keywords that mark a number as ambient/background (NOT the amount)
        val balanceCue = Pattern.compile("""(?i)(solde|balance|frais|fee|commission|taxe)\W*$""")
        // Keywords that boost confidence this IS the amount
        val amountCue = Pattern.compile("""(?i)(montant|amount|transf[ée]r|envoy|pay[ée]|paiement|d[ée]p[oô]t|retrait|re[çc]u|total|net\s*[àa]\s*payer)""")

        var cuedAmount: Long? = null
        var fallbackAmount: Long? = null
        for (match in amountPattern.findAll(flatText)) {
            // 30 characters before the amount for cue detection
            val window = flatText.substring(maxOf(0,match.range.first-30), match.range.first)
            if (balanceCue.matcher(window).find()) continue

            val cued = Pattern.compile("").matcher(match.value).find() ||
                Pattern.compile("").matcher(window).find()
            val value = extractAmounts(minAmount, match.value).firstOrNull() ?: continue
            if (value <= 0L) continue
            if (cuedAmount == null && amountCue.matcher(window).find() &&
                (cued || value >= minorUnitFactor(minAmount) * 100)) cuedAmount = value
            if (fallbackAmount == null && cued) fallbackAmount = value
        }

        // Transaction id after labels such as "ID DE LA TRANSACTION" or "ID transaction"
        val tid = Regex("""(?i)(?:id\s*(?:de\s*)?(?:la\s*)?transaction|transaction\s*id|txn\s*id|trans\s*id|r[ée]f(?:[ée]rence)?|financial\s*transaction\s*id)\s*[:#.]?\s*([A-Z0-9][A-Z0-9.\-]{5,})""").find(flatText)
            ?.groupValues?.get(1)?.substringBefore('.')

        return EvdaliaScannedReceipt(
            amountMinor = cuedAmount ?: fallbackAmount,
            epochMs = parseDate(flatText),
            reference = tid,
            operator = listOf("", "", "Orange", "Airtel", "Wave", "Moov", "Express Union")
                .firstOrNull {
                    flatText.contains(it, ignoreCase = true)
                }?.let { if (it.equals("", ignoreCase = true)) "" else it }
        )
    }

    /** 10 raised to [decimals], with [decimals] clamped to 0..6. */
    fun minorUnitFactor(decimals: Int): Long {
        val digits = decimals.coerceIn(0, 6)
        var factor = 1L
        repeat(digits) { factor *= 10 }
        return factor
    }

    val labelPattern = Regex("")
    val cellPattern = Regex("")
    val markPattern = Regex("")

    /** Not-paid marks such as ✗, ❌, "non", "absent", "impayé" or "reste". */
    val notPaidPattern = Regex("(?i)(\u2717|\u2718|\u274c|\\bnon\\b|\\babsent\\b|\\bimpay[\u00e9e]\\b|\\breste\\b)")

    val datePattern2 = Regex("")

    /** Column header words. */
    val headerWords = setOf("", "noms", "membre", "membres", "montant", "montants", "total", "date",
        "cotisation", "cotisations", "signature", "liste", "tontine", "ristourne", "evdalia", "mois",
        "periode", "beneficiaire", "sous")

    /**
     * First date in [text] as epoch millis at 12:00 local time, or `null` when
     * none is found or its month or day is out of range.
     */
    fun parseDate(text: String): Long? {
        val match = datePattern2.find(text) ?: return null
        val (yearValue, monthNumb, dayValue) = when {
            match.groupValues[1].isNotEmpty() ->
                Triple(
                    match.groupValues[1].toInt(),
                    match.groupValues[2].toInt(),
                    match.groupValues[3].toInt())
            else -> {
                val year = match.groupValues[6].toInt()
                Triple(
                    if (year < 100) year + 2000 else year,
                    match.groupValues[5].toInt(),
                    match.groupValues[4].toInt())
            }
        }
        if (monthNumb !in 1..12 || dayValue !in 1..31) return null
        return Calendar.getInstance().apply {
            clear()
            set(yearValue, monthNumb-1, dayValue, 12, 0, 0)
        }.timeInMillis
    }
}
