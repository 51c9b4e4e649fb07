/*
 * Runs a three-step wizard for recurring charges: the user picks suggested or custom charges,
 * adjusts each chosen one, then reviews the monthly totals before saving. ChargesWizardRoute
 * collects the view model's state, forwards every user action to it, and closes the screen once a
 * saved count appears or once back is pressed on the first step. ChargesWizardScreen draws a
 * scaffold whose bottom button either advances or saves, depending on the step, and fills a lazy
 * list through addChargesWizardContent. Every step reads the same ChargesWizardUiState. Edits
 * never change it in place; they go back through callbacks that give the view model a replacement
 * draft, identified by its key.
 */
package com.talrara.gestionfinancesperso.presentation.charges

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.RadioButtonUnchecked
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.ChargeSource
import com.talrara.gestionfinancesperso.domain.model.ChargeSuggestion
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.presentation.components.CalculatorIcon
import com.talrara.gestionfinancesperso.presentation.components.KpiColors
import com.talrara.gestionfinancesperso.presentation.components.KpiRow
import com.talrara.gestionfinancesperso.presentation.components.KpiTile
import com.talrara.gestionfinancesperso.presentation.components.LinearBar
import com.talrara.gestionfinancesperso.presentation.components.SectionTitle
import com.talrara.gestionfinancesperso.presentation.components.StatusPill
import com.talrara.gestionfinancesperso.presentation.theme.GoldDeep
import com.talrara.gestionfinancesperso.presentation.theme.Muted
import com.talrara.gestionfinancesperso.presentation.util.categoryLabel
import com.talrara.gestionfinancesperso.presentation.util.formatMoney
import com.talrara.gestionfinancesperso.presentation.util.stringResourceOrName

/**
 * Sets which frequency chips the adjust card offers and their left-to-right order, so monthly is
 * always the first chip. Only these five values can be picked from the chip row.
 */
private val WizardFrequencies = listOf(
    CommitmentFrequency.MONTHLY,
    CommitmentFrequency.WEEKLY,
    CommitmentFrequency.DAILY,
    CommitmentFrequency.QUARTERLY,
    CommitmentFrequency.YEARLY,
)

/**
 * Connects the view model to the stateless screen. The system back gesture and the toolbar arrow
 * both call model.back(), and a false result closes the wizard instead of changing step.
 */
@Composable
fun ChargesWizardRoute(
    onClose: () -> Unit,
    model: ChargesWizardViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so recomposition only follows state
    // changes while the screen is visible.
    val state by model.uiState.collectAsStateWithLifecycle()
    // Close the wizard once the charges have been saved.
    LaunchedEffect(state.savedCount) { if (state.savedCount != null) onClose() }
    // Go back one step, or close the wizard when already on the first step.
    BackHandler { if (!model.back()) onClose() }
    // onBack repeats the BackHandler logic so that the arrow icon and the system back behave the
    // same way.
    ChargesWizardScreen(
        state = state,
        onBack = { if (!model.back()) onClose() },
        onToggle = model::toggle,
        onCustom = model::addCustom,
        onDraft = model::updateDraft,
        onNext = model::next,
        onSave = model::save,
    )
}

