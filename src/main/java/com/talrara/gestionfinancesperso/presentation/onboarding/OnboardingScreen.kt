package com.talrara.gestionfinancesperso.presentation.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.ProjectType
import account.AccountStatus
import com.talrara.gestionfinancesperso.presentation.account.AccountViewModel

/**
 * Wires the onboarding and account view models to the stateless screen. The same finish path is
 * reached from the last-step button, the AccountPanel callback and a completed sign-in.
 */
@Composable
fun OnboardingRoute(
    onFinished: () -> Unit,
    viewModel: OnboardingViewModel = hiltViewModel(),
    accountViewModel: AccountViewModel = hiltViewModel()
) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val accountState by accountViewModel.uiState.collectAsStateWithLifecycle()

    // When sign-in completes here, onboarding finishes and we enter the app.
    LaunchedEffect(accountState.justSignedIn) {
        // The effect re-runs only when justSignedIn changes. The flag is consumed before finish so
        // that recomposing this route while it is still true does not finish onboarding a second
        // time.
        if (accountState.justSignedIn) {
            accountViewModel.consumeSignedIn()
            viewModel.finish(onFinished)
        }
    }

    OnboardingScreen(
        state = state,
        accountStep = { AccountStatus(accountState, accountViewModel) { viewModel.finish(onFinished) } },
        signedIn = accountState.signedIn,
        onQuery = viewModel::onQuery,
        onSelect = viewModel::onSelect,
        onProjectType = viewModel::onProjectType,
        onProjectTitle = viewModel::onProjectTitle,
        onProjectWhy = viewModel::onProjectWhy,
        onProjectAmount = viewModel::onProjectAmount,
        onEvdaliaChoice = viewModel::onEvdaliaChoice,
        onPopoteMode = viewModel::onPopoteMode,
        onNext = viewModel::next,
        onBack = viewModel::back,
        onFinish = { viewModel.finish(onFinished) }
    )
}

/**
 * Stateless. The step index picks the content: 0 currency, 1 project, 2 evdalia, 3 popote, 4 and
 * up account.
 */
@Composable
fun OnboardingScreen(
    state: OnboardingUiState,
    accountStep: @Composable () -> Unit,
    signedIn: Boolean,
    onQuery: (String) -> Unit,
    onSelect: (String) -> Unit,
    onProjectType: (ProjectType) -> Unit,
    onProjectTitle: (String) -> Unit,
    onProjectWhy: (String) -> Unit,
    onProjectAmount: (String) -> Unit,
    onEvdaliaChoice: (String) -> Unit,
    onPopoteMode: (String) -> Unit,
    onNext: () -> Unit,
    onBack: () -> Unit,
    onFinish: () -> Unit
) {
    // Progress runs from 1/5 to 5/5. Step 0 shows 0.2 and step 4 shows 1.0. This count must change
    // if a step is added.
    val totalSteps = 5 // currency · project · evdalia · popote · account

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        LinearProgressIndicator(
            progress = { (state.step + 1) / totalSteps.toFloat() },
            modifier = Modifier.fillMaxWidth()
        )

        // Steps 0 to 3 share the onboarding title and subtitle. The account step shows its own
        // headline instead.
        if (state.step < 4) {
            Text(
                text = stringResource(R.string.onboarding_title),
                style = MaterialTheme.typography.headlineSmall
            )
            Text(
                text = stringResource(R.string.onboarding_subtitle),
                style = MaterialTheme.typography.bodyMedium
            )
        }

        when (state.step) {
            0 -> CurrencyStep(state, onQuery, onSelect)
            1 -> ProjectStep(state, onProjectType, onProjectTitle, onProjectWhy, onProjectAmount)
            2 -> EvdaliaStep(state.evdaliaChoice, onEvdaliaChoice)
            3 -> PopoteStep(state.popoteMode, onPopoteMode)
            else -> AccountStep(accountStep, modifier = Modifier.weight(1f, fill = false))
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Step 0 has no back button.
            if (state.step > 0) {
                TextButton(onClick = onBack) { Text(stringResource(R.string.onboarding_back)) }
            }
            // Any step from 4 upward counts as the last one. Before sign-in the button is hidden,
            // so onboarding ends through AccountPanel's callback or through the justSignedIn
            // effect above.
            val isLast = state.step >= 4
            // On the last step, the button shows only once signed in.
            if (!isLast || signedIn) {
                // Disabled while state.saving is true, so repeated taps cannot start a second next
                // or finish call while one is saving.
                Button(
                    onClick = { if (state.step < 4) onNext() else onFinish() },
                    modifier = Modifier.weight(1f),
                    enabled = !state.saving
                ) {
                    Text(
                        stringResource(
                            if (state.step < 4) R.string.onboarding_next else R.string.onboarding_finish
                        )
                    )
                }
            }
        }
    }
}

