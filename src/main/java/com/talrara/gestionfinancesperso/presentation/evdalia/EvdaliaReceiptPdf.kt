package com.talrara.gestionfinancesperso.presentation.evdalia

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import androidx.core.content.FileProvider
import app.ui.EvdaliaReceipt
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.util.formatTxDate
import java.io.File
import java.io.FileOutputStream
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

/** A contribution receipt as an A4 PDF in the cache, and the ways the receipt sheet hands it on. */
object EvdaliaReceiptPdf {

    /** The receipt's lines, as the sheet shows them. */
    fun lines(context: Context, receipt: EvdaliaReceipt): List<String> {
        val digits = currencyOf(receipt.currencyCode).minorUnits
        val format = NumberFormat.getNumberInstance(Locale.FRANCE).apply { minimumFractionDigits = digits; maximumFractionDigits = digits }
        val amount = "${format.format(BigDecimal.valueOf(receipt.amountMinor, digits))} ${receipt.currencyCode}"
        return listOf(
            context.getString(R.string.evdalia_receipt_title),
            context.getString(R.string.evdalia_receipt_group, receipt.groupName, receipt.inviteCode),
            context.getString(R.string.evdalia_receipt_member, receipt.memberName),
            context.getString(R.string.evdalia_receipt_period, receipt.periodKey),
            context.getString(R.string.evdalia_receipt_amount, amount),
            context.getString(R.string.evdalia_receipt_confirmed, formatTxDate(receipt.confirmedAtEpochMs), receipt.confirmedByLabel),
        )
    }

    fun writePdf(context: Context, receipt: EvdaliaReceipt): File {
        val doc = PdfDocument()
        val page = doc.startPage(PdfDocument.PageInfo.Builder(595, 842, 1).create())
        val paint = Paint().apply { textSize = 14f }
        lines(context, receipt).forEachIndexed { i, line -> page.canvas.drawText(line, 48f, 72f + i * 28f, paint) }
        doc.finishPage(page)
        val dir = File(context.cacheDir, "receipts").apply { mkdirs() }
        val file = File(dir, "recu-${receipt.inviteCode}-${receipt.periodKey}-${receipt.confirmedAtEpochMs}.pdf")
        FileOutputStream(file).use { doc.writeTo(it) }
        doc.close()
        return file
    }

    /** Sends the PDF with the receipt's text to WhatsApp, or through a chooser when WhatsApp is not there. */
    fun shareWhatsApp(context: Context, receipt: EvdaliaReceipt, file: File) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val text = lines(context, receipt).joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri).putExtra(Intent.EXTRA_TEXT, text)
            .putExtra(Intent.EXTRA_SUBJECT, "Reçu Evdalia — " + receipt.groupName)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setPackage("com.whatsapp")
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            val chooser = Intent(Intent.ACTION_SEND).setType("application/pdf")
                .putExtra(Intent.EXTRA_STREAM, uri).putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(chooser, "Partager le reçu"))
        }
    }

    /** Without a PDF: the text to WhatsApp, or a wa.me link carrying it. */
    fun shareTextWhatsApp(context: Context, receipt: EvdaliaReceipt) {
        val text = lines(context, receipt).joinToString("\n")
        try {
            context.startActivity(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).setPackage("com.whatsapp"))
        } catch (e: Exception) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/?text=" + Uri.encode(text))))
        }
    }

    fun openPdf(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        }
    }

    /** Hands the receipt's PDF to the system print service. */
    fun printReceipt(activity: Activity, receipt: EvdaliaReceipt) {
        val file = writePdf(activity, receipt)
        val adapter = object : PrintDocumentAdapter() {
            override fun onLayout(old: PrintAttributes?, new: PrintAttributes?, cancel: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?) {
                callback.onLayoutFinished(PrintDocumentInfo.Builder(file.name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(1).build(), true)
            }

            override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor, cancel: CancellationSignal?, callback: WriteResultCallback) {
                FileOutputStream(destination.fileDescriptor).use { out -> file.inputStream().use { it.copyTo(out) } }
                callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
            }
        }
        (activity.getSystemService(Context.PRINT_SERVICE) as PrintManager).print(file.nameWithoutExtension, adapter, null)
    }
}
