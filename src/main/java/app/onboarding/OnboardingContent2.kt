/*
 * Renders the onboarding flow in Jetpack Compose as one screen with a series of steps.
 * OnboardingScreen reads state from the onboarding and account view models, packs every user
 * action into one OnboardingCallbacks bundle, and hands both to showStep. showStep draws a
 * progress bar, the body for the current form.step, and a bottom row of back, skip and next or
 * finish buttons. The step bodies keep no form data of their own: each reads the form fields and
 * reports edits through the callbacks, so the screen changes only when the view model emits a new
 * state. Finishing always goes through viewModel.finish, whether it is reached from the finish
 * button, from AccountStatus, or automatically after a fresh sign-in.
 */
package app.onboarding

import androidx.activity.compose.BackHandler
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.outlined.Circle
import app.finance.Currency2
import app.util.formatCurrency
import com.talrara.gestionfinancesperso.presentation.components.KpiRow
import com.talrara.gestionfinancesperso.presentation.components.KpiTile
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.talrara.gestionfinancesperso.R
import account.AccountStatus
import com.talrara.gestionfinancesperso.presentation.account.AccountViewModel
import com.talrara.gestionfinancesperso.presentation.theme.Muted as TextMuted
import app.finance.ProjectType
import app.util.name
import app.settings.PayStyleSection

/**
 * Entry composable of the flow. Both view models default to Hilt-provided instances, so callers
 * normally pass only onFinished. The finish lambda is shared by the account step's button, by
 * AccountStatus and by the sign-in effect, so each path ends in the same viewModel.finish(context,
 * onFinished) call with the current Context.
 */
@Composable
fun OnboardingScreen(
    onFinished: (Boolean) -> Unit,
    viewModel: OnboardingViewModel = hiltViewModel(),
    accountViewModel: AccountViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen for every new OnboardingUiState. Everything below reads
    // from this snapshot, so an edit shows on screen only after the view model publishes it.
    val state by viewModel.state.collectAsState()
    val accountState by accountViewModel.uiState.collectAsState()
    val context = LocalContext.current
    val finish = { viewModel.finish(context, onFinished) }

    // Once the account link succeeds, onboarding is completed right away.
    LaunchedEffect(accountState.justSignedIn) {
        // The effect is keyed on the flag, so it reruns only when justSignedIn changes. This check
        // skips the runs where the flag is false, such as the first composition.
        if (accountState.justSignedIn) {
            finish()
        }
    }

    // Back presses are intercepted on every step except CURRENCY. There the handler is disabled
    // and system back passes to whatever hosts this screen. On the other steps it calls the same
    // back action as the on-screen Back button.
    BackHandler(enabled = state.form.step != OnboardingStep.CURRENCY) {
        viewModel.back()
    }

    // The callbacks are passed by position, so this list must stay in the order of the
    // OnboardingCallbacks constructor parameters. Swapping two entries that share a function type
    // would still compile but would send edits to the wrong handler.
    showStep(
        state = state,
        accountContent = { AccountStatus(accountState, accountViewModel, finish) },
        accountReady = accountState.signedIn,
        callbacks = OnboardingCallbacks(
            viewModel::onQuery,
            viewModel::onSelect,
            viewModel::onIncome,
            viewModel::onIncomeCategory,
            viewModel::onIncomeReceived,
            viewModel::toggleCharge,
            viewModel::onChargeAmount,
            viewModel::onProjectType,
            viewModel::onProjectTitle,
            viewModel::onProjectWhy,
            viewModel::onProjectAmount,
            viewModel::onEvdaliaChoice,
            viewModel::onPopoteMode,
            viewModel::onPayStyle,
            viewModel::onPayDay,
            viewModel::onPayLastBusinessDay,
            viewModel::next,
            viewModel::skip,
            viewModel::back,
            finish,
        ),
    )
}

/**
 * Stateless layout for one step: everything comes from state and the callbacks. accountContent is
 * composed only on the ACCOUNT step, and accountReady only matters there, where it decides whether
 * the main button is shown.
 */