// The ChargesWizardScreen composable: its scaffold, top bar,
// bottom step button and content, which shows a spinner or the charge list.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChargesWizardScreen(
    state: ChargesWizardUiState,
    onBack: () -> Unit,
    onToggle: (ChargeSuggestion, String) -> Unit,
    onCustom: (name: String, category: Category) -> Unit,
    onDraft: (key: String, transform: (ChargeDraft) -> ChargeDraft) -> Unit,
    onNext: () -> Unit,
    onSave: () -> Unit,
) {
    // The top bar, bottom action button and body all read the single state object passed in; the
    // screen keeps no state of its own.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.charges_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        },
        bottomBar = {
            Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.TopStart) {
                // One button serves all three steps. On SUMMARY it saves, on the other steps it
                // advances, and whether it can be pressed at all depends only on
                // state.canContinue.
                Button(
                    onClick = if (state.step == ChargesStep.SUMMARY) onSave else onNext,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.canContinue,
                ) {
                    val label = when (state.step) {
                        // The pick label carries the number of drafts chosen so far. With three
                        // suggestions selected, drafts.size is 3 and the string is formatted with
                        // 3.
                        ChargesStep.PICK -> stringResource(R.string.charges_next_count, state.drafts.size)
                        ChargesStep.ADJUST -> stringResource(R.string.charges_next_summary)
                        ChargesStep.SUMMARY -> stringResource(R.string.charges_save)
                    }
                    Text(label)
                }
            }
        }
    ) { padding ->
        val currency = state.currency
        // Copying state.currency into a local val lets Kotlin smart-cast it to non-null below.
        // Until loading ends and a currency is known, only a centred spinner is shown, and
        // return@Scaffold skips the list.
        if (state.loading || currency == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            return@Scaffold
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Adapts the (old, edited) callback of the cards to onDraft's key-plus-transform form.
            // The transform ignores the draft it receives and returns the edited copy, which then
            // replaces whatever the view model holds under draft.key.
            addChargesWizardContent(state, currency, onToggle, onCustom) { draft, edited -> onDraft(draft.key) { edited } }
        }
    }
}

// Lazy list content of the charges wizard: the step header followed by
// the pick, adjust or summary section for the current step.
private fun LazyListScope.addChargesWizardContent(
    state: ChargesWizardUiState,
    currency: Currency,
    onToggle: (ChargeSuggestion, String) -> Unit,
    onAddCustom: (String, Category) -> Unit,
    onDraftChange: (ChargeDraft, ChargeDraft) -> Unit,
) {
    // The step header is always the first list item, whatever the step.
    item { StepHeader(step = state.step) }

    when (state.step) {
        ChargesStep.PICK -> pickStep(state, currency, onToggle, onAddCustom)
        // Adjust cards are keyed by draft.key, so each card's composition state stays with its
        // draft when drafts are added or removed. These keys must be unique within the list,
        // because the lazy list rejects duplicates.
        ChargesStep.ADJUST -> items(state.drafts, key = { it.key }) { draft ->
            AdjustCard(draft, state, currency, onDraftChange)
        }
        ChargesStep.SUMMARY -> item { SummaryBlock(state, currency) }
    }
}

/**
 * Shows "step n of total", a progress bar, and a title and hint that depend on the step.
 */
@Composable
private fun StepHeader(step: ChargesStep) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            text = stringResource(R.string.charges_step_of, step.ordinal + 1, ChargesStep.entries.size),
            style = MaterialTheme.typography.labelMedium,
            color = Muted,
        )
        // The bar grows in equal thirds: PICK gives 1/3, ADJUST about 0.67 and SUMMARY a full bar.
        LinearBar(progress = (step.ordinal + 1f) / ChargesStep.entries.size, color = GoldDeep, height = 6.dp)
        val title = when (step) {
            ChargesStep.PICK -> R.string.charges_step_pick
            ChargesStep.ADJUST -> R.string.charges_step_adjust
            ChargesStep.SUMMARY -> R.string.charges_step_summary
        }
        Text(
            text = stringResource(title),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        val hint = when (step) {
            ChargesStep.PICK -> R.string.charges_step_pick_hint
            ChargesStep.ADJUST -> R.string.charges_step_adjust_hint
            ChargesStep.SUMMARY -> R.string.charges_step_summary_hint
        }
        Text(text = stringResource(hint), style = MaterialTheme.typography.bodySmall, color = Muted)
    }
}

/**
 * Builds the pick step from state.suggestions, split by source. Only PRESET and HISTORY
 * suggestions appear, each in its own section, followed by the custom-charge form and the custom
 * drafts added so far.
 */
