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
import report.ReportStyles.BEIGE
import report.ReportStyles.BRUN
import report.ReportStyles.NOIR
import report.ReportStyles.OCRE
import report.ReportStyles.OR
import report.ReportStyles.VERT
import report.monthName
import report.monthShort
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

object PdfReportExporter {

    // Format A4 en points : 595 de large, marges de 40.
    private const val PDF_W = 595
    private const val PDF_MARGIN = 40

    suspend fun exportReport(
        context: Context,
        report: AnnualReport,
        currency: Currency2,
        ownerName: String,
    ): File = withContext(Dispatchers.IO) {
        val dir = File(context.cacheDir, "reports").apply { mkdirs() }
        // The file name depends only on the year and the partial flag, so a later export for the
        // same year overwrites the earlier one in the cache folder. For example, a partial report
        // for 2024 becomes "bilan-likeleboss-2024-a-date.pdf".
        val file = File(dir, "bilan-likeleboss-${report.year}${if (report.partial) "-a-date" else ""}.pdf")

        val doc = PdfDocument()
        val pdf = PdfReportWriter(context, doc, currency)

        // Les valeurs nécessaires au résumé.
        val revenus = report.incomeMinor
        val depenses = report.expenseMinor
        val prevRevenus = report.previousIncomeMinor
        val prevDepenses = report.previousExpenseMinor
        val byMonth = report.byMonth
        val narrative = report.narrative
        val texteIa = narrative.summary

        // Bandeau d'en-tête.
        pdf.paint.color = BEIGE
        pdf.canvas.drawRect(0f, 0f, PDF_W.toFloat(), 120f, pdf.paint)
        pdf.canvas.drawText(pdf.s(R.string.report_pdf_brand), PDF_MARGIN.toFloat(), 40f, pdf.createPaint(10f, BRUN, true))
        val titreDossier =
            pdf.s(if (report.partial) R.string.report_pdf_title_partial else R.string.report_pdf_title, report.year)
        pdf.canvas.drawText(titreDossier, PDF_MARGIN.toFloat(), 74f, pdf.titlePaint)
        // A blank owner name is dropped, leaving only the current date in the device locale.
        val ligneIdentite = listOfNotNull(
            ownerName.takeIf { it.isNotBlank() },
            SimpleDateFormat("d MMMM yyyy", Locale.getDefault()).format(Date()),
        ).joinToString(" · ")
        pdf.canvas.drawText(ligneIdentite, PDF_MARGIN.toFloat(), 96f, pdf.footerPaint)
        // Content starts 20pt below the 120pt banner.
        pdf.cursorY = 140f

        // Chiffres clés.
        val indicateurs = listOf(
            pdf.s(R.string.report_kpi_income) to formatCurrency(revenus, currency),
            pdf.s(R.string.report_kpi_expense) to formatCurrency(depenses, currency),
            pdf.s(R.string.report_kpi_saved) to formatCurrency(revenus - depenses, currency),
            pdf.s(R.string.report_kpi_rate) to
                if (revenus > 0) String.format(Locale.getDefault(), "%.0f %%", (revenus - depenses) * 100.0 / revenus) else "—",
        )
        // Four boxes with three 8pt gaps share the width between the margins: (595 - 80 - 24) / 4
        // = 122.75pt each.
        val largeurCase = (PDF_W - 2 * PDF_MARGIN - 24f) / 4f
        indicateurs.forEachIndexed { i, (etiquette, valeur) ->
            val x = PDF_MARGIN + i * (largeurCase + 8f)
            pdf.paint.color = BEIGE
            pdf.canvas.drawRoundRect(RectF(x, pdf.cursorY, x + largeurCase, pdf.cursorY + 52f), 8f, 8f, pdf.paint)
            pdf.canvas.drawText(etiquette.uppercase(), x + 8f, pdf.cursorY + 18f, pdf.footerPaint)
            pdf.canvas.drawText(valeur, x + 8f, pdf.cursorY + 40f, pdf.createPaint(12f, NOIR, true))
        }
        // This skips the 52pt box height plus a 12pt gap.
        pdf.cursorY += 64f

        // Ligne de ristourne de l'année.
        pdf.drawParagraph(
            pdf.s(R.string.report_pdf_ristourne_line, formatCurrency(report.ristourneMinor, currency), formatCurrency(report.exceptionalIncomeMinor, currency)),
            paint = pdf.footerPaint, afterSpace = 12,
        )

        // Comparaison avec l'année précédente.
        if (report.previousIncomeMinor > 0 || report.previousExpenseMinor > 0) {
            // This is the change in net savings. For example, this year 50000 - 30000 and last
            // year 40000 - 35000 give +15000.
            val deltaNet = (revenus - depenses) - (prevRevenus - prevDepenses)
            // The magnitude is printed through abs(), so the sign is carried only by this prefix,
            // which uses the "−" minus character.
            val signe = if (deltaNet >= 0) "+" else "−"
            pdf.drawParagraph(
                pdf.s(R.string.report_pdf_vs_previous, report.year - 1, "$signe${formatCurrency(abs(deltaNet), currency)}"),
                paint = pdf.createPaint(10.5f, if (deltaNet >= 0) VERT else OCRE, true), afterSpace = 12,
            )
        }

        // Résumé rédigé.
        if (texteIa.isNotBlank()) {
            pdf.drawSectionHeader(pdf.s(R.string.report_pdf_summary))
            pdf.drawParagraph(texteIa, afterSpace = 14)
        }

        // Les mois de l'année, en graphique.
        pdf.drawSectionHeader(pdf.s(R.string.report_pdf_months))
        val hauteurGraphique = 120f
        // This reserves room for the 120pt chart plus its labels and legend. cursorY is read only
        // after this call.
        pdf.ensureSpace(hauteurGraphique + 50f)
        val yGraphique = pdf.cursorY + 6f
        val moisTries = byMonth
        // byMonth must hold at least one entry, otherwise maxOf throws. The floor of 1 keeps an
        // all-zero year from dividing by zero.
        val maxMois = moisTries.maxOf { maxOf(it.incomeMinor, it.expenseMinor) }.coerceAtLeast(1L)
        // 515 / 12 = 42.9167pt per month slot. The season chart reuses this width.
        val largeurBarre = (PDF_W - 2 * PDF_MARGIN).toFloat() / 12f
        // Bars are positioned by list index, not by t.month. byMonth is therefore expected in
        // calendar order, with at most 12 entries to stay inside the margins.
        moisTries.forEachIndexed { i, t ->
            val x = PDF_MARGIN + i * largeurBarre
            pdf.paint.color = OR
            val yBase = yGraphique + hauteurGraphique
            // Deux colonnes côte à côte par mois : revenus puis dépenses.
            val largeurColonne = 13.733334f
            val xRev = x + 6.0083337f
            val hauteurRev = hauteurGraphique * t.incomeMinor / maxMois
            pdf.canvas.drawRect(xRev, yBase - hauteurRev, xRev + largeurColonne, yBase, pdf.paint)
            pdf.paint.color = BRUN
            val hauteurDep = hauteurGraphique * t.expenseMinor / maxMois
            pdf.canvas.drawRect(xRev + largeurColonne + 2f, yBase - hauteurDep, 2 * largeurColonne + xRev + 2f, yBase, pdf.paint)
            // A label offset of 5.15 is 12% of the slot.
            pdf.canvas.drawText(monthShort(t.month).take(3), x + 5.15f, yBase + 12f, pdf.footerPaint)
        }
        // This puts the legend baseline 22pt below the bars, under the month labels.
        pdf.cursorY = yGraphique + hauteurGraphique + 22f
        pdf.paint.color = OR
        pdf.canvas.drawRect(PDF_MARGIN.toFloat(), pdf.cursorY - 7f, PDF_MARGIN + 8f, pdf.cursorY + 1f, pdf.paint)
        pdf.canvas.drawText(pdf.s(R.string.report_kpi_income), (PDF_MARGIN + 12).toFloat(), pdf.cursorY, pdf.footerPaint)
        pdf.paint.color = BRUN
        pdf.canvas.drawRect((PDF_MARGIN + 90).toFloat(), pdf.cursorY - 7f, (PDF_MARGIN + 98).toFloat(), pdf.cursorY + 1f, pdf.paint)
        pdf.canvas.drawText(pdf.s(R.string.report_kpi_expense), (PDF_MARGIN + 102).toFloat(), pdf.cursorY, pdf.footerPaint)

        // Meilleur et pire mois.
        pdf.cursorY += 8f
        val meilleurMois = report.findLargestAllocation()
        if (meilleurMois != null) {
            pdf.drawParagraph(
                pdf.s(R.string.report_pdf_best_month, monthName(meilleurMois.month), formatCurrency(meilleurMois.netMinor, currency)),
                paint = pdf.footerPaint, afterSpace = 4,
            )
        }
        // Empty months are excluded, so a month with no activity is never reported as the worst.
        val pireMois = moisTries.filter { it.incomeMinor > 0 || it.expenseMinor > 0 }.minByOrNull { it.netMinor }
        // The worst month is omitted when it is the same month as the best, as happens when only
        // one month had activity.
        if (pireMois != null && pireMois.month != report.findLargestAllocation()?.month) {
            pdf.drawParagraph(
                pdf.s(R.string.report_pdf_worst_month, monthName(pireMois.month), formatCurrency(pireMois.netMinor, currency)),
                paint = pdf.footerPaint, afterSpace = 12,
            )
        }

        // Le détail des catégories.
        if (report.topCategories.isNotEmpty()) {
            pdf.drawSectionHeader(pdf.s(R.string.report_pdf_categories))
            report.topCategories.forEach { c ->
                pdf.ensureSpace(30f)
                pdf.cursorY += 14f
                pdf.canvas.drawText(pdf.resolveName(c), PDF_MARGIN.toFloat(), pdf.cursorY, pdf.boldPaint)
                // The amount is right-aligned: x = 555 minus the measured text width.
                pdf.canvas.drawText(formatCurrency(c.amountMinor, currency), (PDF_W - PDF_MARGIN - pdf.boldPaint.measureText(formatCurrency(c.amountMinor, currency))), pdf.cursorY, pdf.boldPaint)
                // Barre de poids au sein des dépenses
                pdf.cursorY += 6f
                val epaisseurBarre = 6f
                pdf.paint.color = BEIGE
                pdf.canvas.drawRect(PDF_MARGIN.toFloat(), pdf.cursorY, (PDF_W - PDF_MARGIN).toFloat(), pdf.cursorY + epaisseurBarre, pdf.paint)
                // Categories listed in report.drifts are drawn in OCRE instead of OR.
                pdf.paint.color = if (c in report.drifts) OCRE else OR
                // For example, sharePct 25 fills 0.25 × 515 = 128.75pt. The clamp keeps negative
                // values or values over 100 inside the track.
                val largeurRemplie = (PDF_W - 2 * PDF_MARGIN) * (c.sharePct / 100.0).toFloat().coerceIn(0f, 1f)
                pdf.canvas.drawRect(PDF_MARGIN.toFloat(), pdf.cursorY, PDF_MARGIN + largeurRemplie, pdf.cursorY + epaisseurBarre, pdf.paint)
                pdf.cursorY += epaisseurBarre
                // "%+" always prints the sign, so 12.4 becomes "+12 %".
                val changePctStr = c.changePct?.let { String.format(Locale.getDefault(), "%+.0f %%", it) }
                val lignePart = listOfNotNull(
                    String.format(Locale.getDefault(), "%.0f %%", c.sharePct),
                    changePctStr?.let { pdf.s(R.string.report_pdf_change, it) },
                ).joinToString(" · ")
                pdf.drawParagraph(lignePart, paint = pdf.footerPaint, afterSpace = 4)
            }
            if (report.drifts.isNotEmpty()) {
                pdf.cursorY += 4f
                pdf.drawParagraph(
                    pdf.s(R.string.report_pdf_drifts, report.drifts.joinToString { pdf.resolveName(it) }),
                    paint = pdf.createPaint(10.5f, OCRE, true), afterSpace = 12,
                )
            }
        }

        // Le bloc « revenus ».
        report.incomes?.let { sommaire ->
            pdf.drawSectionHeader(pdf.s(R.string.report_pdf_incomes))
            // This total covers every source, even though only the first 8 are listed below.
            val verse = sommaire.sources.sumOf { it.receivedMinor } // Utilise `receivedMinor` pour l'encaissé
            pdf.drawParagraph(
                pdf.s(
                    R.string.report_pdf_incomes_line,
                    formatCurrency(verse, currency),
                    formatCurrency(sommaire.totalAmountMinor(), currency),
                    sommaire.weightedPercent()?.let { String.format(Locale.getDefault(), "%.0f %%", it) } ?: "—",
                    "${if (sommaire.totalPaidMinor() < 0) "−" else "+"}${formatCurrency(abs(sommaire.totalPaidMinor()), currency)}",
                ),
                afterSpace = 14,
            )
            sommaire.averageRate()?.let { rate ->
                pdf.drawParagraph(pdf.s(R.string.report_pdf_incomes_delay, rate.roundToInt()), paint = pdf.footerPaint, afterSpace = 12)
            }
            // The list is capped at 8 bullets.
            sommaire.sources.take(8).forEach { source ->
                val plannedMinor = source.plannedMinor
                val receivedMinor = source.receivedMinor
                // A planned amount of zero or less shows "—" instead of a ratio. For example,
                // 90000 received out of 120000 planned gives 75 %.
                val ratio = if (plannedMinor > 0) receivedMinor * 100.0 / plannedMinor else null
                pdf.bullet(
                    pdf.s(
                        if (source.amountVariable) R.string.report_pdf_incomes_source_variable else R.string.report_pdf_incomes_source_fixed,
                        source.title,
                        formatCurrency(receivedMinor, currency),
                        formatCurrency(source.plannedMinor, currency),
                        ratio?.let { String.format(Locale.getDefault(), "%.0f %%", it) } ?: "—",
                        source.averageDelayDays?.roundToInt() ?: 0,
                    ),
                )
            }
            sommaire.filteredPercent()?.let { pct ->
                if (pct < 99.5) {
                    pdf.drawParagraph(
                        pdf.s(R.string.report_pdf_incomes_rule, String.format(Locale.getDefault(), "%.0f %%", pct)),
                        paint = pdf.createPaint(10.5f, OCRE, true), afterSpace = 12,
                    )
                }
            }
        }

        // Les tendances saisonnières de l'année (omises si elles sont neutres).
        if (!report.seasonality.isNeutral) {
            pdf.drawSectionHeader(pdf.s(R.string.report_pdf_season))
            val hauteurGraph = 70f
            pdf.ensureSpace(hauteurGraph + 40f)
            val ySaison = pdf.cursorY + 6f
            // The floor of 1.0 means a coefficient of 1.0 never reaches less than full height
            // relative to weaker months. If every coefficient is below 1, bars scale against 1.0
            // instead of being stretched. For example, 0.8 with a max of 1.0 gives 56pt.
            val maxCoef = (1..12).maxOf { report.seasonality.coefficientAt(it) }.coerceAtLeast(1.0)
            for (mois in 1..12) {
                val valeur = report.seasonality.coefficientAt(mois)
                val hauteur = (hauteurGraph * valeur / maxCoef).toFloat()
                // Months at or above a coefficient of 1.15 are highlighted.
                pdf.paint.color = if (valeur >= 1.15) OCRE else BEIGE
                val x = PDF_MARGIN + (mois - 1) * largeurBarre
                // Each bar is inset 8.5833pt, or 20% of the slot, on both sides, which leaves a
                // bar 25.75pt wide.
                pdf.canvas.drawRect(x + 8.583334f, ySaison + hauteurGraph - hauteur, PDF_MARGIN + mois * largeurBarre - 8.583334f, ySaison + hauteurGraph, pdf.paint)
                pdf.canvas.drawText(monthShort(mois).take(3), x + 5.15f, ySaison + hauteurGraph + 12f, pdf.footerPaint)
            }
            pdf.cursorY = ySaison + hauteurGraph + 18f
            // An empty coefficient list prints "—".
            val resumeCoef = report.coefficientLines().joinToString { pdf.seasonLabel(it) }
            pdf.drawParagraph(
                pdf.s(R.string.report_pdf_season_line, resumeCoef.ifBlank { "—" }),
                paint = pdf.footerPaint, afterSpace = 12,
            )
        }

        // Le rêve : progression, effort, date projetée, jalon de l'année.
        report.dream?.let { reve ->
            pdf.drawSectionHeader(pdf.s(R.string.report_pdf_dream, reve.title))
            pdf.ensureSpace(40f)
            pdf.cursorY += 6f
            val largeurDispo = (PDF_W - 2 * PDF_MARGIN).toFloat()
            val hauteurBarre = 10f
            pdf.paint.color = BEIGE
            pdf.canvas.drawRoundRect(RectF(PDF_MARGIN.toFloat(), pdf.cursorY, (PDF_W - PDF_MARGIN).toFloat(), pdf.cursorY + hauteurBarre), 5f, 5f, pdf.paint)
            pdf.paint.color = BRUN
            // A target of zero or less gives an empty bar. For example, 3000 funded out of 12000
            // gives 0.25, which is 128.75pt.
            val fraction = if (reve.targetMinor <= 0) 0f else (reve.totalFundedMinor.toFloat() / reve.targetMinor).coerceIn(0f, 1f)
            pdf.canvas.drawRoundRect(RectF(PDF_MARGIN.toFloat(), pdf.cursorY, PDF_MARGIN + fraction * largeurDispo, pdf.cursorY + hauteurBarre), 5f, 5f, pdf.paint)
            pdf.cursorY += hauteurBarre + 4f
            pdf.drawParagraph(
                pdf.s(R.string.report_pdf_dream_progress, formatCurrency(reve.totalFundedMinor, currency), formatCurrency(reve.targetMinor, currency), (fraction * 100).toInt()),
                afterSpace = 14,
            )
            if (reve.requiredMonthlyMinor != null) {
                pdf.drawParagraph(
                    pdf.s(R.string.report_pdf_dream_effort, formatCurrency(reve.requiredMonthlyMinor, currency), formatCurrency(reve.capacityMonthlyMinor, currency)),
                    paint = pdf.footerPaint, afterSpace = 12,
                )
            }
            if (reve.projectedDateEpochMs != null) {
                val moisAnnee = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Date(reve.projectedDateEpochMs))
                pdf.drawParagraph(pdf.s(R.string.report_pdf_dream_projected, moisAnnee), paint = pdf.footerPaint, afterSpace = 12)
            }
            // Only the milestone for the report's year is shown. It counts as reached when the
            // funded total is greater than or equal to its amount.
            reve.milestones.firstOrNull { it.year == report.year }?.let { jalon ->
                val atteint = reve.totalFundedMinor >= jalon.amountMinor
                pdf.drawParagraph(
                    pdf.s(if (atteint) R.string.report_pdf_milestone_ok else R.string.report_pdf_milestone_late, formatCurrency(jalon.amountMinor, currency), report.year),
                    paint = pdf.createPaint(10.5f, if (atteint) VERT else OCRE, true), afterSpace = 12,
                )
            }
        }

