/*
 * Compose screens for a three-step charges wizard. showWizard collects the ViewModel's
 * ChargesWizardUiState and passes it down, together with callbacks bound to ViewModel methods, to
 * showContent, which lays out a Scaffold with a top bar, a bottom bar and the step body. The
 * smaller composables read only that state and report changes upward through those callbacks, so
 * the ViewModel is the single source of truth. Those pieces are the step header, the suggestion
 * cards, the custom-charge form, the draft editors and the totals summary.
 */
package app.charges

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talrara.gestionfinancesperso.R
import app.components.SectionCard
import app.components.StepProgressBar
import app.finance.Category
import app.finance.ChargeSuggestion
import app.finance.Currency2
import app.finance.Frequency
import app.finance.TransactionType
import app.theme.Primary
import app.theme.TextMuted
import app.util.categoryName

/** Fréquences proposées (mensuelle, hebdomadaire, journalière, trimestrielle, annuelle). */
val FREQUENCIES = listOf(
    Frequency.MONTHLY, Frequency.WEEKLY, Frequency.DAILY,
    Frequency.QUARTERLY, Frequency.YEARLY,
)

/** Carte d'édition d'une charge retenue, avec sa ligne budgétaire éventuelle. */
@Composable
fun showDraftCard(
    draft: ChargeDraft,
    state: ChargesWizardUiState,
    currency: Currency2,
    onUpdate: (String, (ChargeDraft) -> ChargeDraft) -> Unit,
) {
    // Finds the draft's budget line by id. It is null when the draft has no budgetLineId or no
    // line matches, and the editor then receives null.
    val budgetLine = state.budgetLines.firstOrNull { it.id == draft.budgetLineId }
    Card(
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        ChargesContentDraftEditor(draft, onUpdate, state, currency, budgetLine)
    }
}

/** Écran de l'assistant, relié à son ViewModel. */
@Composable
fun showWizard(
    onClose: () -> Unit,
    viewModel: ChargesWizardViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates made in the background show up on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The effect is keyed on savedCount, so it reruns whenever that value changes. The screen
    // closes as soon as it becomes non-null, including on first composition if a count is already
    // set.
    LaunchedEffect(state.savedCount) {
        if (state.savedCount != null) onClose()
    }
    // System back and the top-bar back both call viewModel.back with onClose, so the two behave
    // identically.
    BackHandler { viewModel.back(onClose) }
    showContent(
        state = state,
        onBack = { viewModel.back(onClose) },
        onToggle = viewModel::toggle,
        onAddCustom = viewModel::addCustom,
        onUpdate = viewModel::updateDraft,
        onNext = viewModel::next,
        onSave = viewModel::save,
    )
}

/** Contenu principal de l'assistant. */
@Composable
fun showContent(
    state: ChargesWizardUiState,
    onBack: () -> Unit,
    onToggle: (ChargeSuggestion, String) -> Unit,
    onAddCustom: (String, Category) -> Unit,
    onUpdate: (String, (ChargeDraft) -> ChargeDraft) -> Unit,
    onNext: () -> Unit,
    onSave: () -> Unit,
) {
    Scaffold(
        topBar = { ChargesContentTopBar(onBack) },
        bottomBar = { ChargesContentBottomBar(state, onSave, onNext) },
    ) { padding ->
        ChargesContentSteps(padding, state, onToggle, onAddCustom, onUpdate)
    }
}

/** Carte d'ajout d'une charge personnalisée parmi les catégories de dépenses. */
@Composable
fun showExpenseList(
    state: ChargesWizardUiState,
    onAddCustom: (String, Category) -> Unit,
) {
    val context = LocalContext.current
    // rememberSaveable keeps the typed name and the dropdown flag across configuration changes and
    // process recreation.
    val name = rememberSaveable { mutableStateOf("") }
    val expanded = rememberSaveable { mutableStateOf(false) }
    // Only unarchived expense categories are offered. The list is recomputed from state on each
    // recomposition.
    val expenses = state.categories.filter { it.type == TransactionType.EXPENSE && !it.isArchived }
    Card(
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
    ) {
        ChargesContentCustomForm(name, expenses, expanded, onAddCustom, context)
    }
}

/** En-tête d'étape : progression, titre et indication. */
@Composable
fun showStepHeader(step: WizardStep) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // ordinal is zero-based, hence the +1. The exhaustive when below proves there are exactly
        // three steps, so ADJUST (ordinal 1) reads as step 2 of 3.
        Text(
            text = stringResource(R.string.charges_step_of, step.ordinal + 1, WizardStep.entries.size),
            color = TextMuted,
            style = MaterialTheme.typography.labelMedium,
        )
        // The 1f forces float division, so ADJUST gives 2f / 3 ≈ 0.667 and SUMMARY fills the bar
        // at 1.0.
        StepProgressBar((step.ordinal + 1f) / WizardStep.entries.size, Primary, height = 6.dp)
        Text(
            text = stringResource(
                when (step) {
                    WizardStep.PICK -> R.string.charges_step_pick
                    WizardStep.ADJUST -> R.string.charges_step_adjust
                    WizardStep.SUMMARY -> R.string.charges_step_summary
                }
            ),
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        Text(
            text = stringResource(
                when (step) {
                    WizardStep.PICK -> R.string.charges_step_pick_hint
                    WizardStep.ADJUST -> R.string.charges_step_adjust_hint
                    WizardStep.SUMMARY -> R.string.charges_step_summary_hint
                }
            ),
            color = TextMuted,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** Carte d'une suggestion de charge ; un clic la sélectionne ou la désélectionne. */
@Composable
fun showItemRow(
    item: ChargeSuggestion,
    state: ChargesWizardUiState,
    currency: Currency2,
    onToggle: (ChargeSuggestion, String) -> Unit,
) {
    val context = LocalContext.current
    // An explicit title takes precedence, otherwise the localized category name is used. The same
    // label is passed to onToggle.
    val label = item.title ?: categoryName(context, item.category)
    // Selection is derived from whether any draft shares the suggestion's id rather than stored in
    // the card, so it follows the ViewModel after each toggle.
    val selected = state.drafts.any { it.id == item.id }
    Card(
        modifier = Modifier.fillMaxWidth().clickable { onToggle(item, label) },
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = if (selected) BorderStroke(2.dp, Primary) else null,
    ) {
        ChargesContentItem(selected, item, label, currency)
    }
}

/** Étape 3 — totaux obligatoires / optionnels et part du revenu mensuel. */
@Composable
fun showTotals(state: ChargesWizardUiState, currency: Currency2) {
    val income = state.monthlyIncomeMinor
    // The two filters split the drafts on optional, so each draft is counted in exactly one total.
    val mandatory = state.drafts.filter { !it.optional }
    val optional = state.drafts.filter { it.optional }
    // draftAmountMinor on the state gives each draft's amount in minor units, and these are summed
    // into a Long.
    val mandatoryTotal = mandatory.sumOf(state::draftAmountMinor)
    val optionalTotal = optional.sumOf(state::draftAmountMinor)

    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        SectionCard {
            ChargesContentTotals(mandatoryTotal, optionalTotal, currency)
        }
        // The guard prevents division by zero and hides the income-share card when income is zero
        // or negative.
        if (income > 0L) {
            SectionCard {
                ChargesContentIncomeShare(
                    (mandatoryTotal + optionalTotal) * 100.0 / income,
                    income,
                    currency,
                    mandatoryTotal,
                    optionalTotal,
                )
            }
        }
        Card(
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        ) {
            ChargesContentDraftSummary(state, currency)
        }
        Text(
            text = stringResource(R.string.charges_summary_note),
            color = TextMuted,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
