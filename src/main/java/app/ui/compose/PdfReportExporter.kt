/*
 * Builds the annual financial report as a PDF in the app cache and returns the written file.
 * exportReport reads figures from AnnualReport and draws them section by section through a
 * PdfReportWriter. That writer holds the canvas, the paints, the current page and the vertical
 * cursor yPos, which every section reads and advances. Sections are drawn top to bottom in a fixed
 * order, so each one starts wherever the previous one left yPos. When the narrative supplies no
 * text, practiceLine and objectiveLine turn coded practices and objectives into localized
 * sentences.
 */
package app.ui.compose

import android.content.Context
import android.graphics.RectF
import android.graphics.pdf.PdfDocument
import app.finance.AnnualReport
import app.finance.Currency2
import app.finance.ObjectiveCode
import app.finance.PracticeType
import app.finance.ReportObjective
import app.finance.ReportPractice
import app.util.formatCurrency
import com.talrara.gestionfinancesperso.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import report.PdfReportWriter
import report.PdfReportWriter.Companion.createPaint
import report.PdfReportWriter.Companion.monthName
import report.PdfReportWriter.Companion.shortMonthName
import report.ReportStyles
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Holds only constants, so each export builds its own PdfDocument and writer and nothing carries
 * over between calls.
 */
object PdfReportExporter {

    // Format A4 en points : 595 de large, marges de 40.
    private const val PDF_W = 595
    /**
     * These two values set every horizontal position below. The usable width is 595 − 2 × 40 = 515
     * points.
     */
    private const val PDF_MARGIN = 40