        // Les bonnes pratiques observées.
        pdf.drawSectionHeader(pdf.s(R.string.report_pdf_practices))
        // Narrative lines, when present, replace the locally built practice lines entirely.
        val lignesPratiques = narrative.practices.ifEmpty { report.practices.map { practiceLine(pdf, it, currency) } }
        if (lignesPratiques.isEmpty())
            pdf.drawParagraph(pdf.s(R.string.report_practice_none), paint = pdf.footerPaint, afterSpace = 12)
        else lignesPratiques.forEach { pdf.bullet(it) }

        // Les objectifs : année suivante, ou année en cours pour un bilan partiel.
        pdf.drawSectionHeader(pdf.s(R.string.report_pdf_objectives, if (report.partial) report.year else report.year + 1))
        val lignesObjectifs = narrative.objectives.ifEmpty { report.objectives.map { objectiveLine(pdf, it, currency, report.year) } }
        if (lignesObjectifs.isEmpty())
            pdf.drawParagraph(pdf.s(R.string.report_objective_none), paint = pdf.footerPaint, afterSpace = 12)
        else lignesObjectifs.forEach { pdf.bullet(it) }

        pdf.cursorY += 10
        pdf.drawParagraph(pdf.s(if (narrative.byAi) R.string.report_pdf_by_ai else R.string.report_pdf_by_engine), paint = pdf.footerPaint, afterSpace = 12)

