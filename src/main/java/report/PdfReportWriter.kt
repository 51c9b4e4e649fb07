/*
 * Draws a paged A4 report onto a PdfDocument, using yPos as a shared vertical cursor that holds
 * the baseline for the next text. The drawing helpers call ensureSpace before writing, and that
 * call may run newPage. newPage stamps the footer on the current page, finishes it and starts the
 * next one with a reset cursor. The constructor opens the first page. This class never finishes
 * the page still held in `page`.
 */
package report

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument

import app.finance.Currency2
import app.finance.ReportCategory
import app.util.resolveStringResource

import com.talrara.gestionfinancesperso.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

// --- HELPER CLASS POUR LE CONTENU DU PDF ---
class PdfReportWriter(
    private val context: Context,
    private val document: PdfDocument,
    currency: Currency2
) {
    /**
     * Counts the pages started so far. newPage raises it before building PageInfo, so the first
     * page is 1 and the footer shows the current page's number.
     */
    private var pageNumber = 0
    var page: PdfDocument.Page? = null
    lateinit var canvas: Canvas
    /**
     * Shared by all drawing methods; each advances it before drawing because drawText places text
     * on its baseline.
     */
    var yPos = 40f
    /**
     * Shared paint whose color is reassigned at each use, as drawSectionHeader does with gold.
     */
    val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; }
    // TYPOGRAPHIE
        val titlePaint =
            createPaint(22f, ReportStyles.darkColor, true)

        private val sectionPaint =
            createPaint(14f, ReportStyles.brownColor, true)

        private val bodyPaint =
            createPaint(10.5f, ReportStyles.darkColor, false)

        val footerPaint =
            createPaint(9f, ReportStyles.greyColor, false)

        val boldPaint =
            createPaint(10.5f, ReportStyles.darkColor, true)

    // 595 x 842 (A4 Portrait)

    init {
        // Kotlin runs initializers in declaration order, so the paints above already exist when
        // the first page opens here and canvas becomes usable.
        newPage()
    }

    private fun newPage() {
        val oldPage = page
        val p = document
        // The footer must be drawn before finishPage, since a finished page's canvas can no longer
        // be drawn on.
        if (oldPage !== null) {
            drawFooter()
            p.finishPage(oldPage)
        }
        pageNumber += 1
        // 595 x 842 points is A4 portrait.
        val newPageInfo = PdfDocument.PageInfo.Builder(595, 842, pageNumber).create()
        page = p.startPage(newPageInfo)
        canvas = page!!.canvas
        yPos = 40f // Marge supérieure
    }

    fun ensureSpace(needed: Float) {
        // 792 leaves a 50-point band under the content for the footer at 822. With yPos 780 and
        // needed 16, 796 > 792 opens a page.
        if (yPos + needed > 792f) { // Marge inférieure
            newPage()
        }
    }

    fun drawFooter() {
        val footer = resolveString(R.string.report_pdf_footer)

        canvas.drawText(
            footer,
            40f,
            822f,
            footerPaint
        )

        val pageText = pageNumber.toString()

        // Right-aligned so the number ends at x 555, mirroring the 40-point left margin.
        canvas.drawText(
            pageText,
            555f - footerPaint.measureText(pageText),
            822f,
            footerPaint
        )
    }

    fun drawSectionHeader(title: String) {
        // Reserves 40 points, although the header advances the cursor by 30 in total (18 + 6 + 6).
        ensureSpace(40f)
        yPos += 18f
        canvas.drawText(title, 40f, yPos, sectionPaint)
        yPos += 6f
        // Petit trait sous le titre
        canvas.drawRect(40f, yPos, 80f, yPos + 2f, fillPaint.apply { color = ReportStyles.goldColor })
        yPos += 6f
    }


    /**
     * A non-blank displayName wins; otherwise the name is looked up as a string resource by its
     * name.
     */
    fun resolveName(category: ReportCategory): String {
        val override = category.displayName
            ?.takeIf { it.isNotBlank() }
        if (override !== null) return override
        val stringRes = category.nameResName
        return context.resolveStringResource(stringRes)
    }

    /**
     * Greedy word wrap within 515 points (595 minus two 40-point margins) less the indent. With
     * the default paint, lines are 10.5 * 1.35 = 14.175 points apart. A single word wider than the
     * limit is drawn unbroken on its own line.
     */
    fun drawWrappedText(text: String, indent: Float = 0f, spacing: Float = 4f, paint: Paint = bodyPaint) {
        // LIMITE DE MARGE
        val MAX_LINE_WIDTH = 515f - indent

        val words = text.split(" ")
        var currentLine = ""
        val lineHeight = paint.textSize * 1.35f

        words.forEach { word ->
            val testLine = if (currentLine.isEmpty()) word else "$currentLine $word"

            if (paint.measureText(testLine) <= MAX_LINE_WIDTH) {
                currentLine = testLine
            } else {
                // Skips drawing when the very first word already overflows, so no empty line is
                // emitted.
                if (currentLine.isNotEmpty()) {
                    ensureSpace(lineHeight)
                    yPos += lineHeight
                    canvas.drawText(currentLine, 40f + indent, yPos, paint)
                }
                currentLine = word
            }
        }

        if (currentLine.isNotEmpty()) {
            ensureSpace(lineHeight)
            yPos += lineHeight
            canvas.drawText(currentLine, 40f + indent, yPos, paint)
        }
        // Spacing is added even when text is empty.
        yPos += spacing
    }

    // Helper pour dessiner une puce
    fun drawBullet(text: String) {
        drawWrappedText("•  $text", indent = 6f, spacing = 2f)
    }

    fun resolveString(id: Int, vararg args: Any?): String{
        return context.getString(id, *args)
    }

    companion object {
        /**
         * monthValue is 1-based. The day is set to 1 first so that, on 31 January, setting
         * February does not roll over into March.
         */
        fun monthName(monthValue: Int): String {
            val format = SimpleDateFormat("MMMM", Locale.getDefault())
            val cal = Calendar.getInstance()
            cal.set(Calendar.DAY_OF_MONTH, 1)
            cal.set(Calendar.MONTH, monthValue - 1)
            return format.format(cal.time)
        }

        fun shortMonthName(monthValue: Int): String {
            val format = SimpleDateFormat("MMM", Locale.getDefault())
            val cal = Calendar.getInstance()
            cal.set(Calendar.DAY_OF_MONTH, 1)
            cal.set(Calendar.MONTH, monthValue - 1)
            return format.format(cal.time)
        }

        /**
         * Also used by the instance paints, which is why it lives in the companion object.
         */
        fun createPaint(
            size: Float,
            color: Int,
            bold: Boolean
        ): Paint {
            return Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = size
                this.color = color
                typeface = Typeface.create(
                    Typeface.SANS_SERIF,
                    if (bold) Typeface.BOLD else Typeface.NORMAL
                )
            }
        }
    }

}
