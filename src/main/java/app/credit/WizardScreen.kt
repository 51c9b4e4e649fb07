/*
 * Draws the credit wizard from CreditWizardViewModel state, showing one step at a time. Every text
 * edit and checkbox change goes straight to a model callback, and the model owns validation, step
 * order and the diagnosis. The screen reads state.step to choose its inputs, calls next and back,
 * and leaves when savedCreditId appears. DiagnosisSummary and warningText turn the final
 * CreditDiagnosis into formatted lines with string resources.
 */
package app.credit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DatePicker
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.CreditDiagnosis
import com.talrara.gestionfinancesperso.domain.model.CreditWarning
import com.talrara.gestionfinancesperso.domain.model.RateBasis
import com.talrara.gestionfinancesperso.presentation.credit.CreditWizardUiState
import com.talrara.gestionfinancesperso.presentation.credit.CreditWizardViewModel
import com.talrara.gestionfinancesperso.presentation.credit.MonetaryFormat
import com.talrara.gestionfinancesperso.presentation.credit.WizardStep
import com.talrara.gestionfinancesperso.presentation.util.formatMoney

/**
 * Route credit_wizard: [goResultado] leaves the guide, [goErrorData] opens credit tracking once the
 * credit is saved (the guide leaves the stack first, so back from tracking does not come back to it),
 * [goVolver] opens the manual credit form.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WizardScreen(
    goResultado: () -> Unit,
    goErrorData: () -> Unit,
    goVolver: () -> Unit,
    model: CreditWizardViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // follows the model only while the screen is visible.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Keyed on savedCreditId, the effect reruns only when the id changes. Once the id is non-null,
    // goResultado runs before goErrorData, in that order.
    LaunchedEffect(state.savedCreditId) { if (state.savedCreditId != null) { goResultado(); goErrorData() } }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.credit_wizard_entry_title)) },
                navigationIcon = {
                    IconButton(onClick = { if (state.step == WizardStep.BANK) goResultado() else model.back() }) {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.common_back))
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // The total is all WizardStep entries minus one for RESULT, which never shows the
            // counter. The current step shows as its ordinal plus one, so the numbering relies on
            // the enum's declaration order.
            val steps = WizardStep.entries.size - 1
            if (state.step != WizardStep.RESULT) {
                Text(
                    stringResource(R.string.credit_wizard_step, state.step.ordinal + 1, steps),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            when (state.step) {
                WizardStep.BANK -> {
                    WizardField(stringResource(R.string.credit_wizard_q_bank), null, state.bank, model::onBank)
                    // A known bank tapped here goes through the same onBank as typing, so the
                    // field then shows its name.
                    state.knownBanks.forEach { TextButton(onClick = { model.onBank(it) }) { Text(it) } }
                    WizardField(stringResource(R.string.credit_wizard_purpose), null, state.purpose, model::onPurpose)
                }
                WizardStep.PAYMENT -> WizardField(
                    stringResource(R.string.credit_wizard_q_payment), stringResource(R.string.credit_wizard_h_payment),
                    state.paymentText, model::onPayment,
                )
                WizardStep.TERM -> WizardField(
                    stringResource(R.string.credit_wizard_q_term), null, state.termText, model::onTerm,
                )
                WizardStep.FIRST_DUE -> {
                    Text(stringResource(R.string.credit_wizard_q_first_due), style = MaterialTheme.typography.titleMedium)
                    // The picker state is remembered, so initialSelectedDateMillis is read only
                    // when this step first composes. Later changes to firstDueEpochMs do not move
                    // the selection.
                    val picker = rememberDatePickerState(initialSelectedDateMillis = state.firstDueEpochMs)
                    // Each new selection is pushed to the model. A null selection sends nothing,
                    // so the model keeps its previous date.
                    LaunchedEffect(picker.selectedDateMillis) { picker.selectedDateMillis?.let(model::onFirstDue) }
                    DatePicker(picker, title = null, headline = null, showModeToggle = false)
                }
                WizardStep.CONTRACT -> {
                    WizardField(
                        stringResource(R.string.credit_wizard_q_contract), stringResource(R.string.credit_wizard_h_contract),
                        state.contractText, model::onContract,
                    )
                    WizardCheck(stringResource(R.string.credit_wizard_unknown), state.contractUnknown, model::onContractUnknown)
                }
                WizardStep.RECEIVED -> {
                    WizardField(
                        stringResource(R.string.credit_wizard_q_received), stringResource(R.string.credit_wizard_h_received),
                        state.receivedText, model::onReceived,
                    )
                    WizardCheck(stringResource(R.string.credit_wizard_unknown), state.receivedUnknown, model::onReceivedUnknown)
                }
                // If diagnosis is still null on RESULT, none of the result is drawn, but the error
                // line and the manual-form link below still are.
                WizardStep.RESULT -> state.diagnosis?.let { d ->
                    DiagnosisSummary(state, d)
                    WizardCheck(stringResource(R.string.credit_wizard_mark_past, d.pastDueCount), state.markPastPaid, model::onMarkPastPaid)
                    WizardCheck(stringResource(R.string.credit_wizard_add_obligation), state.addObligation, model::onAddObligation)
                    // The duplicate notice does not disable saving; only an ongoing save does.
                    if (state.duplicate) Text(stringResource(R.string.credit_already_registered), color = MaterialTheme.colorScheme.error)
                    // enabled = !state.saving blocks repeated taps while a save runs.
                    Button(onClick = model::save, enabled = !state.saving, modifier = Modifier.fillMaxWidth()) {
                        Text(stringResource(R.string.credit_wizard_save))
                    }
                }
            }
            // The model's error text shows under whichever step is current, RESULT included.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            if (state.step != WizardStep.RESULT) {
                // canGoNext comes from the model. On RECEIVED, the same next call is labelled as
                // the compute action.
                Button(onClick = model::next, enabled = state.canGoNext, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(if (state.step == WizardStep.RECEIVED) R.string.credit_wizard_compute else R.string.credit_wizard_next))
                }
            }
            // The manual-form link is shown on every step.
            TextButton(onClick = goVolver) { Text(stringResource(R.string.credit_wizard_manual)) }
        }
    }
}

@Composable
private fun WizardField(question: String, hint: String?, value: String, onChange: (String) -> Unit) {
    Text(question, style = MaterialTheme.typography.titleMedium)
    hint?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
    // The raw text is sent on each keystroke unparsed, so reading numbers is left to the model's
    // handlers.
    OutlinedTextField(value = value, onValueChange = onChange, modifier = Modifier.fillMaxWidth(), singleLine = true)
}

@Composable
private fun WizardCheck(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onChange)
        Text(label)
    }
}

/** Diagnostic : mensualité, capital, taux nominal et réel, coût réel et frais cachés. */
@Composable
private fun DiagnosisSummary(state: CreditWizardUiState, d: CreditDiagnosis) {
    // Without a currency, amounts fall back to MonetaryFormat.minorToMajor instead of formatMoney.
    val money = { minor: Long -> state.currency?.let { formatMoney(minor, it) } ?: MonetaryFormat.minorToMajor(minor) }
    // Basis points to percent: 1250 becomes "12.50 %". String.format uses the default locale, so
    // the decimal separator may be a comma.
    val pct = { bps: Int -> String.format("%.2f %%", bps / 100.0) }
    Text(state.label, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
    Text("${money(d.paymentMinor)} · ${stringResource(R.string.credit_wizard_months_n, d.termMonths)}")
    Text("${stringResource(R.string.credit_wizard_capital)} : ${money(d.principalMinor)}")
    Text("${stringResource(R.string.credit_wizard_rate)} : ${pct(d.nominalRateBps)}")
    // The real rate and the nominal comparison appear only when an effective rate is known.
    d.effectiveRateBps?.let {
        Text("${stringResource(R.string.credit_wizard_real_rate)} : ${pct(it)}", fontWeight = FontWeight.SemiBold)
        Text(stringResource(R.string.credit_wizard_nominal_vs, pct(d.nominalRateBps)))
    }
    Text(
        stringResource(
            when (d.rateBasis) {
                RateBasis.CONTRACT -> R.string.credit_wizard_basis_contract
                RateBasis.RECEIVED -> R.string.credit_wizard_basis_received
                RateBasis.ESTIMATED -> R.string.credit_wizard_basis_estimated
            },
        ),
        style = MaterialTheme.typography.bodySmall,
    )
    // trueCostPct is printed with one decimal, so 23.46 shows as 23.5.
    Text(stringResource(R.string.credit_wizard_true_cost, money(d.trueCostMinor), String.format("%.1f", d.trueCostPct)))
    // Hidden fees show only when known and above zero.
    d.hiddenFeesMinor?.takeIf { it > 0L }?.let { Text(stringResource(R.string.credit_wizard_hidden_fees, money(it))) }
    // Each warning becomes its own error-coloured line.
    d.warnings.forEach { Text(stringResource(warningText(it)), color = MaterialTheme.colorScheme.error) }
}

/**
 * The when has no else branch, so a new CreditWarning value will not compile until it gets a
 * string here.
 */
private fun warningText(w: CreditWarning): Int = when (w) {
    CreditWarning.PAYMENTS_TOO_LOW -> R.string.credit_wizard_warn_payments_low
    CreditWarning.RECEIVED_ABOVE_CONTRACT -> R.string.credit_wizard_warn_received_above
    CreditWarning.RATE_VERY_HIGH -> R.string.credit_wizard_warn_rate_high
}
