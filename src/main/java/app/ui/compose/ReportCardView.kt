/*
 * Shows a report card where the user picks one of two page numbers and asks for an export of that
 * page. The chosen page is kept in local state and reset whenever currentPage changes. The export
 * button passes that page to onExport. The rest of the card follows ReportUiState: building
 * disables the export, failed adds an error line, and a finished file with no build running shows
 * a ready message and two share buttons wired to onPrimaryClick and onSecondaryClick.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PictureAsPdf
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import app.dashboard.ui.AccentColor
import app.dashboard.ui.MutedColor as MutedTextColor

/**
 * The only state held here is the page selection; the caller owns the report state and decides
 * what each callback does. For example, with currentPage 5 the chips offer 4 and 5, and 5 starts
 * selected.
 */
@Composable
fun ReportCardView(
    report: ReportUiState,
    currentPage: Int,
    onExport: (Int) -> Unit,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
) {
    // Keyed on currentPage, so the selection resets to the new currentPage whenever it changes.
    val selectedPage = remember(currentPage) { mutableIntStateOf(currentPage) }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    Icons.Outlined.PictureAsPdf,
                    contentDescription = null,
                    modifier = Modifier.size(22.dp),
                    tint = AccentColor,
                )
                Text(
                    stringResource(R.string.report_card_title),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
            }

            Text(
                stringResource(R.string.report_card_body),
                color = MutedTextColor,
                style = MaterialTheme.typography.bodySmall,
            )

            // Choice between the previous page and the current one.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The selection only ever takes one of the two chip values, so exactly one chip is
                // highlighted at a time.
                FilterChip(
                    selected = selectedPage.intValue == currentPage - 1,
                    onClick = { selectedPage.intValue = currentPage - 1 },
                    label = { Text((currentPage - 1).toString()) },
                )
                FilterChip(
                    selected = selectedPage.intValue == currentPage,
                    onClick = { selectedPage.intValue = currentPage },
                    label = { Text(currentPage.toString()) },
                )
            }

            // onExport gets the chosen chip's value, which can be currentPage - 1, not always
            // currentPage. Taps do nothing while report.building is true.
            Button(
                onClick = { onExport(selectedPage.intValue) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !report.building,
            ) {
                // The export button reuses the card's title string as its label.
                Text(stringResource(R.string.report_card_title))
            }

            // This check is separate from the ready block below, so a state with failed set and a
            // non-null file not building shows both the error and the share buttons.
            if (report.failed) {
                Text(
                    text = stringResource(R.string.report_card_failed),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The ready block is hidden during a rebuild, even if a file from an earlier export is
            // still present.
            if (report.file != null && !report.building) {
                // readyPageNumber wins over the live selection. If page 4 was exported and the
                // user then taps 5, the message still says 4. The live selection is used only when
                // readyPageNumber is null.
                Text(
                    stringResource(
                        if (report.byAi) R.string.report_card_ready_ai
                        else R.string.report_card_ready,
                        report.readyPageNumber ?: selectedPage.intValue,
                    ),
                    color = MutedTextColor,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Each button gets weight 1f, so the two buttons split the row width equally.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Button(onClick = onPrimaryClick, modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.report_card_share_pdf))
                    }
                    OutlinedButton(onClick = onSecondaryClick, modifier = Modifier.weight(1f)) {
                        Text(stringResource(R.string.report_card_share_csv))
                    }
                }
            }
        }
    }
}
