/*
 * Renders a stateless form for drafting one budget line: the caller supplies every draft value and
 * receives each edit back through the matching callback, so the form holds no state other than the
 * two chip rows' scroll positions. Kind and group are picked from rows of filter chips, and title
 * and amount from text fields. The amount can also be filled in by the calculator icon. Saving and
 * the optional suggestion shortcut are handed back to the caller.
 */
package com.talrara.gestionfinancesperso.presentation.forecast.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.presentation.components.CalculatorIcon
import com.talrara.gestionfinancesperso.presentation.util.stringResourceOrName

/**
 * The `extra` parameter is passed on unchanged as the calculator's `minorUnits`. Every other
 * parameter maps one-to-one to a control below.
 */
@Composable
fun BudgetAddLineSection(
    draftTitle: String,
    draftAmount: String,
    draftKind: BudgetLineKind,
    draftGroup: Long?,
    groups: List<CategoryGroup>,
    showSuggestButton: Boolean,
    onDraftTitle: (String) -> Unit,
    onDraftAmount: (String) -> Unit,
    onDraftKind: (BudgetLineKind) -> Unit,
    onDraftGroup: (Long?) -> Unit,
    onSaveBudget: () -> Unit,
    onSuggestBudget: () -> Unit,
    modifier: Modifier = Modifier,
    extra: Int = 0,
) {
    // Read once per composition because group labels are looked up through a Context extension
    // inside the chip loop, not through `stringResource`.
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // When `showSuggestButton` is false, the suggestion button is left out of the layout
        // entirely, so the section begins at the heading.
        if (showSuggestButton) {
            OutlinedButton(
                onClick = onSuggestBudget,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.plan_budget_use_suggestions))
            }
        }
        Text(stringResource(R.string.plan_budget_add), style = MaterialTheme.typography.titleSmall)
        // Each chip row scrolls sideways on its own, so a long list of chips never wraps or
        // squeezes the text fields. If the caller passes `DEBT` as `draftKind`, no chip in this
        // row shows as selected.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Debt lines cannot be added from here
            BudgetLineKind.entries.filter { it != BudgetLineKind.DEBT }.forEach { kind ->
                FilterChip(
                    selected = draftKind == kind,
                    onClick = { onDraftKind(kind) },
                    label = { Text(kindLabel(kind)) },
                )
            }
        }
        OutlinedTextField(
            value = draftTitle,
            onValueChange = onDraftTitle,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.plan_budget_line_title)) },
            singleLine = true,
        )
        // Typed text and the calculator's result both go through `onDraftAmount`. The caller
        // therefore sees one path for amount edits, and this field shows whatever `draftAmount` it
        // gets back.
        OutlinedTextField(
            value = draftAmount,
            onValueChange = onDraftAmount,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.amount)) },
            trailingIcon = {
                CalculatorIcon(
                    current = draftAmount,
                    minorUnits = extra,
                    onResult = onDraftAmount,
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A null `draftGroup` means no group is chosen, and this chip is the one shown as
            // selected in that case.
            FilterChip(
                selected = draftGroup == null,
                onClick = { onDraftGroup(null) },
                label = { Text(stringResource(R.string.plan_budget_group_hint)) },
            )
            // Groups whose code is "INCOME" are skipped. For example, if `draftGroup` holds such a
            // group's id, neither this loop nor the null chip shows a selection.
            groups.filter { it.code != "INCOME" }.forEach { group ->
                FilterChip(
                    selected = draftGroup == group.id,
                    onClick = { onDraftGroup(group.id) },
                    label = { Text(context.stringResourceOrName(group.nameResName)) },
                )
            }
        }
        // The save button is always enabled. Any check of the draft values is left to
        // `onSaveBudget`.
        Button(
            onClick = onSaveBudget,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.plan_budget_save))
        }
    }
}
