/*
 * Packs three unrelated composable bodies into one class, selecting the body with an integer tag
 * set by whichever constructor was used. Each public constructor stores its four arguments in
 * untyped slots, and invoke casts them back according to the tag. Tag 0 shows the wizard screen,
 * and tag 1 shows the lender picker. Tag 2 shows the salary-threshold form, whose two text fields
 * report edits through callbacks without updating the state.
 */
package app.credit

import app.ui.compose.ThresholdMarginLabel
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import app.finance.Currency2
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.norrodor.NorroDorUiState
import app.norrodor.ThresholdFields
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * The private constructor keeps each tag paired with the slot types its branch casts to; building
 * an instance with a mismatched combination would fail with a ClassCastException in invoke.
 */
class ThresholdsContent private constructor(
    val kind: Int,
    val bound1: Any?,
    val bound2: Any?,
    val bound3: Any?,
    val bound4: Any?,
) : Function2<Composer, Int, Unit> {

    /**
     * Tag 0: the three navigation callbacks and the view model are forwarded to WizardScreen.
     */
    constructor(
        onDismiss: () -> Unit,
        onBack: () -> Unit,
        onFinish: () -> Unit,
        viewModel: LoanViewModel2,
    ) : this(0, onDismiss, onBack, onFinish, viewModel)

    /**
     * Tag 1: the wizard state and the lender-row callbacks are forwarded to LenderPicker.
     */
    constructor(
        state: CreditWizardUiState,
        onPaymentRow: (String) -> Unit,
        onFeeRow: (String) -> Unit,
        onContractRow: () -> Unit,
    ) : this(1, state, onPaymentRow, onFeeRow, onContractRow)

    /**
     * Tag 2: the threshold form reads its text from the state, and the currency is used only for
     * the margin field's label.
     */
    constructor(
        state: NorroDorUiState,
        onPercentChanged: (String) -> Unit,
        onMarginChanged: (String) -> Unit,
        currency: Currency2,
    ) : this(2, state, onPercentChanged, onMarginChanged, currency)

    /**
     * Only the threshold branch checks whether composition can be skipped; the other two branches
     * always call through to their screen.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // These casts rely on the tag-0 constructor having stored the arguments in this
                // order.
                val onDismiss = bound1 as Function0<Unit>
                val onBack = bound2 as Function0<Unit>
                val onFinish = bound3 as Function0<Unit>
                val viewModel = bound4 as LoanViewModel2
                WizardScreen(onDismiss, onBack, onFinish, viewModel, composer, 1)
            }

            1 -> {
                val state = bound1 as CreditWizardUiState
                // The casts to Function1<Any?, Unit> are unchecked because of generic erasure, so
                // a wrong lambda type would only fail when it is called.
                val onPaymentRow = bound2 as Function1<Any?, Unit>
                val onFeeRow = bound3 as Function1<Any?, Unit>
                val onContractRow = bound4 as Function0<Unit>
                LenderPicker(state, onPaymentRow, onFeeRow, onContractRow, composer, 1)
            }

            else -> {
                val state = bound1 as NorroDorUiState
                val onPercentChanged = bound2 as Function1<Any?, Unit>
                val onMarginChanged = bound3 as Function1<Any?, Unit>
                val currency = bound4 as Currency2
                // When the low two bits of changed are 2 and the composer is skipping, the form
                // from the previous composition is reused unchanged.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The column scrolls by itself, so the explanatory text and both fields stay
                    // reachable inside a small container such as a dialog.
                    Column(
                        modifier = Modifier.verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Text(
                            text = stringResource(R.string.credit_hub_thresholds_body),
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Text(
                            text = stringResource(R.string.credit_hub_thresholds_salary),
                            color = AppColors.secondaryText,
                            style = MaterialTheme.typography.bodySmall,
                        )
                        // The field shows the stored text exactly as held in the state, and
                        // nothing is parsed here.
                        val percentText = state.thresholdPctText
                        // The number keyboard only affects the on-screen keyboard; any text can
                        // still reach onPercentChanged, so the validation is left to the receiver
                        // of that callback.
                        OutlinedTextField(
                            value = percentText,
                            onValueChange = onPercentChanged,
                            modifier = Modifier.fillMaxWidth(),
                            label = ThresholdFields.percentLabel,
                            supportingText = ThresholdFields.percentSupportingText,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                        )
                        val marginText = state.thresholdMarginText
                        // Unlike the percent field, the margin label is built on each composition
                        // from the currency, while the supporting text is shared from
                        // ThresholdFields.
                        OutlinedTextField(
                            value = marginText,
                            onValueChange = onMarginChanged,
                            modifier = Modifier.fillMaxWidth(),
                            // The label depends on the selected currency
                            label = { ThresholdMarginLabel(currency) },
                            supportingText = ThresholdFields.marginSupportingText,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                            singleLine = true,
                        )
                    }
                }
            }
        }
    }
}
