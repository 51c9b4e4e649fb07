/*
 * Renders the monthly budget adjustment bottom sheet: the month taken from the suggestion, income,
 * charges and capacity KPI tiles, one ProposalCard per envelope proposal, and apply, later and
 * skip actions. It holds no state of its own. The caller passes the edited text per line id and
 * the set of excluded line ids, and changes leave only through onEdit and onToggle, so the caller
 * must feed updated values back in for the cards to change. Each ProposalCard divides its
 * proposal's amounts by 12, takes the new value from the edited text or the suggestion, and shows
 * the difference in money and percent.
 */
package com.talrara.gestionfinancesperso.presentation.forecast.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.usecase.AdjustReason
import com.talrara.gestionfinancesperso.domain.usecase.EnvelopeAdjustProposal
import com.talrara.gestionfinancesperso.domain.usecase.MonthlyBudgetAdjustSuggestion
import com.talrara.gestionfinancesperso.presentation.components.CalculatorIcon
import com.talrara.gestionfinancesperso.presentation.components.KpiColors
import com.talrara.gestionfinancesperso.presentation.components.KpiRow
import com.talrara.gestionfinancesperso.presentation.components.KpiTile
import com.talrara.gestionfinancesperso.presentation.components.StatusPill
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Muted
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.formatMonthYear
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor
import java.math.BigDecimal

/**
 * Bottom sheet d'ajustement du budget mensuel.
 *
 * Composant PUR : aucune dépendance aux ViewModels. Les edits/exclusions et les
 * callbacks sont fournis par l'écran appelant.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MonthlyAdjustSheet(
    suggestion: MonthlyBudgetAdjustSuggestion,
    currency: Currency,
    edits: Map<Long, String>,
    excluded: Set<Long>,
    isBusy: Boolean,
    onEdit: (Long, String) -> Unit,
    onToggle: (Long) -> Unit,
    onApply: () -> Unit,
    onLater: () -> Unit,
    onSkip: () -> Unit,
) {
    // yearMonth is split on "-" into year and month. A part that is missing or not numeric falls
    // back to a fixed default, so a malformed value still renders a header instead of throwing;
    // split always yields at least one element, so it[0] is always present.
    val (y, m) = suggestion.yearMonth.split("-").let {
        (it[0].toIntOrNull() ?: 2026) to (it.getOrNull(1)?.toIntOrNull() ?: 1)
    }
    // Dismissing the sheet by swiping or tapping outside calls onLater, the same action as the
    // Later button.
    ModalBottomSheet(
        onDismissRequest = onLater,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        // verticalScroll lets a long list of proposals scroll inside the sheet, and
        // navigationBarsPadding keeps the last buttons clear of the system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(R.string.budget_adjust_title),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = formatMonthYear(y, m),
                color = GoldDeep,
                style = MaterialTheme.typography.labelLarge,
            )
            Text(
                text = stringResource(R.string.adjust_intro),
                color = Muted,
                style = MaterialTheme.typography.bodyMedium,
            )

            val cap = suggestion.capacity
            KpiRow {
                KpiTile(
                    label = stringResource(R.string.adjust_kpi_income),
                    value = formatMoney(cap.monthlyIncomeMinor, currency),
                )
                KpiTile(
                    label = stringResource(R.string.adjust_kpi_charges),
                    value = formatMoney(cap.monthlyChargesMinor + cap.monthlyCreditMinor, currency),
                )
            }
            KpiRow {
                KpiTile(
                    label = stringResource(R.string.adjust_kpi_capacity),
                    value = formatMoney(cap.availableMinor, currency),
                    hint = stringResource(
                        if (cap.availableMinor >= 0) R.string.adjust_capacity_ok
                        else R.string.adjust_capacity_negative,
                    ),
                    valueColor = if (cap.availableMinor >= 0) KpiColors.ok else KpiColors.over,
                )
            }

            suggestion.proposals.forEach { p ->
                val editedValue = edits[p.lineId]
                // A line is included unless its lineId is in excluded, so a new proposal starts
                // out included by default.
                val isIncluded = p.lineId !in excluded
                // Keying remember on onEdit and p keeps the same lambda instance across
                // recompositions while both are unchanged, so ProposalCard is not handed a new
                // callback on every pass.
                val onChange = remember(onEdit, p) { { v: String -> onEdit(p.lineId, v) } }
                val onTog = remember(onToggle, p) { { onToggle(p.lineId) } }
                ProposalCard(
                    proposal = p,
                    currency = currency,
                    edited = editedValue,
                    included = isIncluded,
                    onValueChange = onChange,
                    onToggle = onTog,
                )
            }

            // The narrative is optional; blank or whitespace-only text produces no Text at all.
            if (suggestion.narrative.isNotBlank()) {
                Text(
                    text = suggestion.narrative,
                    color = Muted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // Only Apply is disabled while isBusy; Later and Skip remain clickable during a
            // pending operation.
            Button(
                onClick = onApply,
                modifier = Modifier.fillMaxWidth(),
                enabled = !isBusy,
            ) { Text(stringResource(R.string.budget_adjust_apply)) }
            OutlinedButton(
                onClick = onLater,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.adjust_later)) }
            TextButton(
                onClick = onSkip,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.adjust_skip)) }
            Spacer(Modifier.height(12.dp))
        }
    }
}

/**
 * Shows one proposal as monthly figures: current value, new value and difference. The new value
 * comes from the caller's edited text when present, otherwise from the suggestion. It also shows a
 * pace pill, an inclusion checkbox and, for included lines, an editable amount field.
 */