@Composable
internal fun showStep(
    state: OnboardingUiState,
    accountContent: @Composable () -> Unit,
    accountReady: Boolean,
    callbacks: OnboardingCallbacks,
) {
    val form = state.form
    val step = form.step
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Progress counts the current step as reached: ordinal + 1 over the number of steps. For
        // example, ordinal 2 among the eight steps handled below gives 3/8 = 0.375, and the last
        // step fills the bar.
        LinearProgressIndicator(
            progress = { (step.ordinal + 1f) / OnboardingStep.entries.size },
            modifier = Modifier.fillMaxWidth(),
        )
        // The title and subtitle appear only on the first step and take no space afterwards.
        if (step == OnboardingStep.CURRENCY) {
            Text(
                text = stringResource(R.string.onboarding_title),
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                text = stringResource(R.string.onboarding_subtitle),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // weight(1f) gives the step body all the height left after the header and the button row.
        // This keeps the buttons at the bottom and gives the lists inside a bounded height to
        // scroll in.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // This when on the enum has no else branch. Adding an OnboardingStep value therefore
            // stops compilation until that value gets a branch here.
            when (step) {
                OnboardingStep.CURRENCY -> showCurrencyPicker(state, callbacks.onQuery, callbacks.onSelect)

                OnboardingStep.INCOME -> showIncomeStep(state, callbacks)

                OnboardingStep.PAY -> PayStyleSection(
                    form.payStyle,
                    form.payDay,
                    form.payLastBusinessDay,
                    callbacks.onPayStyle,
                    callbacks.onPayDay,
                    callbacks.onPayLastBusinessDay,
                    true,
                )

                // This call resolves to the private two-argument showStep overload below, which
                // draws the charges list. It is not a recursive call into this function.
                OnboardingStep.CHARGES -> showStep(state, callbacks)

                OnboardingStep.PROJECT -> showProjectStep(form, callbacks)

                OnboardingStep.EVDALIA -> showEvdaliaStep(form.evdaliaChoice, callbacks.onEvdaliaChoice)

                OnboardingStep.POPOTE -> showPopoteStep(form.popoteMode, callbacks.onPopoteMode)

                OnboardingStep.ACCOUNT -> showAccountStep(accountContent)
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Back is hidden on the first step, which matches the disabled BackHandler there.
            if (step != OnboardingStep.CURRENCY) {
                TextButton(onClick = callbacks.onBack) {
                    Text(stringResource(R.string.onboarding_back))
                }
            }
            // PAY labels its skip action as deciding later, while INCOME and CHARGES use the plain
            // skip label. Both labels call onSkip, and the other steps offer no skip at all.
            if (step == OnboardingStep.PAY) {
                TextButton(onClick = callbacks.onSkip) {
                    Text(stringResource(R.string.onboarding_pay_later))
                }
            }
            if (step == OnboardingStep.INCOME || step == OnboardingStep.CHARGES) {
                TextButton(onClick = callbacks.onSkip) {
                    Text(stringResource(R.string.onboarding_skip))
                }
            }
            // On the account step the main button only appears once the account is ready.
            if (step != OnboardingStep.ACCOUNT || accountReady) {
                // The main button finishes on ACCOUNT and advances on every other step. It is
                // disabled while form.saving is true, so a further tap cannot fire onNext or
                // onFinish until the state clears that flag.
                Button(
                    onClick = {
                        if (step == OnboardingStep.ACCOUNT) callbacks.onFinish() else callbacks.onNext()
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !form.saving,
                ) {
                    Text(
                        stringResource(
                            if (step == OnboardingStep.ACCOUNT) R.string.onboarding_finish else R.string.onboarding_next
                        )
                    )
                }
            }
        }
    }
}

/**
 * Currency step. Every keystroke goes to onQuery, and the list shows state.filteredCurrencies as
 * the state provides it. A tap sends the ISO code to onSelect. The picker only reads and reports;
 * the chosen currency comes back as state.selectedCurrency.
 */
@Composable
private fun showCurrencyPicker(
    state: OnboardingUiState,
    onQuery: (String) -> Unit,
    onSelect: (String) -> Unit,
) {
    val haptic = LocalHapticFeedback.current
    Text(
        text = stringResource(R.string.onboarding_q1_title),
        style = MaterialTheme.typography.titleMedium,
    )
    OutlinedTextField(
        value = state.form.query,
        onValueChange = onQuery,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.onboarding_currency_search)) },
        singleLine = true,
    )
    // The warning is driven only by form.error. It stays visible until a later state clears the
    // flag.
    if (state.form.error) {
        Text(
            text = stringResource(R.string.onboarding_pick_currency),
            color = MaterialTheme.colorScheme.error,
        )
    }
    val currency = state.selectedCurrency
    // The confirmation banner appears only when the state resolves a selected currency, and shows
    // its ISO code and name.
    if (currency != null) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.secondaryContainer)
                .padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = stringResource(R.string.onboarding_currency_selected, currency.isoCode, currency.name),
                modifier = Modifier.padding(start = 10.dp),
                color = MaterialTheme.colorScheme.onSecondaryContainer,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
    // When nothing matches the query, this message is shown and the list below renders no rows.
    if (state.filteredCurrencies.isEmpty()) {
        Text(stringResource(R.string.onboarding_currency_empty))
    }
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(vertical = 4.dp),
    ) {
        // Haptic feedback fires before onSelect on every tap, including a tap on the currency that
        // is already selected.
        items(state.filteredCurrencies) { item ->
            TextButton(
                onClick = {
                    haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                    onSelect(item.isoCode)
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text("${item.isoCode} — ${item.name}")
            }
        }
    }
}

