/*
 * Renders one of two Material 3 forms from the same three caller-owned MutableState holders, with
 * the constructor overload deciding which. Each field reads its holder's value during composition,
 * so an edit written back by onValueChange or onClick triggers recomposition with the new value.
 * What each holder must contain depends on the variant: text fields cast their value to String,
 * while the choice controls store a Horizon (or null) or an AccountType. The route object's
 * toString() supplies visible text: a label in one form and a suffix in the other.
 */
package app.ui.compose

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.talrara.gestionfinancesperso.R

import app.model.AccountType
import app.model.Route
import app.planning.Horizon
import app.ui.accounts.AccountFormLabels
import app.ui.theme.ColorsSupport

/**
 * Variant 0 renders the dream dialog form, variant 1 the account form
 * (name, account type chips, amount).
 */
class DreamDialogContent private constructor(
    val variant: Int,
    val hintState: MutableState<Any?>,
    val secondaryState: MutableState<Any?>,
    val summaryState: MutableState<Any?>,
    val navigator: Route.OpenSubscription
) {

    /**
     * Both secondary constructors take the same parameter types, so only the position of the route
     * argument tells them apart: route third selects variant 0.
     */
    constructor(
        hintState: MutableState<Any?>,
        secondaryState: MutableState<Any?>,
        navigator: Route.OpenSubscription,
        summaryState: MutableState<Any?>
    ) : this(0, hintState, secondaryState, summaryState, navigator)

    /**
     * Route passed last selects variant 1, where summaryState holds amount text instead of a
     * horizon.
     */
    constructor(
        hintState: MutableState<Any?>,
        secondaryState: MutableState<Any?>,
        summaryState: MutableState<Any?>,
        navigator: Route.OpenSubscription
    ) : this(1, hintState, secondaryState, summaryState, navigator)

    /**
     * Declared as the invoke operator so a holder can be called like a composable, for example
     * content() inside a dialog body.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        // Only 0 picks the dream form; every other variant value, not only 1, takes the else
        // branch.
        when (variant) {
            0 -> {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Text(
                        stringResource(R.string.daf_dream_dialog_hint),
                        color = ColorsSupport.hint,
                        style = MaterialTheme.typography.bodySmall
                    )

                    // The cast needs a non-null String in hintState; null or any other type throws
                    // ClassCastException during composition.
                    val hintValue = hintState.value as String
                    OutlinedTextField(
                        value = hintValue,
                        onValueChange = { hintState.value = it },
                        label = { Text("laptop d\u00e9v, voyage, fonds d\u2019urgence\u2026") },
                        singleLine = true
                    )

                    // Here secondaryState must hold the months text as a String; the Decimal
                    // keyboard only shapes input, so the stored value stays raw, unparsed text.
                    val monthsValue = secondaryState.value as String
                    OutlinedTextField(
                        value = monthsValue,
                        onValueChange = { secondaryState.value = it },
                        label = { Text(navigator.toString()) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true
                    )

                    Text(
                        stringResource(R.string.daf_dream_field_horizon),
                        color = ColorsSupport.label,
                        style = MaterialTheme.typography.labelMedium
                    )

                    // A null entry stands for "no horizon chosen"
                    val horizons = listOf(null) + Horizon.entries
                    // With Horizon having n entries the row holds n + 1 buttons; itemShape(index,
                    // size) rounds only the outer corners, so index 0 (the null option) and index
                    // n get the end shapes. A click stores that horizon or null in summaryState,
                    // and a null value marks the first button selected.
                    SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                        horizons.forEachIndexed { index, horizon ->
                            SegmentedButton(
                                selected = summaryState.value == horizon,
                                onClick = { summaryState.value = horizon },
                                shape = SegmentedButtonDefaults.itemShape(index, horizons.size)
                            ) {
                                // The null option shows an empty label, while each Horizon button
                                // shows its toString().
                                Text(horizon?.toString().orEmpty())
                            }
                        }
                    }
                }
            }
            else -> {
                // In this form secondaryState carries an AccountType and summaryState the amount
                // text.
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    val hintValue = hintState.value as String
                    OutlinedTextField(
                        value = hintValue,
                        onValueChange = { hintState.value = it },
                        label = AccountFormLabels.name,
                        singleLine = true
                    )

                    // Scrolls sideways when the chips are wider than the dialog;
                    // rememberScrollState keeps the offset across recompositions.
                    Row(
                        modifier = Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Only these four types are offered; if secondaryState holds anything else
                        // no chip looks selected, and clicking the selected chip stores the same
                        // type again rather than clearing it.
                        for (type in listOf(
                            AccountType.CASH_ENVELOPE,
                            AccountType.MOBILE_MONEY,
                            AccountType.BANK,
                            AccountType.SAVINGS
                        )) {
                            FilterChip(
                                selected = secondaryState.value == type,
                                onClick = { secondaryState.value = type },
                                label = { Text(type.name) }
                            )
                        }
                    }

                    // Same non-null String requirement as the name field; the amount is kept as
                    // typed, and the route's text is appended after the input as a suffix.
                    val amountValue = summaryState.value as String
                    OutlinedTextField(
                        value = amountValue,
                        onValueChange = { summaryState.value = it },
                        label = AccountFormLabels.amount,
                        suffix = { Text(navigator.toString()) },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true
                    )
                }
            }
        }
    }
}