@Composable
private fun CurrencyStep(
    state: OnboardingUiState,
    onQuery: (String) -> Unit,
    onSelect: (String) -> Unit
) {
    val feedback = LocalHapticFeedback.current

    Text(
        text = stringResource(R.string.onboarding_q1_title),
        style = MaterialTheme.typography.titleMedium
    )
    OutlinedTextField(
        value = state.query,
        onValueChange = onQuery,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.onboarding_currency_search)) },
        singleLine = true
    )
    if (state.error) {
        Text(
            text = stringResource(R.string.onboarding_pick_currency),
            color = MaterialTheme.colorScheme.error
        )
    }
    // The lookup runs against the full currency list, not the filtered one. The selected banner
    // therefore stays visible even when the current query hides the chosen currency from the list
    // below.
    state.currencies.firstOrNull { it.isoCode == state.selectedCode }?.let { currency ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )
            Text(
                text = stringResource(R.string.onboarding_currency_selected, currency.isoCode, currency.name),
                modifier = Modifier.padding(start = 10.dp),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    // The list is capped at 280 dp so that a long currency list cannot push the navigation row off
    // screen.
    LazyColumn(
        modifier = Modifier.heightIn(max = 280.dp),
        contentPadding = PaddingValues(vertical = 4.dp)
    ) {
        // The ISO code is the item key. Lazy list keys must be unique, so two currencies with the
        // same code in state.filtered would throw.
        items(state.filtered, key = { it.isoCode }) { currency ->
            CurrencyItem(
                isoCode = currency.isoCode,
                name = currency.name,
                selected = currency.isoCode == state.selectedCode,
                onClick = {
                    feedback.performHapticFeedback(HapticFeedbackType.LongPress)
                    onSelect(currency.isoCode)
                }
            )
        }
    }
    // This message appears below the list when the query matches no currency.
    if (state.filtered.isEmpty()) {
        Text(stringResource(R.string.onboarding_currency_empty))
    }
}

@Composable
private fun ProjectStep(
    state: OnboardingUiState,
    onProjectType: (ProjectType) -> Unit,
    onProjectTitle: (String) -> Unit,
    onProjectWhy: (String) -> Unit,
    onProjectAmount: (String) -> Unit
) {
    // This step scrolls on its own because the chips and three text fields can be taller than the
    // screen.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            text = stringResource(R.string.onboarding_project_title),
            style = MaterialTheme.typography.titleMedium
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The six project types are split into two rows of three chips. A chip is selected
            // when state.projectType equals its type.
            listOf(
                ProjectType.HOUSE to R.string.onboarding_project_house,
                ProjectType.LAND to R.string.onboarding_project_land,
                ProjectType.SCHOOL to R.string.onboarding_project_school
            ).forEach { (type, label) ->
                FilterChip(
                    selected = state.projectType == type,
                    onClick = { onProjectType(type) },
                    label = { Text(stringResource(label)) }
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            listOf(
                ProjectType.BUSINESS to R.string.onboarding_project_business,
                ProjectType.CUSHION to R.string.onboarding_project_cushion,
                ProjectType.OTHER to R.string.onboarding_project_other
            ).forEach { (type, label) ->
                FilterChip(
                    selected = state.projectType == type,
                    onClick = { onProjectType(type) },
                    label = { Text(stringResource(label)) }
                )
            }
        }
        OutlinedTextField(
            value = state.projectTitle,
            onValueChange = onProjectTitle,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.onboarding_project_name)) },
            singleLine = true
        )
        OutlinedTextField(
            value = state.projectWhy,
            onValueChange = onProjectWhy,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.onboarding_project_why)) },
            singleLine = false
        )
        // The amount stays a raw string. The decimal keyboard is only a hint to the input method,
        // so any text can still reach onProjectAmount.
        OutlinedTextField(
            value = state.projectAmount,
            onValueChange = onProjectAmount,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.onboarding_project_amount)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true
        )
    }
}

@Composable
private fun EvdaliaStep(choice: String, onChoice: (String) -> Unit) {
    Text(
        text = stringResource(R.string.onboarding_evdalia_title),
        style = MaterialTheme.typography.titleMedium
    )
    // These literal strings are passed to onChoice and compared with choice. A chip shows as
    // selected only on an exact match, so any other value leaves all three unselected.
    listOf(
        "later" to R.string.onboarding_evdalia_later,
        "open" to R.string.onboarding_evdalia_open,
        "join" to R.string.onboarding_evdalia_join
    ).forEach { (value, label) ->
        FilterChip(
            selected = choice == value,
            onClick = { onChoice(value) },
            label = { Text(stringResource(label)) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
        )
    }
}

@Composable
private fun AccountStep(content: @Composable () -> Unit, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(R.string.onboarding_account_title),
            style = MaterialTheme.typography.headlineSmall
        )
        content()
    }
}

@Composable
private fun PopoteStep(popoteMode: String, onPopoteMode: (String) -> Unit) {
    Text(
        text = stringResource(R.string.onboarding_popote_title),
        style = MaterialTheme.typography.titleMedium
    )
    // "envelope" and "rubrics" are the only values this step emits. Any other popoteMode leaves
    // both chips unselected.
    FilterChip(
        selected = popoteMode == "envelope",
        onClick = { onPopoteMode("envelope") },
        label = { Text(stringResource(R.string.onboarding_popote_envelope)) },
        modifier = Modifier.fillMaxWidth()
    )
    FilterChip(
        selected = popoteMode == "rubrics",
        onClick = { onPopoteMode("rubrics") },
        label = { Text(stringResource(R.string.onboarding_popote_rubrics)) },
        modifier = Modifier.fillMaxWidth()
    )
}