/**
 * Income step. A category chip is highlighted when its id equals form.incomeCategoryId, so with
 * unique ids at most one chip is selected. The amount field and the received switch each report
 * straight to their own callback.
 */
@Composable
private fun showIncomeStep(
    state: OnboardingUiState,
    callbacks: OnboardingCallbacks,
) {
    val form = state.form
    val context = LocalContext.current
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = stringResource(R.string.onboarding_income_title),
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = stringResource(R.string.onboarding_income_hint),
            color = TextMuted,
            style = MaterialTheme.typography.bodySmall,
        )
        // The chip row scrolls sideways, so any number of categories fits on one line.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            for (category in state.incomeCategories) {
                FilterChip(
                    selected = form.incomeCategoryId == category.id,
                    onClick = { callbacks.onIncomeCategory(category.id) },
                    label = { Text(context.name(category)) },
                )
            }
        }
        // The decimal keyboard is only a hint to the input method, so incomeText can still hold
        // any characters. This screen passes the text on exactly as typed.
        OutlinedTextField(
            value = form.incomeText,
            onValueChange = callbacks.onIncome,
            modifier = Modifier.fillMaxWidth(),
            label = {
                Text(stringResource(R.string.onboarding_income_label, state.selectedCurrency?.isoCode.orEmpty()))
            },
            trailingIcon = {
                if (form.incomeText.isNotEmpty()) {
                    // The clear icon exists only while there is text. It empties the field through
                    // onIncome, the same path as typing, so the view model handles both cases
                    // alike.
                    IconButton(onClick = { callbacks.onIncome("") }) {
                        Icon(Icons.Filled.Clear, contentDescription = null)
                    }
                }
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    text = stringResource(R.string.onboarding_income_received),
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = stringResource(R.string.onboarding_income_received_hint),
                    color = TextMuted,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            // checked always mirrors form.incomeReceived, so a toggle shows on screen only once
            // the view model has updated the state.
            Switch(
                checked = form.incomeReceived,
                onCheckedChange = callbacks.onIncomeReceived,
            )
        }
    }
}

/**
 * Charges step. It draws nothing at all when no currency is selected, because the amounts and
 * totals need that currency for their labels and formatting. The income text is converted by
 * state.toMinor on each composition, and a null result reaches chargeItems as an unknown income.
 */