        // PdfDocument.writeTo throws while a page is still open, so the last page gets its footer
        // and is finished first.
        pdf.page?.let { pdf.drawFooter(); doc.finishPage(it) }
        pdf.page = null
        FileOutputStream(file).use { doc.writeTo(it) }
        // This releases the document after writing, so it cannot be written again.
        doc.close()
        file
    }

    /**
     * Null fields fall back to fixed defaults: an amount of 0 and the literal pct or month shown
     * in each branch.
     */
    private fun practiceLine(pdf: PdfReportWriter, p: ReportPractice, devise: Currency2): String {
        val montant = p.amountMinor ?: 0L
        return when (p.code) {
            PracticeType.SAVE_FIRST -> pdf.s(R.string.report_practice_save_first, formatCurrency(montant, devise), p.pct ?: 10)
            PracticeType.CAP_DRIFT -> pdf.s(R.string.report_practice_cap_drift, p.category?.let { pdf.resolveName(it) } ?: "—", formatCurrency(montant, devise))
            PracticeType.PEAK -> pdf.s(R.string.report_practice_peak, monthName(p.month ?: 9))
            PracticeType.WINDFALL -> pdf.s(R.string.report_practice_windfall, formatCurrency(montant, devise), p.pct ?: 30)
            PracticeType.CUSHION -> pdf.s(R.string.report_practice_cushion, p.month ?: 3)
            PracticeType.KEEP_GOING -> pdf.s(R.string.report_practice_keep_going, p.pct ?: 20)
            PracticeType.LOG_MORE -> pdf.s(R.string.report_practice_log_more)
        }
    }

    private fun objectiveLine(pdf: PdfReportWriter, o: ReportObjective, devise: Currency2, annee: Int): String {
        val montant = o.amountMinor ?: 0L
        return when (o.code) {
            ObjectiveCode.SAVING -> pdf.s(R.string.report_objective_saving, formatCurrency(montant, devise))
            // With no year set, the milestone defaults to the year after the report.
            ObjectiveCode.MILESTONE -> pdf.s(R.string.report_objective_milestone, formatCurrency(montant, devise), o.year ?: (annee + 1))
            ObjectiveCode.CAP -> pdf.s(R.string.report_objective_cap, o.category?.let { pdf.resolveName(it) } ?: "—", formatCurrency(montant, devise))
            ObjectiveCode.PEAK -> pdf.s(R.string.report_objective_peak, formatCurrency(montant, devise), monthName(o.month ?: 9))
            ObjectiveCode.CUSHION -> pdf.s(R.string.report_objective_cushion, o.month ?: 3)
        }
    }
}
