/*
 * Renders the input for declaring a cushion amount, with every variant reading and writing the
 * same valueState passed in by the caller. Each keystroke replaces valueState.value with the raw
 * text, so any parsing or validation is left to whoever owns the state. The variants differ only
 * in layout and in which DialogContentLambda variant labels the field.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.model.Currency
import app.ui.widgets.AmountField
import com.talrara.gestionfinancesperso.R

// kind 0: amount field, kind 1: hint with a decimal field, other kinds: rounded decimal fields.
@Composable
internal fun CushionDeclareContent(
    kind: Int,
    valueState: MutableState<String>,
    settings: Currency
) {
    when (kind) {
        // The currency's minorUnits is passed as the decimals count, so the field follows the
        // precision of the selected currency.
        0 -> AmountField(
            amount = valueState.value,
            decimals = settings.minorUnits,
            onValueChange = { valueState.value = it }
        )
        1 -> Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The hint sits above the field and shares the column's 8 dp spacing and centered
            // alignment.
            Text(
                text = stringResource(R.string.daf_cushion_declare_hint),
                style = MaterialTheme.typography.bodySmall
            )
            // The trailing icon recursively draws the kind 0 AmountField on the same valueState,
            // so the text field and the icon always show and edit one shared string.
            OutlinedTextField(
                value = valueState.value,
                onValueChange = { valueState.value = it },
                label = { DialogContentLambda(settings, 1) },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                trailingIcon = { CushionDeclareContent(0, valueState, settings) }
            )
        }
        // Kind 2 and the fallback kinds differ only in the suffix variant, 13 versus 18; both use
        // a 16 percent corner radius and the decimal keyboard, which does not stop non-numeric
        // input from being pasted.
        2 -> OutlinedTextField(
            value = valueState.value,
            onValueChange = { valueState.value = it },
            suffix = { DialogContentLambda(settings, 13) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            shape = RoundedCornerShape(16)
        )
        else -> OutlinedTextField(
            value = valueState.value,
            onValueChange = { valueState.value = it },
            suffix = { DialogContentLambda(settings, 18) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            shape = RoundedCornerShape(16)
        )
    }
}
