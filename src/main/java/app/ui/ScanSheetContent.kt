/*
 * Builds the body of the scan sheet from a ScanUiState, choosing what to show by scan kind and
 * handing every edit or action back through callbacks. Title, engine hint, reading spinner and
 * error always come first. A receipt scan then shows the one receipt editor, while roster and
 * contribution scans show a list of row cards, with a period picker for contributions only. Each
 * row card reports changes with its index, so the caller replaces the row at that position. The
 * import button is enabled only when the current state has something to import.
 */
package app.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.finance.Currency
import app.finance.Engine
import app.finance.ScanKind
import app.finance.ScanReceipt
import app.finance.EvdaliaGroup
import app.finance.EvdaliaScanRow
import app.ui.components.HintText
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import com.talrara.gestionfinancesperso.R

/** Contenu de la feuille modale de scan. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColumnScope.ScanSheetContent(
    ui: ScanUiState,
    onImport: () -> Unit,
    onDismiss: () -> Unit,
    currency: Currency,
    onReceiptChange: (ScanReceipt) -> Unit,
    periodCount: Int,
    onSelectPeriod: (Int) -> Unit,
    members: ArrayList<String>,
    group: EvdaliaGroup,
    onRowChange: (Int, EvdaliaScanRow) -> Unit,
) {
    // The sheet scrolls as one column, so a long list of scanned rows stays reachable above the
    // buttons.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .padding(bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // There is no else branch, so adding a new ScanKind will not compile until it is given a
        // title here.
        val title = when (ui.kind) {
            ScanKind.CONTRIBUTIONS -> R.string.evdalia_scan_contributions
            ScanKind.ROSTER -> R.string.evdalia_scan_roster
            ScanKind.RECEIPT -> R.string.evdalia_scan_receipt
        }
        Text(
            stringResource(title),
            color = AppColors.text,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )
        // The hint appears only once an engine is known, and any engine other than GEMINI_NANO
        // shows the rules text.
        ui.engine?.let { engine ->
            HintText(
                stringResource(
                    if (engine == Engine.GEMINI_NANO) R.string.evdalia_scan_engine_nano
                    else R.string.evdalia_scan_engine_rules
                ),
                AppColors.sub,
            )
        }
        // The spinner is shown above any earlier results rather than replacing them.
        if (ui.busy) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(Modifier.size(20.dp))
                Text(stringResource(R.string.evdalia_scan_reading), modifier = Modifier.padding(start = 10.dp))
            }
        }
        // The "scan_empty" key gets its own message, and any other error text is put into the
        // generic error string as is.
        ui.error?.let { error ->
            Text(
                when (error) {
                    "scan_empty" -> stringResource(R.string.evdalia_scan_empty)
                    else -> stringResource(R.string.evdalia_error, error)
                },
                color = MaterialTheme.colorScheme.error,
            )
        }
        when (ui.kind) {
            // A receipt scan shows nothing further until ui.receipt is set, and it never shows
            // rows.
            ScanKind.RECEIPT -> ui.receipt?.let { showScanReceipt(it, currency, onReceiptChange) }
            else -> {
                // Roster scans skip the period picker and go straight to the rows.
                if (ui.kind == ScanKind.CONTRIBUTIONS) {
                    Text(
                        stringResource(R.string.evdalia_scan_period),
                        color = AppColors.sub,
                        style = MaterialTheme.typography.labelLarge,
                    )
                    Row(
                        modifier = Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                    ) {
                        // Au moins une période est toujours proposée.
                        for (p in 1..periodCount.coerceAtLeast(1)) {
                            // A chip is selected only when ui.period equals its number, so with
                            // periodCount 3 and ui.period 5 none of the chips 1, 2 or 3 is
                            // selected.
                            FilterChip(
                                selected = ui.period == p,
                                onClick = { onSelectPeriod(p) },
                                label = { Text(p.toString()) },
                            )
                        }
                    }
                }
                if (ui.rows.isNotEmpty()) {
                    // With 5 rows of which 2 are included, the hint is built from n = 2 and size =
                    // 5.
                    val n = ui.rows.count { it.include }
                    Text(
                        stringResource(R.string.evdalia_scan_rows_hint, n, ui.rows.size),
                        color = AppColors.sub,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // Each callback captures its own index i, so an edit to the third card calls
                // onRowChange(2, updated).
                ui.rows.forEachIndexed { i, row ->
                    ScanRowCard(
                        row = row,
                        kind = ui.kind,
                        members = members,
                        currency = currency,
                        isHost = group.isHost,
                        onChange = { updated -> onRowChange(i, updated) },
                    )
                    // Dividers go only between cards, not after the last one.
                    if (i < ui.rows.lastIndex) HorizontalDivider()
                }
            }
        }
        // Import possible hors lecture, avec un montant de reçu ou au moins une ligne retenue.
        val canImport = !ui.busy && when (ui.kind) {
            // A receipt can be imported only with a parsed amount, and other kinds need at least
            // one included row.
            ScanKind.RECEIPT -> ui.receipt?.amount != null
            else -> ui.rows.any { it.include }
        }
        Button(
            onClick = onImport,
            modifier = Modifier.fillMaxWidth(),
            enabled = canImport,
        ) {
            Text(stringResource(R.string.evdalia_scan_import))
        }
        // Cancel stays enabled even while a scan is being read.
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.evdalia_cancel))
        }
    }
}
