/*
 * Shows a modal bottom sheet that summarizes a confirmed group payment receipt and offers ways to
 * share, open or print it. The PDF is written once per receipt, and the result is kept as a file
 * or as null on any failure. The WhatsApp button uses that result to choose between sending the
 * file and sending plain text. The open button needs the file and the print button needs the
 * context to be an Activity, so each is disabled when its requirement is not met.
 */
package com.talrara.gestionfinancesperso.presentation.evdalia

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import app.ui.EvdaliaReceipt
import com.talrara.gestionfinancesperso.presentation.theme.TealDark
import com.talrara.gestionfinancesperso.presentation.util.formatTxDate
import java.text.NumberFormat
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EvdaliaReceiptSheet(
    receipt: EvdaliaReceipt,
    onDismiss: () -> Unit
) {
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping at a
    // half-height state first.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    // Printing needs an Activity. When the composition's context is not one, this is null and the
    // print button below stays disabled.
    val activity = context as? Activity
    // null when the PDF could not be written; sharing then falls back to plain text
    val pdfFile = remember(receipt) {
        // runCatching turns any exception from writing into null, so a failed write never crashes
        // composition. Because the value is keyed on receipt, the file is written again only when
        // a different receipt is passed.
        runCatching { EvdaliaReceiptPdf.writePdf(context, receipt) }.getOrNull()
    }
    val amount = remember(receipt) {
        // amountMinor is formatted as it stands, with no division applied. For example, 1500 with
        // code EUR shows as "1 500 EUR", using the French grouping separator.
        val nf = NumberFormat.getNumberInstance(Locale.FRANCE)
        "${nf.format(receipt.amountMinor)} ${receipt.currencyCode}"
    }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(R.string.evdalia_receipt_title),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold,
                color = TealDark
            )
            Text(stringResource(R.string.evdalia_receipt_group, receipt.groupName, receipt.inviteCode))
            Text(stringResource(R.string.evdalia_receipt_member, receipt.memberName))
            Text(stringResource(R.string.evdalia_receipt_period, receipt.periodKey))
            Text(stringResource(R.string.evdalia_receipt_amount, amount))
            Text(
                stringResource(
                    R.string.evdalia_receipt_confirmed,
                    formatTxDate(receipt.confirmedAtEpochMs),
                    receipt.confirmedByLabel
                )
            )

            Button(
                onClick = {
                    val f = pdfFile
                    if (f != null) {
                        EvdaliaReceiptPdf.shareWhatsApp(context, receipt, f)
                    } else {
                        EvdaliaReceiptPdf.shareTextWhatsApp(context, receipt)
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.evdalia_receipt_share_whatsapp))
            }
            OutlinedButton(
                onClick = { pdfFile?.let { EvdaliaReceiptPdf.openPdf(context, it) } },
                modifier = Modifier.fillMaxWidth(),
                enabled = pdfFile != null
            ) {
                Text(stringResource(R.string.evdalia_receipt_open_pdf))
            }
            OutlinedButton(
                onClick = { activity?.let { EvdaliaReceiptPdf.printReceipt(it, receipt) } },
                modifier = Modifier.fillMaxWidth(),
                enabled = activity != null
            ) {
                Text(stringResource(R.string.evdalia_receipt_print))
            }
            // Cancel reuses onDismiss, so it takes the same path as dismissing the sheet by swipe
            // or outside tap.
            OutlinedButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.cancel))
            }
        }
    }
}
