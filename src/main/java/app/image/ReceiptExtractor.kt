/*
 * Turns the OCR text of a Mobile Money receipt or a tontine sheet into an OcrOutcome, first with
 * local regex rules and then with an on-device model answer that may replace them. parseOcrText
 * builds the local result before anything else, so blank text, no answer, no braces, bad JSON or
 * too few rows all return it unchanged. extractFromUri only puts bitmap recognition in front of
 * parseOcrText. For a receipt, fields the model leaves empty are taken from the local receipt; for
 * a sheet, the model rows replace the local rows only when there are enough of them.
 */
package app.image

import android.net.Uri
import app.budget3.PaymentTextParser.amountPattern
import app.budget3.PaymentTextParser.datePattern2 as datePattern
import app.budget3.PaymentTextParser.extractAmounts
import app.budget3.PaymentTextParser.extractPhoneNumber
import app.budget3.PaymentTextParser.markPattern as namePattern
import app.budget3.PaymentTextParser.normalizeName
import app.budget3.PaymentTextParser.parseDate
import app.budget3.PaymentTextParser.parseTransaction
import app.budget3.PaymentTextParser.labelPattern as separatorPattern
import app.budget3.PaymentTextParser.similarity
import app.budget3.PaymentTextParser.headerWords as stopWords
import app.budget3.PaymentTextParser.notPaidPattern as unpaidPattern
import app.finance.EngineType
import app.finance.ImportKind
import app.finance.EvdaliaScanLine as ScanLine
import app.finance.EvdaliaScannedReceipt as ScannedReceipt
import app.nano.PromptClient
import javax.inject.Inject
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Extraction from an OCR text. Local rules run first; Gemini Nano refines the result, and the local
 * rules result is kept whenever the refinement gives nothing usable.
 */