private fun LazyListScope.pickStep(
    state: ChargesWizardUiState,
    currency: Currency,
    onToggle: (ChargeSuggestion, String) -> Unit,
    onAddCustom: (String, Category) -> Unit,
) {
    val preset = state.suggestions.filter { it.source == ChargeSource.PRESET }
    val history = state.suggestions.filter { it.source == ChargeSource.HISTORY }

    // The preset section title is always shown, even when no preset suggestions exist.
    item { SectionTitle(stringResource(R.string.charges_section_preset)) }
    items(preset, key = { it.key }) { suggestion ->
        SuggestionCard(suggestion, state, currency, onToggle)
    }

    // The history section, title included, only appears when at least one suggestion comes from
    // history.
    if (history.isNotEmpty()) {
        item { SectionTitle(stringResource(R.string.charges_section_from_history)) }
        items(history, key = { it.key }) { suggestion ->
            SuggestionCard(suggestion, state, currency, onToggle)
        }
    }

    item { CustomChargeCard(state, onAddCustom) }
    // Custom drafts (key prefix 'custom:') listed below the add row.
    val customDrafts = state.drafts.filter { it.key.startsWith("custom:") }
    // Each custom draft is shown as a plain check-marked line and cannot be tapped; it is keyed by
    // the draft key so it does not collide with suggestion keys.
    items(customDrafts, key = { it.key }) { draft ->
        Text(
            "✓ ${draft.title}",
            color = GoldDeep,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * A tappable card for one suggestion. Whether it is selected is not stored here: it is worked out
 * each time from whether a draft with the same key exists, so toggling in the view model is the
 * only thing that changes it.
 */
@Composable
private fun SuggestionCard(
    suggestion: ChargeSuggestion,
    state: ChargesWizardUiState,
    currency: Currency,
    onToggle: (ChargeSuggestion, String) -> Unit,
) {
    val context = LocalContext.current
    // When the suggestion has no title, the category label is used instead. That resolved text is
    // also what onToggle receives, so a new draft gets a readable title.
    val title = suggestion.title ?: context.categoryLabel(suggestion.category)
    val isSelected = state.drafts.any { it.key == suggestion.key }
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onToggle(suggestion, title) },
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = if (isSelected) BorderStroke(2.dp, GoldDeep) else null,
    ) {
        SuggestionCardContent(isSelected, suggestion, title, currency)
    }
}

/** Contenu d'une carte de suggestion : sélection, libellé, moyenne et statut. */
@Composable
private fun SuggestionCardContent(
    selected: Boolean,
    suggestion: ChargeSuggestion,
    label: String,
    currency: Currency,
) {
    Row(
        Modifier.fillMaxWidth().padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            if (selected) Icons.Outlined.CheckCircle else Icons.Outlined.RadioButtonUnchecked,
            contentDescription = null,
            tint = if (selected) GoldDeep else Muted,
        )
        Column(Modifier.weight(1f).padding(start = 12.dp)) {
            Text(label, fontWeight = FontWeight.Medium)
            Text(
                if (suggestion.averageMinor > 0L) {
                    stringResource(R.string.charges_average, formatMoney(suggestion.averageMinor, currency))
                } else {
                    stringResource(R.string.charges_no_history)
                },
                color = Muted,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The already-tracked pill takes the place of the mandatory/optional pill; the two are
        // never shown together.
        if (suggestion.alreadyTracked) {
            StatusPill(stringResource(R.string.charges_already_tracked), KpiColors.warn)
        } else {
            StatusPill(
                stringResource(if (suggestion.optional) R.string.charges_optional else R.string.charges_mandatory),
                if (suggestion.optional) Muted else GoldDeep,
            )
        }
    }
}

/** Formulaire self-contained d'une charge personnalisée (nom + catégorie). */
@Suppress("UnusedPrivateMember")
@Composable
private fun CustomChargeCard(
    state: ChargesWizardUiState,
    onAdd: (name: String, category: Category) -> Unit,
) {
    // The name and chosen category id use rememberSaveable, so they survive configuration changes.
    // The menu's open flag uses plain remember, so the menu comes back closed after recreation.
    val context = LocalContext.current
    var name by rememberSaveable { mutableStateOf("") }
    var categoryId by rememberSaveable { mutableStateOf<Long?>(null) }
    // Only expense categories that are not archived can be chosen for a custom charge.
    val expenseCategories = state.categories.filter { it.kind == CategoryKind.EXPENSE && !it.archived }

    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text(stringResource(R.string.charges_custom_name_placeholder)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
            var menu by remember { mutableStateOf(false) }
            Box {
                androidx.compose.material3.OutlinedButton(
                    onClick = { menu = true },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // The button shows the chosen category's label. If no category is chosen, or
                    // the chosen id is no longer in the filtered list, it shows the prompt text.
                    Text(expenseCategories.firstOrNull { it.id == categoryId }?.let { context.categoryLabel(it) }
                        ?: stringResource(R.string.charges_add_custom_category))
                }
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                    expenseCategories.forEach { c ->
                        DropdownMenuItem(text = { Text(context.categoryLabel(c)) }, onClick = { categoryId = c.id; menu = false })
                    }
                }
            }
            // Adding needs a name with at least one non-whitespace character and a category. A
            // name of only spaces keeps the button disabled.
            val canAdd = name.isNotBlank() && categoryId != null
            // On click the category is looked up again and the click is ignored if it has
            // disappeared. After a successful add, both fields are cleared and a short toast
            // confirms it. The name is passed exactly as typed.
            Button(
                enabled = canAdd,
                onClick = {
                    val cat = expenseCategories.firstOrNull { it.id == categoryId } ?: return@Button
                    onAdd(name, cat)
                    name = ""; categoryId = null
                    android.widget.Toast.makeText(context, context.getString(R.string.charges_custom_added), android.widget.Toast.LENGTH_SHORT).show()
                },
            ) { Text(stringResource(R.string.cta_add)) }
        }
    }
}

