/*
 * Renders the body of one charge-suggestion card as a column. The column holds a header row with
 * an icon, the charge's name and a mandatory/optional caption, then an amount input that appears
 * only when editable is true. The card only reads state: the input shows the text stored in
 * state.form.charges under the suggestion's key, and each edit goes out through
 * OnboardingTextHandler to callbacks.onChargeAmount, so the shown value changes only once the
 * caller supplies a new state. The ColumnScope receiver passed to invoke is not used, and the
 * content sits in its own nested Column.
 */
package app.onboarding

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.coroutine.StringResources
import app.finance.ChargeSuggestion
import app.finance.Currency2
import app.dashboard.ui.SharedUiComponents
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.categoryName
import com.talrara.gestionfinancesperso.R
import app.compose.t7_2
import app.compose.t_2
import l0.j5_2

private class ChargeCardContent(
    val editable: Boolean,
    val state: OnboardingUiState,
    val item: ChargeSuggestion,
    val callbacks: OnboardingCallbacks,
    val context: Context,
    val currencyFormatter: Currency2
) : ColumnScope.() -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        val charge = item
        val callbacks2 = callbacks
        val context2 = context

        Column(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Editability picks both the icon and its tint, so a read-only card also shows the
                // muted colour.
                val editIcon = if (editable) t_2.a() else t7_2.a()
                val editTint = if (editable) AppColors.accent else AppColors.muted
                Icon(imageVector = editIcon, contentDescription = null, tint = editTint)

                // Fall back to the category's label when the suggestion has no name.
                val displayName = charge.name ?: categoryName(context2, charge.category)
                // weight(1f) gives the name all the width left over in the Row, which pushes the
                // caption to the far end, and the 12 dp start padding separates the name from the
                // icon.
                val weightModifier = Modifier.weight(1f).padding(start = 12.dp)
                Text(
                    text = displayName,
                    modifier = weightModifier,
                    fontWeight = FontWeight.Medium
                )

                // An optional charge gets the charges_optional label in the muted colour, and a
                // mandatory one gets the charges_mandatory label in the accent colour.
                val kindLabelId = if (charge.optional) R.string.charges_optional else R.string.charges_mandatory
                val kindLabel = StringResources.stringResource(kindLabelId)
                val labelColor = if (charge.optional) AppColors.muted else AppColors.accent
                SharedUiComponents.captionText(text = kindLabel, color = labelColor)
            }

            if (editable) {
                // A suggestion with no typed entry yields an empty string rather than null, so the
                // input starts blank.
                val savedValue = state.form.charges[charge.key].orEmpty()
                // Keyed on the callbacks and the suggestion, the handler instance survives
                // recompositions and is rebuilt only when either key changes.
                val handler = remember(callbacks2, charge) {
                    OnboardingTextHandler(callbacks, charge, 0)
                }
                val fieldModifier = Modifier.fillMaxWidth(1.0f)
                val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal)
                val labelContent = LabelContent(savedValue, currencyFormatter, callbacks2, charge)

                j5_2.a(
                    value = savedValue,
                    onValueChange = handler,
                    modifier = fieldModifier,
                    label = ScreenComposables.e,
                    trailingIcon = labelContent,
                    keyboardOptions = keyboardOptions,
                    singleLine = true
                )
            }
        }
    }
}