@Composable
private fun ProposalCard(
    proposal: EnvelopeAdjustProposal,
    currency: Currency,
    edited: String?,
    included: Boolean,
    onValueChange: (String) -> Unit,
    onToggle: () -> Unit,
) {
    // Montants ramenés au mois.
    val current = proposal.currentPlannedMinor / 12
    // Integer division truncates, so 100000 yearly minor units gives 8333 per month and the
    // remainder is dropped.
    val suggested = proposal.proposedPlannedMinor / 12
    // With no edit, the suggested monthly amount is shown as a decimal using the currency's minor
    // units as scale. For example, 8333 with 2 minor units becomes "83.33". coerceAtLeast(0) keeps
    // the scale from going negative.
    val baseStr = edited ?: BigDecimal.valueOf(suggested, currency.minorUnits.coerceAtLeast(0)).toPlainString()
    // When the text cannot be parsed, for example empty or "12,,3", the card falls back to the
    // suggested amount for its figures while the field still shows the raw text.
    val newVal = parseAmountToMinor(baseStr, currency.minorUnits) ?: suggested
    val delta = newVal - current
    // The percentage is only computed for a positive current amount and is 0 otherwise, which
    // avoids dividing by zero. For example, current 10000 and new 12000 gives delta 2000 and 20.0.
    val deltaPct = if (current > 0) (delta * 100.0 / current) else 0.0
    // Only OVER_PACE is treated as over; any other reason gets the under label and the OK colour.
    val isOver = proposal.reason == AdjustReason.OVER_PACE

    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // En-tête : nom + % réalisé (pression) + check d'inclusion.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The checkbox's new value is ignored and onToggle is called. The caller flips the
                // lineId in excluded, and the checked state follows from that set.
                Checkbox(
                    checked = included,
                    onCheckedChange = remember(onToggle) { { _: Boolean -> onToggle() } },
                )
                Text(
                    text = proposal.title,
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleSmall,
                )
                val paceLabel = if (isOver) R.string.adjust_reason_over else R.string.adjust_reason_under
                // pacePct is rounded to a whole number before being inserted into the pace label
                // resource.
                val paceValue = stringResource(paceLabel, "%.0f".format(proposal.pacePct))
                StatusPill(
                    text = paceValue,
                    color = if (isOver) KpiColors.over else KpiColors.ok,
                )
            }

            // Ligne courant → nouvelle valeur (+ delta en %).
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f)) {
                    Text(
                        text = stringResource(R.string.adjust_current_month),
                        color = Muted,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Text(
                        text = formatMoney(current, currency),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                Text(
                    text = "→",
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = Muted,
                )
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
                    Text(
                        text = stringResource(R.string.adjust_new_month),
                        color = Muted,
                        style = MaterialTheme.typography.labelSmall,
                    )
                    Text(
                        text = formatMoney(newVal, currency),
                        color = GoldDeep,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // A zero delta gets "+". The sign is prepended to the absolute amount, so
                    // formatMoney never receives a negative value here.
                    val sign = if (delta >= 0) "+" else "−"
                    val deltaTxt = "$sign${formatMoney(kotlin.math.abs(delta), currency)} " +
                        "(%+.0f %%)".format(deltaPct)
                    Text(
                        text = deltaTxt,
                        color = if (delta > 0) KpiColors.over else KpiColors.ok,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }

            // Excluded cards hide the input but still show the current and new figures computed
            // from any earlier edit.
            if (included) {
                // The field shows the suggested text until the first keystroke. From then on, the
                // caller's stored edit drives it. The calculator's result goes through the same
                // onValueChange, so it lands in edits just like typed input.
                OutlinedTextField(
                    value = baseStr,
                    onValueChange = onValueChange,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.adjust_field_new)) },
                    trailingIcon = {
                        CalculatorIcon(
                            current = baseStr,
                            minorUnits = currency.minorUnits,
                            onResult = onValueChange,
                        )
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                )
            }
        }
    }
}