@Composable
private fun showStep(
    state: OnboardingUiState,
    callbacks: OnboardingCallbacks,
) {
    // The elvis return ends this composable early, so neither the list nor the totals are
    // composed.
    val currency = state.selectedCurrency ?: return
    val context = LocalContext.current
    val incomeMinor = state.toMinor(state.form.incomeText)
    LazyColumn(
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        chargeItems(
            state = state,
            callbacks = callbacks,
            context = context,
            currency = currency,
            incomeMinor = incomeMinor,
        )
    }
}

/**
 * EditorEvent step: three full-width chips, each selected by equality with selected, and each tap
 * reports its value through onChoice. An extra hint follows for every choice except LATER.
 */
@Composable
private fun showEvdaliaStep(
    selected: EditorEvent,
    onChoice: (EditorEvent) -> Unit,
) {
    Text(
        text = stringResource(R.string.onboarding_evdalia_title),
        style = MaterialTheme.typography.titleMedium,
    )
    // Each pair holds a value and its label resource; the order of this list is the order on
    // screen.
    val choice = listOf(
        EditorEvent.LATER to R.string.onboarding_evdalia_later,
        EditorEvent.OPEN to R.string.onboarding_evdalia_open,
        EditorEvent.JOIN to R.string.onboarding_evdalia_join,
    )
    for (i in choice.indices) {
        val pair = choice[i]
        FilterChip(
            selected = selected == pair.first,
            onClick = { onChoice(pair.first) },
            label = { Text(stringResource(pair.second)) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp),
        )
    }

    if (selected != EditorEvent.LATER) {
        Text(
            text = stringResource(R.string.onboarding_evdalia_then),
            color = TextMuted,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Project step. Six project types are split over two rows of three chips, and a chip is selected
 * when it equals form.projectType. The title and amount fields are single-line and the reason
 * field is not. All three report their raw text.
 */
@Composable
private fun showProjectStep(
    form: OnboardingForm,
    callbacks: OnboardingCallbacks,
) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(
            text = stringResource(R.string.onboarding_project_title),
            style = MaterialTheme.typography.titleMedium,
        )
        // Declared as var so the second row can reuse the name. Each row reads the list as it
        // stands when that row is built.
        var types = listOf(
            ProjectType.HOUSE to R.string.onboarding_project_house,
            ProjectType.LAND to R.string.onboarding_project_land,
            ProjectType.SCHOOL to R.string.onboarding_project_school,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (i in types.indices) {
                val entry = types[i]
                FilterChip(
                    selected = form.projectType == entry.first,
                    onClick = { callbacks.onProjectType(entry.first) },
                    label = { Text(stringResource(entry.second)) },
                )
            }
        }
        types = listOf(
            ProjectType.BUSINESS to R.string.onboarding_project_business,
            ProjectType.CUSHION to R.string.onboarding_project_cushion,
            ProjectType.OTHER to R.string.onboarding_project_other,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (i in types.indices) {
                val entry = types[i]
                FilterChip(
                    selected = form.projectType == entry.first,
                    onClick = { callbacks.onProjectType(entry.first) },
                    label = { Text(stringResource(entry.second)) },
                )
            }
        }
        OutlinedTextField(
            value = form.projectTitle,
            onValueChange = callbacks.onProjectTitle,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.onboarding_project_title_label)) },
            singleLine = true,
        )
        // Without singleLine, the reason field can grow over several lines.
        OutlinedTextField(
            value = form.projectWhy,
            onValueChange = callbacks.onProjectWhy,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.onboarding_project_why_label)) },
        )
        OutlinedTextField(
            value = form.projectAmount,
            onValueChange = callbacks.onProjectAmount,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(R.string.onboarding_project_amount_label)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
        )
    }
}

/**
 * Popote step. mode is a plain string compared with two literals, so a mode equal to neither
 * leaves both chips unselected. These two literals are the only values this screen sends through
 * onMode.
 */
