/*
 * Renders the body of a multi-step credit questionnaire inside a scaffold-style content slot that
 * supplies a PaddingValues. The caller builds one instance with the visible step list, the current
 * CreditWizardUiState, the currency and one callback per input. On each call the current step
 * selects a single screen. Every user edit leaves through those callbacks and is never written
 * into the state here, so new input only shows once the caller recomposes with an updated state.
 */
package app.credit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.R
import app.finance.Answer
import app.finance.InterestBasis
import app.finance.Currency2
import qf.Palette
import app.dashboard.ui.StepProgressBar
import kotlin.jvm.functions.Function3

/**
 * Holds no state of its own: every field is passed in by the caller, and a new instance is needed
 * for a new state or new callbacks. The (String) callbacks receive the raw text typed by the user,
 * and the () callbacks receive clicks.
 */
class CreditWizardContent(
    val steps: ArrayList<WizardStep>,
    val wizardState: CreditWizardUiState,
    val onAnswer: (Answer) -> Unit,
    val onSecondary: (String) -> Unit,
    val onTertiary: (String) -> Unit,
    val onPaymentRow: (String) -> Unit,
    val onFeeRow: (String) -> Unit,
    val onContractRow: () -> Unit,
    val currency: Currency2,
    val onPrincipal: (String) -> Unit,
    val onRatesRow: (String) -> Unit,
    val onInterestRow: (String) -> Unit,
    val onDelayRow: (String) -> Unit,
    val onReceivedRow: (String) -> Unit,
    val onContractClick: () -> Unit,
    val onReceivedAmountRow: (String) -> Unit,
    val onReceivedClick: () -> Unit,
    val onFeesRow: (String) -> Unit,
    val onFeesExtra: (String) -> Unit,
    val onAmountRow: (String) -> Unit,
    val onAmountClick: () -> Unit,
) : Function3<PaddingValues, Composer, Int, Unit> {

    /**
     * Composes a padded, vertically scrolling column with an optional step header, then exactly
     * one step body chosen by the step's ordinal, then a trailing spacer.
     */
    override fun invoke(padding: PaddingValues, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller left the padding bits of changed at zero, the composer is asked whether
        // padding differs from the last composition, and the answer is recorded as 4 (changed) or
        // 2 (same).
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(padding)) 4 else 2)
        }
        // Tracing the check: changed = 16 with the same padding gives dirty 18, and 18 and 0x13 =
        // 18, so an already skipping composer keeps the previous output; with a new padding dirty
        // is 20, which masks to 16, so the column is rebuilt.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                val state = wizardState
                val step = state.step
                val contractText = state.contractText
                val stepList = steps
                // The index is -1 when the current step is not part of the caller's list, and the
                // header below handles that case separately.
                val index = stepList.indexOf(step)
                // The RESULT step is shown without a step header.
                if (step != WizardStep.RESULT) {
                    if (index >= 0) {
                        // For index 1 in a five-step list, the label is formatted with 2 and 5,
                        // and the progress bar receives (1 + 1.0f) / 5 = 0.4.
                        val label = stringResource(R.string.credit_wizard_step, index + 1, stepList.size)
                        Text(text = label, color = Palette.mutedText, style = MaterialTheme.typography.labelMedium)
                        StepProgressBar((index + 1.0f) / stepList.size, Palette.accent, null, 0.0f, composer, 48, 12)
                    } else {
                        // A step outside the numbered list gets a generic guide label and no
                        // progress bar, because there is no position to show.
                        val label = stringResource(R.string.credit_guide_label)
                        Text(text = label, color = Palette.mutedText, style = MaterialTheme.typography.labelMedium)
                    }
                }
                // The guide question can be null, and then the question steps below render
                // nothing.
                val guideQuestion = toGuideQuestion(step)
                when (step.ordinal) {
                    0, 1, 2, 3, 4 -> {
                        if (guideQuestion != null) {
                            // The stored answer for this question is passed in so the matching
                            // option shows as selected; it is null until the user picks one.
                            QuestionOptions(guideQuestion, state.answers[guideQuestion], onAnswer, composer, 0)
                        }
                    }

                    5 -> ProfileStep(state, onSecondary, onTertiary, composer, 0)
                    6 -> LenderPicker(state, onPaymentRow, onFeeRow, onContractRow, composer, 0)
                    // This field shows contractText and sends edits to onPrincipal, with no click
                    // action.
                    7 -> StepField(
                        stringResource(R.string.credit_guide_q_principal),
                        stringResource(R.string.credit_guide_h_principal),
                        contractText,
                        currency,
                        onPrincipal,
                        null,
                        composer,
                        0,
                        32
                    )

                    8 -> RateField(state, onRatesRow, composer, 0)
                    9 -> {
                        val basis = state.basis
                        val inFine = InterestBasis.IN_FINE
                        // For an IN_FINE basis, the question and hint ask for the interest
                        // payment; for any other basis they ask for the regular payment. Both
                        // variants edit paymentText.
                        StepField(
                            stringResource(if (basis == inFine) R.string.credit_guide_q_interest_payment else R.string.credit_wizard_q_payment),
                            stringResource(if (basis == inFine) R.string.credit_guide_h_interest_payment else R.string.credit_wizard_h_payment),
                            state.paymentText,
                            currency,
                            onInterestRow,
                            null,
                            composer,
                            0,
                            32
                        )
                    }

                    10 -> TermSelector(state, onDelayRow, composer, 0)
                    11 -> FirstStepScreen(state, onReceivedRow, composer, 0)
                    // Like the principal step, this step edits contractText through onPrincipal,
                    // and it also wires onContractClick as a click action.
                    12 -> StepField(
                        stringResource(R.string.credit_wizard_q_contract),
                        stringResource(R.string.credit_wizard_h_contract),
                        contractText,
                        currency,
                        onPrincipal,
                        onContractClick,
                        composer,
                        0,
                        0
                    )

                    13 -> StepField(
                        stringResource(R.string.credit_wizard_q_received),
                        stringResource(R.string.credit_wizard_h_received),
                        state.receivedText,
                        currency,
                        onReceivedAmountRow,
                        onReceivedClick,
                        composer,
                        0,
                        0
                    )

                    // The diagnosis step stays empty until state.diagnosis has been computed, so
                    // the user sees only the header and the spacer meanwhile.
                    14 -> {
                        val diagnosis = state.diagnosis
                        if (diagnosis != null) {
                            EditScreen(
                                state,
                                diagnosis,
                                currency,
                                onFeesRow,
                                onFeesExtra,
                                onAmountRow,
                                onAmountClick,
                                composer,
                                0
                            )
                        }
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
                // The extra 24 dp after the last element keeps the end of the scrolled content
                // from sitting flush against the bottom edge.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}
