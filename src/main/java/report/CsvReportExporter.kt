package report

import android.content.Context
import app.finance.AnnualReport
import app.util.resolveStringResource
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import java.io.File
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The entries of a report's year as a CSV beside its PDF: one line an entry, fields split by ';'. */
object CsvReportExporter {

    fun export(context: Context, report: AnnualReport, entries: List<TransactionRow>): File {
        val dir = File(context.cacheDir, "reports").apply { mkdirs() }
        // Named like the PDF, so a later export for the same year overwrites it.
        val file = File(dir, "bilan-likeleboss-${report.year}${if (report.partial) "-a-date" else ""}.csv")
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val csv = StringBuilder(context.getString(R.string.report_csv_header)).append('\n')
        for (row in entries.sortedBy { it.transaction.occurredAtEpochMs }) {
            val entry = row.transaction
            val fields = listOf(
                day.format(Date(entry.occurredAtEpochMs)),
                context.getString(if (row.category.kind == CategoryKind.INCOME) R.string.report_kpi_income else R.string.report_kpi_expense),
                row.category.displayName?.takeIf { it.isNotBlank() } ?: context.resolveStringResource(row.category.nameResName),
                entry.note.orEmpty(),
                // In major units with a dot, e.g. 1250 cents give 12.50.
                BigDecimal.valueOf(entry.amountMinor, row.currency.minorUnits).toPlainString(),
                entry.currencyCode,
            )
            fields.joinTo(csv, ";") { quote(it) }.append('\n')
        }
        file.writeText(csv.toString(), Charsets.UTF_8)
        return file
    }

    /** Quotes a field holding a separator, a quote or a line break; inner quotes are doubled. */
    private fun quote(field: String): String =
        if (field.any { it == ';' || it == '"' || it == '\n' }) "\"${field.replace("\"", "\"\"")}\"" else field
}