@Composable
private fun showPopoteStep(
    mode: String,
    onMode: (String) -> Unit,
) {
    Text(
        text = stringResource(R.string.onboarding_popote_title),
        style = MaterialTheme.typography.titleMedium,
    )
    FilterChip(
        selected = mode == "envelope",
        onClick = { onMode("envelope") },
        label = { Text(stringResource(R.string.onboarding_popote_envelope)) },
        modifier = Modifier.fillMaxWidth(),
    )
    FilterChip(
        selected = mode == "rubrics",
        onClick = { onMode("rubrics") },
        label = { Text(stringResource(R.string.onboarding_popote_rubrics)) },
        modifier = Modifier.fillMaxWidth(),
    )
}

/**
 * Shows the account title above whatever content it receives, inside a scrolling column.
 * OnboardingScreen passes AccountStatus here, and AccountStatus is also handed the finish lambda.
 */
@Composable
private fun showAccountStep(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = stringResource(R.string.onboarding_account_title),
            style = MaterialTheme.typography.headlineSmall,
        )
        content()
    }
}

/**
 * The charges step's list: a card per suggested charge (tap to keep it, then type its monthly
 * amount) and the totals of the kept charges, with what is left of the income when it is known.
 */
private fun LazyListScope.chargeItems(
    state: OnboardingUiState,
    callbacks: OnboardingCallbacks,
    context: Context,
    currency: Currency2,
    incomeMinor: Long?,
) {
    // The header is the first list item, so it scrolls away together with the cards.
    item { Text(stringResource(R.string.onboarding_charges_title), style = MaterialTheme.typography.titleMedium) }
    // Items are keyed by charge.key, so Compose keeps each card's state with its charge when the
    // list changes. LazyColumn rejects two items with the same key, so the suggestion keys must be
    // unique.
    items(state.chargeSuggestions, key = { it.key }) { charge ->
        val editable = charge.key in state.form.charges
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .clickable { callbacks.onToggleCharge(charge.key) }
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    if (editable) Icons.Filled.CheckCircle else Icons.Outlined.Circle,
                    contentDescription = null,
                    tint = if (editable) AppColors.accent else AppColors.muted,
                )
                // A custom title wins; otherwise the category name comes from context.name.
                Text(charge.title ?: context.name(charge.category), Modifier.weight(1f).padding(start = 12.dp), fontWeight = FontWeight.Medium)
                Text(
                    stringResource(if (charge.optional) R.string.charges_optional else R.string.charges_mandatory),
                    color = if (charge.optional) AppColors.muted else AppColors.accent,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            if (editable) {
                // Shown only for kept charges. It reuses the income label resource with the
                // currency code and reports each keystroke together with the charge key.
                OutlinedTextField(
                    value = state.form.charges[charge.key].orEmpty(),
                    onValueChange = { callbacks.onChargeAmount(charge.key, it) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.onboarding_income_label, currency.isoCode)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                )
            }
        }
    }
    item {
        KpiRow {
            // The first tile shows state.sumOneTimeCharges() under the mandatory-total label, in
            // the accent colour.
            KpiTile(stringResource(R.string.charges_mandatory_total), state.sumOneTimeCharges().formatCurrency(currency), valueColor = AppColors.accent)
            // Without a known income, the optional total replaces what is left after the charges.
            if (incomeMinor != null && incomeMinor > 0L) {
                // Worked example: an income of 250000 minor units with one-time charges of 120000
                // and recurring charges of 40000 leaves 90000, shown in the positive colour. With
                // one-time charges of 300000 it leaves -90000, shown in the negative colour.
                // Exactly zero counts as positive.
                val left = incomeMinor - state.sumOneTimeCharges() - state.sumRecurringCharges()
                KpiTile(stringResource(R.string.charges_left_after), left.formatCurrency(currency), valueColor = if (left >= 0L) AppColors.positive else AppColors.negative)
            } else {
                KpiTile(stringResource(R.string.charges_optional_total), state.sumRecurringCharges().formatCurrency(currency))
            }
        }
    }
}