class ReceiptExtractor @Inject constructor(
    private val recognizer: ImageLoader,
    private val nano: PromptClient,
) {
  /**
   * ignoreUnknownKeys lets the decoder accept extra fields in the model answer instead of
   * throwing.
   */
  private val json = Json { ignoreUnknownKeys = true }

  /** Extraction from OCR [text]: local rules first, then Gemini Nano refinement. */
  suspend fun parseOcrText(
      text: String,
      kind: ImportKind,
      decimals: Int,
      knownMembers: List<ScanLine>,
  ): OcrOutcome {
    // The local result is computed first so that every early return and every failure below has it
    // as the fallback.
    val local = localRules(text, kind, decimals)
    if (text.isBlank()) return local
    val prompt =
        when (kind) {
          ImportKind.RECEIPT ->
              """
            You read a Mobile Money receipt (MTN MoMo, Orange Money, Airtel Money, Wave) from OCR text. Stay on-device.
            Reply with JSON only, no markdown:
            {"receipt": {"amount": number or null, "date": "YYYY-MM-DD" or null, "reference": "transaction id" or null, "operator": "string" or null}}
            Rules: amount is the money sent or paid in major units, never the balance (solde) nor the fees (frais).
            OCR text:
            ${text.take(3_000)}
        """
              .trimIndent()
          else ->
              """
            You read a handwritten or printed tontine sheet from OCR text (French, CFA francs). Stay on-device.
            Each row is one member: a name, an amount, sometimes a phone number, a period or payout month (M3, mois 3) and a mark (✓, OK, payé, non).
            OCR may split columns: names first, then amounts in the same order. Ignore titles, headers and totals.
            Known members (prefer these spellings when a name looks like one of them): ${knownMembers.take(60).joinToString(", ")}
            Reply with JSON only, no markdown:
            {"rows": [{"name": "string", "amount": number or null, "phone": "string" or null, "period": integer or null, "paid": true, false or null}]}
            Amounts are in major units: "50 000", "50.000F" and "50k" all mean 50000. A phone number (06 123 45 67, +242...) is never an amount.
            OCR text:
            ${text.take(3_000)}
        """
              .trimIndent()
        }
    // Keep only the outermost JSON object of the answer.
    val raw = nano.generateText(prompt)?.substringAfter('{', "")?.substringBeforeLast('}', "")
    // Braces are put back around the inner text. For an answer like `ok {"rows": []} done`, raw is
    // `"rows": []` and trimmed is `{"rows": []}`. With no '{' at all, raw is empty and the local
    // result is returned.
    val trimmed = raw?.takeIf { it.isNotBlank() }?.let { "{$it}" } ?: return local
    // Any exception while decoding or mapping is caught here, and getOrDefault turns it into the
    // local result.
    return runCatching {
          val dto = json.decodeFromString<NanoScanDto>(trimmed)
          when (kind) {
            ImportKind.RECEIPT -> {
              // An answer without a receipt object gives back the local result, not an empty
              // receipt.
              val r = dto.receipt ?: return@runCatching local
              val base = local.receipt
              // The decimal count is clamped to 0..6 before scaling, so with decimals 2 a model
              // amount of 12.5 becomes 1250. A null or non-positive model amount falls back to the
              // local amountMinor.
              val amount =
                  r.amount?.takeIf { it > 0 }?.let { (10.0.pow(decimals.coerceIn(0, 6)) * it).roundToLong() }
                      ?: base?.amountMinor
              OcrOutcome(
                  text,
                  EngineType.GEMINI_NANO,
                  receipt =
                      ScannedReceipt(
                          amountMinor = amount,
                          epochMs = r.date?.let { parseDate(it) } ?: base?.epochMs,
                          reference = r.reference?.trim()?.takeIf { it.isNotEmpty() } ?: base?.reference,
                          operator = r.operator?.trim()?.takeIf { it.isNotEmpty() } ?: base?.operator,
                      ),
              )
            }
            else -> {
              // With 5 local rows and 2 model rows, 2*2 = 4 < 5, so the local rows are kept; with
              // 3 model rows, 6 >= 5, so the model rows are used.
              val lines =
                  dto.rows.orEmpty().mapNotNull { row ->
                    val name = row.name?.trim().orEmpty()
                    // Model names shorter than two characters after trimming are dropped.
                    if (name.length < 2) return@mapNotNull null
                    // When the model gives no phone, the phone comes from the first local row
                    // whose name has a similarity of at least 0.62 to the model name.
                    ScanLine(
                        name = name,
                        amountMinor =
                            row.amount
                                ?.takeIf { it > 0 }
                                ?.let { (10.0.pow(decimals.coerceIn(0, 6)) * it).roundToLong() },
                        period = row.period?.takeIf { it > 0 },
                        paidMark = row.paid,
                        phone =
                            row.phone?.let { extractPhoneNumber(it).first }
                                ?: local.lines
                                    .firstOrNull { similarity(it.name, name) >= 0.62 }
                                    ?.phone,
                    )
                  }
              // A model answer that keeps fewer than half of the local rows is dropped.
              if (lines.size * 2 < local.lines.size || lines.isEmpty()) local
              else OcrOutcome(text, EngineType.GEMINI_NANO, lines)
            }
          }
        }
        .getOrDefault(local)
  }

  /** Recognizes the text of [uri], then extracts from it. */
  suspend fun extractFromUri(
      uri: Uri,
      kind: ImportKind,
      decimals: Int,
      knownMembers: List<ScanLine>,
  ): OcrOutcome = parseOcrText(recognizer.readBitmap(uri), kind, decimals, knownMembers)

  /**
   * Receipts go entirely to parseTransaction. Sheets are parsed line by line here.
   */
  private fun localRules(text: String, kind: ImportKind, decimals: Int): OcrOutcome {
    if (kind == ImportKind.RECEIPT) {
      return OcrOutcome(text, EngineType.LOCAL_RULES, receipt = parseTransaction(decimals, text))
    }
    val rawLines =
        text.lineSequence().map { it.trim() }.filter { it.isNotEmpty() }.toList()
    val rows =
        rawLines.mapNotNull { ln ->
          // The phone is read first and removed from the line.
          val (phone, rest) = extractPhoneNumber(ln)
          // Date matches are removed before the period, mark, name and amount are read, so their
          // digits stay out of both the name zone and the amount search.
          val afterDate = datePattern.replace(rest, "")
          // The payout period is read and removed from the line.
          val period = separatorPattern.find(afterDate)?.groupValues?.get(1)?.toIntOrNull()
          val withoutPeriod = separatorPattern.replace(afterDate, " ")
          val paid =
              when {
                // The unpaid pattern is tested first, so a line matching both mark patterns counts
                // as unpaid.
                unpaidPattern.containsMatchIn(withoutPeriod) -> false
                namePattern.containsMatchIn(withoutPeriod) -> true
                else -> null
              }
          // Both mark patterns are blanked out so the mark words end up in neither the name nor
          // the amount.
          val cleaned = unpaidPattern.replace(namePattern.replace(withoutPeriod, " "), " ")
          // The name zone is the text before the first amount match, or the whole cleaned line
          // when no amount matches.
          val amountZone =
              amountPattern.find(cleaned)?.let { cleaned.substring(0, it.range.first) } ?: cleaned
          // Runs of two or more leader characters such as "....." become spaces, and a result with
          // fewer than two letters becomes an empty name.
          val name =
              amountZone
                  .replace(Regex("[._…\\-–—:|*=]{2,}"), " ")
                  .replace(Regex("[|:*=]+"), " ")
                  .replace(Regex("\\s+"), " ")
                  .trim(' ', '-', '.', ',', ';')
                  .let { if (it.count(Char::isLetter) < 2) "" else it }
          // Only the first positive amount on the line is kept.
          val amount = extractAmounts(decimals, cleaned).firstOrNull()?.takeIf { it > 0 }
          // A line with neither a name nor an amount yields no row.
          if (name.isBlank() && amount == null) null
          else
              ScanLine(name, amount, period, paid ?: if (amount == 0L) false else null, phone)
        }
    val named = rows.filter { it.name.isNotBlank() }
    // An amount or an explicit paid mark on a named row means the rows are complete as they are.
    if (named.any { it.amountMinor != null || it.paidMark != null }) {
      // Rows whose normalized name is empty, or whose first word is in stopWords, are dropped as
      // headers.
      return OcrOutcome(
          text,
          EngineType.LOCAL_RULES,
          named.filter { val k = normalizeName(it.name); k.isNotEmpty() && k.substringBefore(' ') !in stopWords },
      )
    }
    // Otherwise the OCR split the columns: pair the names with the amount-only lines by position.
    val names =
        named.map { it.name }.filter { val k = normalizeName(it); k.isNotEmpty() && k.substringBefore(' ') !in stopWords }
    // Only lines without any letter are treated as amount-only column lines.
    val numericLines = rawLines.filter { l -> l.none { it.isLetter() } }
    val amounts = numericLines.mapNotNull { extractAmounts(decimals, it).firstOrNull() }
    val lines =
        if (names.isNotEmpty() && amounts.isNotEmpty()) {
          // Names and amounts are paired by index: with names [A, B, C] and amounts [10, 20], C
          // gets a null amount, and any extra amounts are ignored.
          names.mapIndexed { i, n -> ScanLine(n, amounts.getOrNull(i)) }
        } else {
          names.map { ScanLine(it, null) }
        }
    return OcrOutcome(text, EngineType.LOCAL_RULES, lines)
  }
}
