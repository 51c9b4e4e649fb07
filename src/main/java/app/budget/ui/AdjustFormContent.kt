/*
 * Emits the fields of the envelope editor form one after another as a plain composable lambda,
 * leaving the surrounding layout to the caller. Every value shown comes from BudgetEditorState and
 * every change goes out through a callback. Text, chip selection and button actions therefore only
 * take effect once the caller updates the state and recomposes. While state.busy is true, all text
 * fields, chips and buttons are disabled together.
 */
package app.budget.ui

import android.content.Context
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import app.budget.BudgetEditorState
import app.finance.Category
import app.finance.Currency
import app.finance.EnvelopeKind

/**
 * context is used only to turn each category into its chip label. currency is passed on to the
 * amount field's trailing icon and supporting text, which also receive the same amount text and
 * change callback.
 */
internal fun adjustFormContent(
    state: BudgetEditorState,
    onTitleChange: (String) -> Unit,
    onAmountTextChange: (String) -> Unit,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    currency: Currency,
    onKindChange: (EnvelopeKind) -> Unit,
    onCategoryChange: (Long?) -> Unit,
    categories: List<Category>,
    context: Context,
): @Composable () -> Unit = {
    val enabled = !state.busy
    OutlinedTextField(
        value = state.title,
        onValueChange = onTitleChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = LocalizedLabel.title,
        singleLine = true,
    )
    OutlinedTextField(
        value = state.amountText,
        onValueChange = onAmountTextChange,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        label = LocalizedLabel.amount,
        trailingIcon = { AmountFieldTrailingIcon(state.amountText, currency, onAmountTextChange) },
        supportingText = { AmountFieldSupportingText(state, currency) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true,
    )
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Debt envelopes are not offered as a kind choice here
        EnvelopeKind
            .entries
            .filter { it != EnvelopeKind.DEBT }
            .forEach { k ->
                FilterChip(
                    selected = state.kind == k,
                    onClick = { onKindChange(k) },
                    label = { Text(stringResource(k.labelRes())) },
                    enabled = enabled,
                )
            }
    }
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The no-category chip comes first and is selected when categoryId is null; tapping it
        // sends null to onCategoryChange.
        FilterChip(
            selected = state.categoryId == null,
            onClick = { onCategoryChange(null) },
            label = LocalizedLabel.noCategory,
            enabled = enabled,
        )
        // Categories whose type is the string INCOME are left out, so any other type value still
        // gets a chip. Selection compares ids, so only the chip whose id equals state.categoryId
        // is highlighted.
        categories
            .filter { it.type != "INCOME" }
            .forEach { category ->
                FilterChip(
                    selected = state.categoryId == category.id,
                    onClick = { onCategoryChange(category.id) },
                    label = { Text(category.label(context)) },
                    enabled = enabled,
                )
            }
    }
    Button(
        onClick = onPrimaryClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        content = LocalizedLabel.primaryButton,
    )
    OutlinedButton(
        onClick = onSecondaryClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = enabled,
        content = LocalizedLabel.secondaryButton,
    )
    if (state.deleteBlocked) {
        // Shown whenever deleteBlocked is set, whether busy or not, with deleteBlockedCount
        // formatted into the resource string and drawn in the error color.
        Text(
            stringResource(R.string.budget_editor_delete_blocked, state.deleteBlockedCount),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
