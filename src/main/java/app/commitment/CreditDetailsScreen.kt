/*
 * Draws the credit details form as a scrolling column. Each field shows a value from
 * AskQuotaContinuation and reports every edit through its own callback. The screen never changes
 * that state itself, so the caller must write each new value back for the fields to change. The
 * caller also supplies the elapsed count, which drives the progress line and the mark-past switch.
 * The profile picker is opened by setting the shared showProfilePicker flag.
 */
package app.commitment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.credit.CreditProfileFields
import app.finance.InterestBasis
import app.finance.LenderType
import app.ui.components.DateField
import app.ui.theme.SecondaryText
import com.talrara.gestionfinancesperso.R

/**
 * The invalid flag and the elapsed count are worked out by the caller; this composable only shows
 * them.
 */
@Composable
internal fun CreditDetailsScreen(
    state: AskQuotaContinuation,
    onTitleChange: (String) -> Unit,
    onLenderTypeChange: (LenderType) -> Unit,
    onInterestBasisChange: (InterestBasis) -> Unit,
    onAmountChange: (String) -> Unit,
    onRateChange: (String) -> Unit,
    onInstallmentsChange: (String) -> Unit,
    onFirstDueChange: (String) -> Unit,
    elapsed: Int,
    showProfilePicker: MutableState<Boolean>,
    onMarkPastChange: (Boolean) -> Unit
) {
    // Scrolling keeps the lower fields reachable when the form is taller than the screen.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        OutlinedTextField(
            value = state.title,
            onValueChange = onTitleChange,
            label = { Text(stringResource(R.string.credit_name)) },
            singleLine = true
        )
        // The lambda is remembered with no keys, so it keeps the showProfilePicker instance from
        // the first composition; the same state object has to be passed on every recomposition.
        OutlinedButton(
            onClick = remember { { showProfilePicker.value = true } },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(stringResource(R.string.credit_pick_profile))
        }
        // Lender type and interest basis are read from state here, so a profile picked elsewhere
        // shows up once the caller updates those two values.
        CreditProfileFields(state.lenderType, state.interestBasis, onLenderTypeChange, onInterestBasisChange)
        OutlinedTextField(
            value = state.amountText,
            onValueChange = onAmountChange,
            label = { Text(stringResource(R.string.credit_amount)) },
            trailingIcon = {
                if (state.amountText.isNotEmpty()) {
                    // Clearing sends an empty string through the same callback as typing, and the
                    // button is only shown while the text is non-empty.
                    IconButton(onClick = { onAmountChange("") }) {
                        Icon(Icons.Default.Clear, contentDescription = null)
                    }
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true
        )
        // The label is formatted with the current interest basis, so it follows changes to the
        // basis.
        OutlinedTextField(
            value = state.rateText,
            onValueChange = onRateChange,
            label = { Text(stringResource(R.string.credit_rate, state.interestBasis)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true
        )
        // A number keyboard is only a hint; any text can still arrive, and this screen does not
        // parse it.
        OutlinedTextField(
            value = state.installmentsText,
            onValueChange = onInstallmentsChange,
            label = { Text(stringResource(R.string.credit_installments)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true
        )
        DateField(stringResource(R.string.credit_first_due), state.firstDueDate, onFirstDueChange)
        // The total comes from toIntOrNull, so "12" gives 12, while a blank or non-numeric entry
        // such as "1x" gives 0 next to the elapsed count.
        Text(
            text = stringResource(
                R.string.credit_elapsed_of,
                elapsed,
                state.installmentsText.toIntOrNull() ?: 0
            ),
            color = SecondaryText,
            style = MaterialTheme.typography.bodySmall
        )
        // Already elapsed installments can be marked as paid
        if (elapsed > 0) {
            // When elapsed drops back to 0 the switch is hidden, but state.markPast keeps its last
            // value.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.credit_wizard_mark_past, elapsed),
                    modifier = Modifier.weight(1f)
                )
                Switch(checked = state.markPast, onCheckedChange = onMarkPastChange)
            }
        }
        // The error line shows whenever the caller has set invalid; nothing here checks the
        // fields.
        if (state.invalid) {
            Text(
                text = stringResource(R.string.commitments_credit_invalid),
                color = MaterialTheme.colorScheme.error
            )
        }
    }
}