/** Carte d'ajustement d'une charge retenue, avec sa ligne d'enveloppe éventuelle. */
@Composable
internal fun AdjustCard(
    draft: ChargeDraft,
    state: ChargesWizardUiState,
    currency: Currency,
    onUpdate: (ChargeDraft, ChargeDraft) -> Unit,
) {
    // Finds the budget line whose id matches draft.budgetLineId. With no match, line is null and
    // the envelope text falls back to the no-envelope string.
    val line = state.lines.firstOrNull { it.id == draft.budgetLineId }
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        adjustCardContent(
            draft = draft,
            onUpdate = onUpdate,
            state = state,
            currency = currency,
            line = line,
        )
    }
}

// Carte d'édition d'une charge : titre, interrupteur obligatoire/optionnelle,
// montant, fréquence, jour et ligne d'enveloppe mensuelle.
@Composable
private fun adjustCardContent(
    draft: ChargeDraft,
    onUpdate: (ChargeDraft, ChargeDraft) -> Unit,
    state: ChargesWizardUiState,
    currency: Currency,
    line: BudgetLine?
) {
    // Every control here reports changes as onUpdate(draft, modifiedCopy). The card itself keeps
    // nothing, so what it shows always comes from the draft in state.
    Column(
        Modifier.padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                draft.title,
                Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold
            )
            // Mandatory charges get the GoldDeep colour and optional ones are Muted, so the
            // two states read differently at a glance.
            Text(
                stringResource(if (draft.optional) R.string.charges_optional else R.string.charges_mandatory),
                style = MaterialTheme.typography.labelMedium,
                color = if (draft.optional) Muted else GoldDeep
            )
            // The switch is on for a mandatory charge. Turning it on writes optional = false, and
            // turning it off writes optional = true.
            Switch(
                checked = !draft.optional,
                onCheckedChange = { onUpdate(draft, draft.copy(optional = !it)) }
            )
        }

        // Montant, avec la calculatrice intégrée en icône de fin de champ.
        OutlinedTextField(
            value = draft.amountText,
            onValueChange = { onUpdate(draft, draft.copy(amountText = it)) },
            label = { Text(stringResource(R.string.charges_amount)) },
            trailingIcon = {
                CalculatorIcon(
                    draft.amountText,
                    currency.minorUnits,
                    { onUpdate(draft, draft.copy(amountText = it)) }
                )
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )

        // The five chips may be wider than the card, so the row scrolls sideways instead of
        // wrapping.
        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each chip label is looked up by a resource name built from the enum constant, for
            // example "commitment_freq_MONTHLY" for MONTHLY.
            WizardFrequencies.forEach { f ->
                FilterChip(
                    selected = draft.frequency == f,
                    onClick = { onUpdate(draft, draft.copy(frequency = f)) },
                    label = { Text(LocalContext.current.stringResourceOrName("commitment_freq_${f.name}")) }
                )
            }
        }

        // Le jour n'est saisi que pour les fréquences au-delà de la semaine.
        if (draft.frequency != CommitmentFrequency.DAILY && draft.frequency != CommitmentFrequency.WEEKLY) {
            // Hiding the field does not clear dayText. A day typed for a monthly charge stays in
            // the draft after the user switches to weekly. The number keyboard only affects input;
            // it does not check the range.
            OutlinedTextField(
                value = draft.dayText,
                onValueChange = { onUpdate(draft, draft.copy(dayText = it)) },
                label = { Text(stringResource(R.string.charges_day)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
        }

        // Ligne "Enveloppe mensuelle", recalculée à chaque frappe via state.monthlyOf(draft).
        Text(
            stringResource(
                R.string.charges_monthly_envelope,
                formatMoney(state.monthlyOf(draft), currency),
                line?.title ?: stringResource(R.string.charges_no_envelope)
            ),
            style = MaterialTheme.typography.labelSmall,
            color = Muted
        )
    }
}

// Summary block: monthly totals, the share of income they take,
// what is left after them, and the list of drafts with their amounts.

@Composable
private fun SummaryBlock(state: ChargesWizardUiState, currency: Currency) {
    // The three amounts come from state, in the currency's minor units, and the KPI tiles below
    // are built from them.
    val income = state.monthlyIncomeMinor
    val madM = state.mandatoryMonthlyMinor
    val optM = state.optionalMonthlyMinor
    // totalM covers both mandatory and optional charges and is used only for the share-of-income
    // percentage.
    val totalM = madM + optM

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // Totaux mensuels présentés en tuiles KPI.
        KpiRow {
            KpiTile(
                label = stringResource(R.string.charges_mandatory_total),
                value = formatMoney(madM, currency),
                valueColor = GoldDeep,
            )
            KpiTile(
                label = stringResource(R.string.charges_optional_total),
                value = formatMoney(optM, currency),
            )
        }

        // Income must be strictly positive, so the percentage never divides by zero. With zero or
        // negative income, both income tiles are left out.
        if (income > 0L) {
            // Example: charges of 140000 against an income of 200000 give pct = 70.0, shown as "70
            // %".
            val pct = totalM * 100.0 / income
            KpiRow {
                // The colour scale is divided by 0.7, so charges taking 70% of income reach 100 on
                // the forPct scale. In the example above, 70.0 / 0.7 = 100.
                KpiTile(
                    label = stringResource(R.string.charges_share_income),
                    value = "%.0f %%".format(pct),
                    hint = stringResource(R.string.charges_income_ref, formatMoney(income, currency)),
                    // Part ramenée à un seuil de 70 % du revenu.
                    valueColor = KpiColors.forPct(pct / 0.7),
                )
                // Optional charges are subtracted too. A negative remainder takes the over colour,
                // and zero or more takes the ok colour.
                val remaining = income - madM - optM
                KpiTile(
                    label = stringResource(R.string.charges_left_after),
                    value = formatMoney(remaining, currency),
                    valueColor = if (remaining >= 0L) KpiColors.ok else KpiColors.over,
                )
            }
        }

        // Détail des charges.
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Lists every draft in state order with its monthly amount from state.monthlyOf,
                // the same figure the adjust card showed, and its mandatory or optional label.
                state.drafts.forEach { d ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(d.title, modifier = Modifier.weight(1f))
                        Text(formatMoney(state.monthlyOf(d), currency), fontWeight = FontWeight.SemiBold)
                    }
                    Text(
                        text = stringResource(
                            if (d.optional) R.string.charges_optional else R.string.charges_mandatory
                        ),
                        style = MaterialTheme.typography.labelSmall,
                        color = if (d.optional) Muted else GoldDeep,
                    )
                }
            }
        }

        // A closing note in muted small text, always shown at the bottom of the summary.
        Text(
            text = stringResource(R.string.charges_summary_note),
            style = MaterialTheme.typography.bodySmall,
            color = Muted,
        )
    }
}
