/*
 * Shows a monthly budget adjustment proposal as a scrollable sheet and turns taps into callbacks.
 * The sheet keeps no state of its own. Everything it shows comes from the suggestion group, the
 * currency and the envelope name map. Which proposal lines are ticked comes only from excludedIds,
 * which the caller owns and updates through onSelect and onToggle. Only the apply button depends
 * on readOnly; cancel and confirm stay clickable in every case.
 */
package app.budget.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.budget3.MonthlyBudgetAdjustSuggestion
import app.finance.Currency
import app.ui.compose.SheetCard
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.formatMonthYear
import com.talrara.gestionfinancesperso.R

/** Bottom sheet content that shows a monthly budget adjustment proposal and its actions. */
@Composable
internal fun AdjustBudgetSheet(
    month: Int,
    year: Int,
    group: MonthlyBudgetAdjustSuggestion,
    readOnly: Boolean,
    onSave: () -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    state: Currency,
    envelopeNames: Map<Long, String>,
    excludedIds: Set<Long>,
    onSelect: (Long, Boolean) -> Unit,
    onToggle: (Long) -> Unit,
) {
    // Computed once per composition and reused below as the subtitle under the title.
    val monthLabel = formatMonthYear(month, year)
    // The padding comes after verticalScroll, so it sits inside the scrolled content and scrolls
    // with it. navigationBarsPadding keeps the last button clear of the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(R.string.budget_adjust_title),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
        )
        Text(
            monthLabel,
            style = MaterialTheme.typography.labelLarge,
            color = AppColors.Accent,
        )
        Text(
            stringResource(R.string.adjust_intro),
            style = MaterialTheme.typography.bodyMedium,
            color = AppColors.Muted,
        )
        // Both cards read the same group.capacity and format it with the same currency, so their
        // figures stay consistent with each other.
        SheetCard { KpiRow(group.capacity, state) }
        SheetCard { CapacityBreakdown(group.capacity, state) }
        // A line counts as selected unless its id is in excludedIds, so every line starts ticked.
        // For example, with excludedIds = {5}, the line with id 5 shows unticked and all others
        // ticked. Each lambda captures p.lineId, so the row callbacks never need to pass an id
        // back.
        group.proposals.forEach { p ->
            showEnvelopeProgress(
                line = p,
                state = state,
                envelopeName = envelopeNames[p.lineId],
                selected = p.lineId !in excludedIds,
                onSelect = { checked -> onSelect(p.lineId, checked) },
                onToggle = { onToggle(p.lineId) },
            )
        }
        // A narrative that is empty or only whitespace shows nothing.
        if (!group.narrative.isBlank()) {
            Text(
                group.narrative,
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.Muted,
            )
        }
        // In read-only mode only applying is blocked. Cancel and confirm below stay enabled.
        Button(onClick = onSave, modifier = Modifier.fillMaxWidth(), enabled = !readOnly) {
            Text(stringResource(R.string.budget_adjust_apply))
        }
        OutlinedButton(onClick = onCancel, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.cancel))
        }
        TextButton(onClick = onConfirm, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.budget_adjust_confirm))
        }
        // Leaves room under the last button once the sheet is scrolled to the end.
        Spacer(Modifier.height(12.dp))
    }
}