    /**
     * Runs on Dispatchers.IO because it writes to disk, so it must be called from a coroutine. A
     * report with the same file name is overwritten.
     */
    suspend fun exportReport(
        context: Context,
        report: AnnualReport,
        currency: Currency2,
        ownerName: String,
    ): File = withContext(Dispatchers.IO) {
        // The result of mkdirs is ignored, so a directory that already exists does no harm.
        val dir = File(context.cacheDir, "reports").apply { mkdirs() }
        // A partial report for year Y gets the suffix "-a-date", so a partial report and a full
        // report for the same year go to different files.
        val file = File(dir, "bilan-likeleboss-${report.year}${if (report.partial) "-a-date" else ""}.pdf")

        val doc = PdfDocument()
        try {
        // Every section below draws through pdf.canvas and moves pdf.yPos, and the writer keeps
        // track of the current page of doc.
        val pdf = PdfReportWriter(context, doc, currency)

        // Les valeurs nécessaires au résumé.
        val revenus = report.incomeMinor
        val depenses = report.expenseMinor
        val prevRevenus = report.previousIncomeMinor
        val prevDepenses = report.previousExpenseMinor
        val byMonth = report.months
        val narrative = report.narrative
        val texteIa = narrative.summary

        // Bandeau d'en-tête.
        pdf.fillPaint.color = ReportStyles.beigeColor
        // The band spans the full page width and is 120 points tall. The brand, title and identity
        // lines use fixed y values 40, 74 and 96 inside it, so they do not depend on yPos.
        pdf.canvas.drawRect(0f, 0f, PDF_W.toFloat(), 120f, pdf.fillPaint)
        pdf.canvas.drawText(pdf.resolveString(R.string.report_pdf_brand), PDF_MARGIN.toFloat(), 40f, createPaint(10f, ReportStyles.brownColor, true))
        val titreDossier =
            pdf.resolveString(if (report.partial) R.string.report_pdf_title_partial else R.string.report_pdf_title, report.year)
        pdf.canvas.drawText(titreDossier, PDF_MARGIN.toFloat(), 74f, pdf.titlePaint)
        // A blank owner name is dropped, so the line shows only the date, with no leading
        // separator.
        val ligneIdentite = listOfNotNull(
            ownerName.takeIf { it.isNotBlank() },
            SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(Date()),
        ).joinToString(" · ")
        pdf.canvas.drawText(ligneIdentite, PDF_MARGIN.toFloat(), 96f, pdf.footerPaint)
        // Flowing content starts 20 points below the band.
        pdf.yPos = 140f

        // Chiffres clés.
        val indicateurs = listOf(
            pdf.resolveString(R.string.report_kpi_income) to revenus.formatCurrency(currency),
            pdf.resolveString(R.string.report_kpi_expense) to depenses.formatCurrency(currency),
            pdf.resolveString(R.string.report_kpi_saved) to (revenus - depenses).formatCurrency(currency),
            pdf.resolveString(R.string.report_kpi_rate) to
                if (revenus > 0) String.format(Locale.getDefault(), "%.0f %%", (revenus - depenses) * 100.0 / revenus) else "—",
        )
        // The four boxes share the 515 points minus three 8-point gaps: (515 − 24) / 4 = 122.75
        // points each. Box i starts at 40 + i × 130.75, for example at 170.75 for the second box.
        val largeurCase = (PDF_W - 2 * PDF_MARGIN - 24f) / 4f
        // The rate value is net over income. For example, 200000 in and 150000 out gives "25 %".
        // With no income, "—" is shown instead of dividing by zero.
        indicateurs.forEachIndexed { i, (etiquette, valeur) ->
            val x = PDF_MARGIN + i * (largeurCase + 8f)
            pdf.fillPaint.color = ReportStyles.beigeColor
            pdf.canvas.drawRoundRect(RectF(x, pdf.yPos, x + largeurCase, pdf.yPos + 52f), 8f, 8f, pdf.fillPaint)
            pdf.canvas.drawText(etiquette.uppercase(), x + 8f, pdf.yPos + 18f, pdf.footerPaint)
            // The value uses 12-point bold dark paint. The label is uppercased and drawn with the
            // footer paint.
            pdf.canvas.drawText(valeur, x + 8f, pdf.yPos + 40f, createPaint(12f, ReportStyles.darkColor, true))
        }
        // Moves past the 52-point box height plus a 12-point gap.
        pdf.yPos += 64f

        // Ligne de ristourne de l'année.
        pdf.drawWrappedText(
            pdf.resolveString(R.string.report_pdf_ristourne_line, report.ristourneMinor.formatCurrency(currency), report.exceptionalIncomeMinor.formatCurrency(currency)),
            paint = pdf.footerPaint, spacing = 12f,
        )

        // Comparaison avec l'année précédente.
        if (report.previousIncomeMinor > 0 || report.previousExpenseMinor > 0) {
            // For example, a net of 50000 this year against 30000 last year gives +20000, drawn in
            // green. A drop is printed with "−" (a Unicode minus) before the absolute amount, in
            // orange. The whole block is skipped when the previous year has neither income nor
            // expense.
            val deltaNet = (revenus - depenses) - (prevRevenus - prevDepenses)
            val signe = if (deltaNet >= 0) "+" else "−"
            pdf.drawWrappedText(
                pdf.resolveString(R.string.report_pdf_vs_previous, report.year - 1, "$signe${(abs(deltaNet)).formatCurrency(currency)}"),
                paint = createPaint(10.5f, if (deltaNet >= 0) ReportStyles.greenColor else ReportStyles.orangeColor, true), spacing = 12f,
            )
        }

        // Résumé rédigé.
        if (texteIa.isNotBlank()) {
            // This section appears only when the narrative summary has non-blank text.
            pdf.drawSectionHeader(pdf.resolveString(R.string.report_pdf_summary))
            pdf.drawWrappedText(texteIa, spacing = 14f)
        }

        // Les mois de l'année, en graphique.
        pdf.drawSectionHeader(pdf.resolveString(R.string.report_pdf_months))
        val hauteurGraphique = 120f
        // Reserves the chart height plus 50 points for month labels and the legend before reading
        // yPos, so bars and labels share one starting yPos.
        pdf.ensureSpace(hauteurGraphique + 50f)
        val yGraphique = pdf.yPos + 6f
        val moisTries = byMonth
        // byMonth must not be empty, because maxOf throws on an empty list. coerceAtLeast(1L)
        // keeps the divisor positive when every month is zero. For example, a maximum of 300000
        // and an income of 150000 give a bar 60 points tall.
        val maxMois = moisTries.maxOf { maxOf(it.incomeMinor, it.expenseMinor) }.coerceAtLeast(1L)
        // 515 / 12 ≈ 42.92 points per month slot. The seasonality chart below reuses this width.
        val largeurBarre = (PDF_W - 2 * PDF_MARGIN).toFloat() / 12f
        // Slots follow list position i, not t.month, so the order of the list decides where each
        // month is drawn.
        moisTries.forEachIndexed { i, t ->
            val x = PDF_MARGIN + i * largeurBarre
            pdf.fillPaint.color = ReportStyles.goldColor
            val yBase = yGraphique + hauteurGraphique
            // Deux colonnes côte à côte par mois : revenus puis dépenses.
            val largeurColonne = 13.733334f
            // The column width and offset are fixed literals, not derived from largeurBarre, so
            // changing the page size or margin does not rescale them.
            val xRev = x + 6.0083337f
            val hauteurRev = hauteurGraphique * t.incomeMinor / maxMois
            pdf.canvas.drawRect(xRev, yBase - hauteurRev, xRev + largeurColonne, yBase, pdf.fillPaint)
            pdf.fillPaint.color = ReportStyles.brownColor
            val hauteurDep = hauteurGraphique * t.expenseMinor / maxMois
            // The expense column starts 2 points to the right of the income column and has the
            // same width.
            pdf.canvas.drawRect(xRev + largeurColonne + 2f, yBase - hauteurDep, 2 * largeurColonne + xRev + 2f, yBase, pdf.fillPaint)
            pdf.canvas.drawText(shortMonthName(t.month).take(3), x + 5.15f, yBase + 12f, pdf.footerPaint)
        }
        // Sitting 22 points below the chart baseline leaves room for the month labels, which are
        // drawn at baseline + 12.
        pdf.yPos = yGraphique + hauteurGraphique + 22f
        pdf.fillPaint.color = ReportStyles.goldColor
        // Each legend swatch is an 8 × 8 square whose bottom edge is 1 point below the text
        // baseline. The expense entry starts 90 points further right.
        pdf.canvas.drawRect(PDF_MARGIN.toFloat(), pdf.yPos - 7f, PDF_MARGIN + 8f, pdf.yPos + 1f, pdf.fillPaint)
        pdf.canvas.drawText(pdf.resolveString(R.string.report_kpi_income), (PDF_MARGIN + 12).toFloat(), pdf.yPos, pdf.footerPaint)
        pdf.fillPaint.color = ReportStyles.brownColor
        pdf.canvas.drawRect((PDF_MARGIN + 90).toFloat(), pdf.yPos - 7f, (PDF_MARGIN + 98).toFloat(), pdf.yPos + 1f, pdf.fillPaint)
        pdf.canvas.drawText(pdf.resolveString(R.string.report_kpi_expense), (PDF_MARGIN + 102).toFloat(), pdf.yPos, pdf.footerPaint)

        // Meilleur et pire mois.
        pdf.yPos += 8f
        // The best-month line is drawn only when findLargestAllocation returns a value.
        val meilleurMois = report.findLargestAllocation()
        if (meilleurMois != null) {
            pdf.drawWrappedText(
                pdf.resolveString(R.string.report_pdf_best_month, monthName(meilleurMois.month), meilleurMois.netMinor().formatCurrency(currency)),
                paint = pdf.footerPaint, spacing = 4f,
            )
        }
        // Months with neither income nor expense are excluded, so an empty month is never reported
        // as the worst. minByOrNull returns null when no month remains.
        val pireMois = moisTries.filter { it.incomeMinor > 0 || it.expenseMinor > 0 }.minByOrNull { it.netMinor() }
        // Skipped when the worst month is the same month as the best one, for example when only
        // one month has activity. findLargestAllocation is called again here rather than reusing
        // meilleurMois.
        if (pireMois != null && pireMois.month != report.findLargestAllocation()?.month) {
            pdf.drawWrappedText(
                pdf.resolveString(R.string.report_pdf_worst_month, monthName(pireMois.month), pireMois.netMinor().formatCurrency(currency)),
                paint = pdf.footerPaint, spacing = 12f,
            )
        }

        // Le détail des catégories.
        if (report.topCategories.isNotEmpty()) {
            pdf.drawSectionHeader(pdf.resolveString(R.string.report_pdf_categories))
            report.topCategories.forEach { c ->
                pdf.ensureSpace(30f)
                pdf.yPos += 14f
                pdf.canvas.drawText(pdf.resolveName(c), PDF_MARGIN.toFloat(), pdf.yPos, pdf.boldPaint)
                // The amount is right-aligned by subtracting its measured width from the right
                // edge at 555.
                pdf.canvas.drawText(c.amountMinor.formatCurrency(currency), (PDF_W - PDF_MARGIN - pdf.boldPaint.measureText(c.amountMinor.formatCurrency(currency))), pdf.yPos, pdf.boldPaint)
                // Barre de poids au sein des dépenses
                pdf.yPos += 6f
                val epaisseurBarre = 6f
                pdf.fillPaint.color = ReportStyles.beigeColor
                // The beige track spans the full 515-point width, and the filled part is then
                // drawn over it.
                pdf.canvas.drawRect(PDF_MARGIN.toFloat(), pdf.yPos, (PDF_W - PDF_MARGIN).toFloat(), pdf.yPos + epaisseurBarre, pdf.fillPaint)
                // Categories listed in report.drifts are drawn in ReportStyles.orangeColor instead of ReportStyles.goldColor.
                pdf.fillPaint.color = if (c in report.drifts) ReportStyles.orangeColor else ReportStyles.goldColor
                // For example, a sharePct of 37.5 fills 0.375 × 515 ≈ 193 points. Values outside
                // 0–100 are clamped, so the fill never leaves the track.
                val largeurRemplie = (PDF_W - 2 * PDF_MARGIN) * (c.sharePct / 100.0).toFloat().coerceIn(0f, 1f)
                pdf.canvas.drawRect(PDF_MARGIN.toFloat(), pdf.yPos, PDF_MARGIN + largeurRemplie, pdf.yPos + epaisseurBarre, pdf.fillPaint)
                pdf.yPos += epaisseurBarre
                // "%+.0f" always prints a sign, for example "+12 %". A null changePct leaves only
                // the share on the line.
                val changePctStr = c.changePct?.let { String.format(Locale.getDefault(), "%+.0f %%", it) }
                val lignePart = listOfNotNull(
                    String.format(Locale.getDefault(), "%.0f %%", c.sharePct),
                    changePctStr?.let { pdf.resolveString(R.string.report_pdf_change, it) },
                ).joinToString(" · ")
                pdf.drawWrappedText(lignePart, paint = pdf.footerPaint, spacing = 4f)
            }
            // After all category rows, the drifting categories are listed once more by name in
            // orange.
            if (report.drifts.isNotEmpty()) {
                pdf.yPos += 4f
                pdf.drawWrappedText(
                    pdf.resolveString(R.string.report_pdf_drifts, report.drifts.joinToString { pdf.resolveName(it) }),
                    paint = createPaint(10.5f, ReportStyles.orangeColor, true), spacing = 12f,
                )
            }
        }

        // Le bloc « revenus ».
        report.incomes?.let { sommaire ->
            pdf.drawSectionHeader(pdf.resolveString(R.string.report_pdf_incomes))
            // This total covers every source, not only the eight listed below.
            val verse = sommaire.sources.sumOf { it.receivedMinor } // Utilise `receivedMinor` pour l'encaissé
            // A negative gap is printed with "−" before its absolute value; zero or a positive gap
            // gets "+". A missing weightedPercent shows "—".
            pdf.drawWrappedText(
                pdf.resolveString(
                    R.string.report_pdf_incomes_line,
                    verse.formatCurrency(currency),
                    (sommaire.totalAmountMinor).formatCurrency(currency),
                    sommaire.weightedPercent?.let { String.format(Locale.getDefault(), "%.0f %%", it) } ?: "—",
                    "${if (sommaire.totalGapMinor < 0) "−" else "+"}${abs(sommaire.totalGapMinor).formatCurrency(currency)}",
                ),
                spacing = 14f,
            )
            // Printed only when averageRate exists, rounded to a whole number.
            sommaire.averageRate?.let { rate ->
                pdf.drawWrappedText(pdf.resolveString(R.string.report_pdf_incomes_delay, rate.roundToInt()), paint = pdf.footerPaint, spacing = 12f)
            }
            // Only the first eight sources get a bullet. Any others count only in the totals
            // above.
            sommaire.sources.take(8).forEach { source ->
                val plannedMinor = source.plannedMinor
                val receivedMinor = source.receivedMinor
                // For example, planned 100000 and received 85000 give "85 %". A planned amount of
                // 0 leaves ratio null, which prints "—". A missing averageDelayDays prints 0.
                val ratio = if (plannedMinor > 0) receivedMinor * 100.0 / plannedMinor else null
                pdf.drawBullet(
                    pdf.resolveString(
                        if (source.amountVariable) R.string.report_pdf_incomes_source_variable else R.string.report_pdf_incomes_source_fixed,
                        source.title,
                        receivedMinor.formatCurrency(currency),
                        source.plannedMinor.formatCurrency(currency),
                        ratio?.let { String.format(Locale.getDefault(), "%.0f %%", it) } ?: "—",
                        source.averageDelayDays?.roundToInt() ?: 0,
                    ),
                )
            }
            sommaire.filteredPercent?.let { pct ->
                if (pct < 99.5) {
                    pdf.drawWrappedText(
                        pdf.resolveString(R.string.report_pdf_incomes_rule, String.format(Locale.getDefault(), "%.0f %%", pct)),
                        paint = createPaint(10.5f, ReportStyles.orangeColor, true), spacing = 12f,
                    )
                }
            }
        }

        // Les tendances saisonnières de l'année (omises si elles sont neutres).
        if (!report.seasonality.isNeutral) {
            pdf.drawSectionHeader(pdf.resolveString(R.string.report_pdf_season))
            val hauteurGraph = 70f
            pdf.ensureSpace(hauteurGraph + 40f)
            val ySaison = pdf.yPos + 6f
            // The scale never goes below 1.0. When every coefficient is under 1, bars are sized
            // against 1.0 instead of being stretched to full height.
            val maxCoef = (1..12).maxOf { report.seasonality.coefficientAt(it) }.coerceAtLeast(1.0)
            for (mois in 1..12) {
                val valeur = report.seasonality.coefficientAt(mois)
                val hauteur = (hauteurGraph * valeur / maxCoef).toFloat()
                // Months with a coefficient of 1.15 or more are drawn in orange; all others are
                // beige.
                pdf.fillPaint.color = if (valeur >= 1.15) ReportStyles.orangeColor else ReportStyles.beigeColor
                val x = PDF_MARGIN + (mois - 1) * largeurBarre
                // Each bar is inset by the same constant from both sides of its month slot, so it
                // stays centred under its label.
                pdf.canvas.drawRect(x + 8.583334f, ySaison + hauteurGraph - hauteur, PDF_MARGIN + mois * largeurBarre - 8.583334f, ySaison + hauteurGraph, pdf.fillPaint)
                pdf.canvas.drawText(shortMonthName(mois).take(3), x + 5.15f, ySaison + hauteurGraph + 12f, pdf.footerPaint)
            }
            // Places the cursor 18 points below the chart baseline, just under the month labels.
            pdf.yPos = ySaison + hauteurGraph + 18f
            // With no peak month, "—" is printed.
            val resumeCoef = report.findPeakMonths().joinToString { monthName(it) }
            pdf.drawWrappedText(
                pdf.resolveString(R.string.report_pdf_season_line, resumeCoef.ifBlank { "—" }),
                paint = pdf.footerPaint, spacing = 12f,
            )
        }

        // Le rêve : progression, effort, date projetée, jalon de l'année.
        report.dream?.let { reve ->
            pdf.drawSectionHeader(pdf.resolveString(R.string.report_pdf_dream, reve.title))
            // Reserves room for the progress bar and the progress line under it.
            pdf.ensureSpace(40f)
            pdf.yPos += 6f
            val largeurDispo = (PDF_W - 2 * PDF_MARGIN).toFloat()
            val hauteurBarre = 10f
            pdf.fillPaint.color = ReportStyles.beigeColor
            pdf.canvas.drawRoundRect(RectF(PDF_MARGIN.toFloat(), pdf.yPos, (PDF_W - PDF_MARGIN).toFloat(), pdf.yPos + hauteurBarre), 5f, 5f, pdf.fillPaint)
            pdf.fillPaint.color = ReportStyles.brownColor
            // A target of 0 or less gives 0, which avoids a division. For example, 2500 funded out
            // of 10000 gives 0.25, a bar of 128.75 points and "25". Overfunding is clamped to 1,
            // and the percentage is truncated by toInt.
            val fraction = if (reve.targetMinor <= 0) 0f else (reve.totalFundedMinor.toFloat() / reve.targetMinor).coerceIn(0f, 1f)
            pdf.canvas.drawRoundRect(RectF(PDF_MARGIN.toFloat(), pdf.yPos, PDF_MARGIN + fraction * largeurDispo, pdf.yPos + hauteurBarre), 5f, 5f, pdf.fillPaint)
            pdf.yPos += hauteurBarre + 4f
            pdf.drawWrappedText(
                pdf.resolveString(R.string.report_pdf_dream_progress, reve.totalFundedMinor.formatCurrency(currency), reve.targetMinor.formatCurrency(currency), (fraction * 100).toInt()),
                spacing = 14f,
            )
            // The effort line, with the monthly capacity next to it, appears only when a required
            // monthly amount exists.
            if (reve.requiredMonthlyMinor != null) {
                pdf.drawWrappedText(
                    pdf.resolveString(R.string.report_pdf_dream_effort, reve.requiredMonthlyMinor.formatCurrency(currency), reve.capacityMonthlyMinor.formatCurrency(currency)),
                    paint = pdf.footerPaint, spacing = 12f,
                )
            }
            if (reve.projectedDateEpochMs != null) {
                // The projected date is shown as a month and year in the default locale.
                val moisAnnee = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Date(reve.projectedDateEpochMs))
                pdf.drawWrappedText(pdf.resolveString(R.string.report_pdf_dream_projected, moisAnnee), paint = pdf.footerPaint, spacing = 12f)
            }
            // Only the first milestone for the report year is checked. It counts as reached when
            // the funded total is at least its amount, which selects the green text; otherwise the
            // text is orange.
            reve.milestones.firstOrNull { it.year == report.year }?.let { jalon ->
                val atteint = reve.totalFundedMinor >= jalon.amountMinor
                pdf.drawWrappedText(
                    pdf.resolveString(if (atteint) R.string.report_pdf_milestone_ok else R.string.report_pdf_milestone_late, jalon.amountMinor.formatCurrency(currency), report.year),
                    paint = createPaint(10.5f, if (atteint) ReportStyles.greenColor else ReportStyles.orangeColor, true), spacing = 12f,
                )
            }
        }

        // Les bonnes pratiques observées.
        pdf.drawSectionHeader(pdf.resolveString(R.string.report_pdf_practices))
        // Narrative practice strings take precedence. Coded practices are turned into sentences
        // only when the narrative has none.
        val lignesPratiques = narrative.practices.ifEmpty { report.practices.map { practiceLine(pdf, it, currency) } }
        if (lignesPratiques.isEmpty())
            pdf.drawWrappedText(pdf.resolveString(R.string.report_practice_none), paint = pdf.footerPaint, spacing = 12f)
        else lignesPratiques.forEach { pdf.drawBullet(it) }

        // Les objectifs : année suivante, ou année en cours pour un bilan partiel.
        pdf.drawSectionHeader(pdf.resolveString(R.string.report_pdf_objectives, if (report.partial) report.year else report.year + 1))
        // Unlike practices, narrative objectives are ReportObjective values, so both sources go
        // through objectiveLine. The heading year is the report year for a partial report and the
        // following year otherwise.
        val lignesObjectifs = narrative.objectives.ifEmpty { report.objectives }.map { objectiveLine(pdf, it, currency, report.year) }
        if (lignesObjectifs.isEmpty())
            pdf.drawWrappedText(pdf.resolveString(R.string.report_objective_none), paint = pdf.footerPaint, spacing = 12f)
        else lignesObjectifs.forEach { pdf.drawBullet(it) }

        pdf.yPos += 10
        // narrative.byAi chooses between the by_ai and by_engine closing strings.
        pdf.drawWrappedText(pdf.resolveString(if (narrative.byAi) R.string.report_pdf_by_ai else R.string.report_pdf_by_engine), paint = pdf.footerPaint, spacing = 12f)

        // The last open page must get its footer and be finished before writeTo, which PdfDocument
        // refuses while a page is open. Clearing page afterwards keeps it from being finished
        // twice.
        pdf.page?.let { pdf.drawFooter(); doc.finishPage(it) }
        pdf.page = null
        // use closes the stream even if writeTo throws.
        FileOutputStream(file).use { doc.writeTo(it) }
        file
        } finally {
            // This releases the document once done, whether or not writing succeeded, so it cannot be written again.
            doc.close()
        }
    }

    /**
     * Missing fields fall back to fixed defaults. For example, a missing amount formats as zero,
     * and PEAK without a month uses monthName(9). The when has no else branch, so a new
     * PracticeType will not compile until it is handled here.
     */
    private fun practiceLine(pdf: PdfReportWriter, p: ReportPractice, devise: Currency2): String {
        val montant = p.amountMinor ?: 0L
        return when (p.code) {
            PracticeType.SAVE_FIRST -> pdf.resolveString(R.string.report_practice_save_first, montant.formatCurrency(devise), p.pct ?: 10)
            PracticeType.CAP_DRIFT -> pdf.resolveString(R.string.report_practice_cap_drift, p.category?.let { pdf.resolveName(it) } ?: "—", montant.formatCurrency(devise))
            PracticeType.PEAK -> pdf.resolveString(R.string.report_practice_peak, monthName(p.month ?: 9))
            PracticeType.WINDFALL -> pdf.resolveString(R.string.report_practice_windfall, montant.formatCurrency(devise), p.pct ?: 30)
            PracticeType.CUSHION -> pdf.resolveString(R.string.report_practice_cushion, p.month ?: 3)
            PracticeType.KEEP_GOING -> pdf.resolveString(R.string.report_practice_keep_going, p.pct ?: 20)
            PracticeType.LOG_MORE -> pdf.resolveString(R.string.report_practice_log_more)
        }
    }

    /**
     * A MILESTONE without a year uses the year after annee. CAP without a category prints "—". As
     * above, every ObjectiveCode must have a branch.
     */
    private fun objectiveLine(pdf: PdfReportWriter, o: ReportObjective, devise: Currency2, annee: Int): String {
        val montant = o.amountMinor ?: 0L
        return when (o.code) {
            ObjectiveCode.SAVING -> pdf.resolveString(R.string.report_objective_saving, montant.formatCurrency(devise))
            ObjectiveCode.MILESTONE -> pdf.resolveString(R.string.report_objective_milestone, montant.formatCurrency(devise), o.year ?: (annee + 1))
            ObjectiveCode.CAP -> pdf.resolveString(R.string.report_objective_cap, o.category?.let { pdf.resolveName(it) } ?: "—", montant.formatCurrency(devise))
            ObjectiveCode.PEAK -> pdf.resolveString(R.string.report_objective_peak, montant.formatCurrency(devise), monthName(o.month ?: 9))
            ObjectiveCode.CUSHION -> pdf.resolveString(R.string.report_objective_cushion, o.month ?: 3)
        }
    }
}
