/*
 * Shows the investment-capacity screen. InvestScreen collects the view model's state in a
 * lifecycle-aware way and hands it, together with the view model's actions, to InvestContent,
 * which draws everything from its arguments alone. Until a capacity is present, only a loading
 * line appears under the top bar. After that it shows the capacity summary, the budget-readiness
 * verdict, an amount field with two ask buttons, and an advice block once an answer has arrived.
 */
package app.invest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.capacity.CapacityUiState
import com.talrara.gestionfinancesperso.presentation.capacity.CapacityViewModel

/**
 * The investment-capacity screen's host: collects the view model's state and wires its actions
 * into [InvestContent].
 */
@Composable
fun InvestScreen(
    onBack: () -> Unit,
    viewModel: CapacityViewModel = hiltViewModel(),
) {
    // The delegate reads the current value and recomposes on each emission, and collection pauses
    // while the lifecycle is below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The method references are bound to this viewModel instance, so InvestContent can also be
    // driven by plain lambdas, without any view model.
    InvestContent(
        state = state,
        onBack = onBack,
        onAmount = viewModel::onAmount,
        onAskPay = viewModel::askCanPay,
        onAskInvest = viewModel::askCanInvest,
    )
}

/**
 * Material3's TopAppBar is experimental, so this opt-in is needed for the call to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InvestContent(
    state: CapacityUiState,
    onBack: () -> Unit,
    onAmount: (String) -> Unit,
    onAskPay: () -> Unit,
    onAskInvest: () -> Unit,
) {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.invest_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = stringResource(R.string.cd_back),
                        )
                    }
                },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .padding(16.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Copying the capacity into a local fixes its value for this composition pass, so the
            // null check below and the rest of the block see the same value.
            val c = state.capacity
            if (c == null) {
                // The capacity is null until the first read — show loading instead.
                Text(stringResource(R.string.invest_loading), style = MaterialTheme.typography.bodyMedium)
                // The return leaves only the Column lambda, so the Scaffold and its back button
                // still render while nothing below is drawn.
                return@Column
            }
            // Monthly income, charges and what is left of them.
            CapacityContentLambda(state, 0).invoke(null)
            HorizontalDivider()
            Text(
                text = stringResource(R.string.invest_budget_readiness_title),
                style = MaterialTheme.typography.titleSmall,
            )
            // The state's cushionReady flag selects between the two messages, so a false value
            // shows the unmet text.
            Text(
                text = stringResource(
                    if (state.cushionReady) R.string.invest_budget_readiness_met
                    else R.string.invest_budget_readiness_unmet,
                ),
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                text = stringResource(R.string.invest_budget_reference),
                style = MaterialTheme.typography.bodySmall,
            )

            HorizontalDivider()
            Text(
                text = stringResource(R.string.invest_hypothetical_title),
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = stringResource(R.string.invest_explainer),
                style = MaterialTheme.typography.bodySmall,
            )

            // When no currency is set yet, orEmpty makes the hint format with an empty code rather
            // than failing on null.
            Text(
                text = stringResource(R.string.invest_amount_hint, state.currency?.isoCode.orEmpty()),
                style = MaterialTheme.typography.bodySmall,
            )
            // The field is controlled by the state: it shows state.amountText, and each keystroke
            // is only seen after onAmount writes it back into the state. The raw text is passed
            // through without any validation here.
            OutlinedTextField(
                value = state.amountText,
                onValueChange = onAmount,
                label = { Text(stringResource(R.string.invest_amount_label)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both buttons use weight 1f, so they split the row width equally after the 8dp
                // gap.
                Button(onClick = onAskPay, modifier = Modifier.weight(1f)) {
                    Text(stringResource(R.string.invest_ask_pay_button))
                }
                Button(onClick = onAskInvest, modifier = Modifier.weight(1f)) {
                    Text(stringResource(R.string.invest_ask_invest_button))
                }
            }

            // The private estimate, when one was returned.
            val advice = state.advice
            // Advice stays null until an ask returns a result, and the local lets the null check
            // smart-cast.
            if (advice != null) {
                CapacityAdviceLambda(advice, state, 0).invoke(null)
            }
        }
    }
}
