/*
 * Draws a scrolling form of four single-line text fields and a switch, each two-way bound to a
 * MutableState the caller owns, plus an optional submit button. Every keystroke writes straight
 * into its state. The caller therefore reads the current values from those states when submit runs
 * message. Nothing is validated or parsed here.
 */
package app.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.entry.ColorTokens
import app.finance.Currency2
import app.ui.form.FormLabels
import com.talrara.gestionfinancesperso.R

/** Champs du formulaire (défilant), interrupteur et bouton de validation si [enabled]. */
internal class FormFieldsLambda(
    private val enabled: Boolean,
    private val message: () -> Unit,
    private val firstState: MutableState<String>,
    private val secondState: MutableState<String>,
    private val thirdState: MutableState<String>,
    private val currency: Currency2,
    private val fourthState: MutableState<String>,
    private val sixthState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The column scrolls, so the fields stay reachable when the keyboard or a small screen
        // hides part of the form.
        Column(
            Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The keyboard capitalizes each word of the name.
            OutlinedTextField(
                value = firstState.value,
                onValueChange = { firstState.value = it },
                label = FormLabels.nameLabel,
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words),
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
            // The phone field opens the phone keypad; the text is kept as typed.
            OutlinedTextField(
                value = secondState.value,
                onValueChange = { secondState.value = it },
                label = FormLabels.phoneLabel,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
            // The currency's string form is shown after the amount. The amount and count fields
            // only request a numeric keyboard; their states still hold raw text, which may be
            // empty or not a number.
            OutlinedTextField(
                value = thirdState.value,
                onValueChange = { thirdState.value = it },
                label = FormLabels.amountLabel,
                suffix = { Text(currency.toString()) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
            OutlinedTextField(
                value = fourthState.value,
                onValueChange = { fourthState.value = it },
                label = FormLabels.countLabel,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                shape = RoundedCornerShape(14.dp)
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(R.string.rist2_field_is_me),
                    Modifier.weight(1f),
                    color = ColorTokens.primary
                )
                // The switch writes its checked value into sixthState.
                Switch(checked = sixthState.value, onCheckedChange = { sixthState.value = it })
            }
            // Without enabled there is no submit button at all, rather than a disabled one, so
            // message cannot run.
            if (enabled) {
                TextButton(onClick = message, content = FormLabels.submitContent)
            }
        }
    }
}
