/*
 * Implements one callback whose six stored slots are read differently per kind. Kind 0 routes an
 * ActionType to an action or sets a page. Kind 1 applies a FinancingType to a debt line. Kind 2
 * registers the navigation destinations on a NavGraphBuilder. Kind 3 handles a PickResult for a
 * group. Any other kind emits the charges wizard rows into a LazyListScope. Secondary constructors
 * fix kinds 1, 2 and 3, and only the general constructor builds kind 0 or the list kind.
 */
package app.ui.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.charges.ChargeActionContent
import app.charges.ChargeListItemContent
import app.charges.ChargeStepContent
import app.charges.ChargesWizardUiState
import app.charges.DraftKeyLambda
import app.charges.ListKt
import app.charges.WizardStep
import app.content.CustomDraftContent
import app.coroutine.FinancingTask
import app.entry.ListItemAction
import app.finance.ActionType
import app.finance.Asset
import app.finance.AssetType
import app.finance.Currency2
import app.finance.DebtLine
import app.finance.FinancingType
import app.finance.SuggestionSource
import app.finance.EvdaliaGroup
import app.items.ContentTypeLambda
import app.items.ItemRowContent
import app.list.ItemKeyLambda
import app.nav.EnvelopeContent
import app.nav.HomeContent
import app.nav.NavScreenContent
import app.nav.ScreenContent
import app.nav.ScreenLambda
import app.ui.PickResult
import app.wealth.CreditViewModel
import kotlinx.coroutines.launch

// Shared callback for several screens; kind selects which behaviour runs.
class ScreenLambda2 private constructor(
    val kind: Int,
    val state: Any?,
    val owner: Any?,
    val source: Any?,
    val target: Any?,
    val result: Any?,
) : (Any?) -> Any? {
    /**
     * Arguments arrive in a different order from the stored slots: kind and state move to the
     * front. Target and result must be functions, which suits kind 0 and the list kind, where both
     * slots hold callbacks.
     */
    constructor(owner: Any?, source: Any?, target: Function<*>, result: Function<*>, state: Any?, kind: Int) : this(kind, state, owner, source, target, result)

    /**
     * Kind 1 stores the view model in owner, the debt line in source, the currency in target,
     * onAsk in state and newLine in result.
     */
    constructor(viewModel: CreditViewModel, line: DebtLine, currency: Currency2?, onAsk: MutableState<Any?>, newLine: MutableState<Any?>) : this(1, onAsk, viewModel, line, currency, newLine)

    /**
     * Kind 3 stores the QR-scan state in state, the new-group callback in owner, the group in
     * source, askContact in target and newGroup in result.
     */
    constructor(group: EvdaliaGroup, onNewGroup: () -> Unit, openQrScan: MutableState<Any?>, askContact: MutableState<Any?>, newGroup: MutableState<Any?>) : this(3, openQrScan, onNewGroup, group, askContact, newGroup)

    /**
     * Kind 2 stores onboarded in state, the nav controller in owner, selectedGoal in source,
     * showAdd in target and page in result.
     */
    constructor(onboarded: MutableState<Any?>, homeNav: NavHostController, selectedGoal: MutableState<Any?>, showAdd: MutableState<Any?>, page: MutableState<Any?>) : this(2, onboarded, homeNav, selectedGoal, showAdd, page)

    /**
     * Each branch casts the slots back to the types its constructor stored. A kind built with
     * mismatched slot types throws ClassCastException on its first call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val ownerAction = owner as () -> Unit
                val sourceAction = source as () -> Unit
                val targetAction = target as () -> Unit
                val resultAction = result as () -> Unit
                val page = state as MutableState<Any?>
                val type = o as ActionType
                // Action types are dispatched by their declaration position.
                when (type.ordinal) {
                    // Ordinals 1, 2, 4, 7 and any above 9 do nothing. Reordering the ActionType
                    // constants changes which action runs.
                    0 -> targetAction()
                    3 -> sourceAction()
                    5, 6 -> ownerAction()
                    8 -> resultAction()
                    // The page change is written into the shared state, so composables reading it
                    // recompose with DafPage.INVEST.
                    9 -> page.value = DafPage.INVEST
                }
            }
            1 -> {
                val viewModel = owner as CreditViewModel
                val line = source as DebtLine
                val currency = target as Currency2?
                val onAsk = state as MutableState<Any?>
                val newLine = result as MutableState<Any?>
                val financingType = o as FinancingType
                val lineId = line.creditId
                // launch returns immediately, so the lines below run without waiting for the
                // financing task to finish.
                viewModel.viewModelScope.launch(block = FinancingTask(viewModel, lineId, financingType, null, 1))
                // onAsk is cleared at once, whatever the outcome of the launched task.
                onAsk.value = null
                // A draft asset is proposed only when all three conditions hold: the financing is
                // durable-asset or business, no asset covers the line yet, and a currency is
                // known, because the draft needs its ISO code.
                if ((financingType == FinancingType.DURABLE_ASSET || financingType == FinancingType.BUSINESS) && line.coveringAssets.isEmpty() && currency != null) {
                    // Business financing maps to a business asset, and durable-asset financing
                    // maps to land.
                    val assetType = if (financingType == FinancingType.BUSINESS) AssetType.BUSINESS else AssetType.LAND
                    // The draft combines zero and empty placeholder fields, the currency code, the
                    // current time, the asset type's depreciationPct and the line's creditId.
                    newLine.value = Asset(0L, "", assetType, currency.isoCode, 0L, System.currentTimeMillis(), assetType.depreciationPct, null, line.creditId, null, null, 0L)
                }
            }
            2 -> {
                val onboarded = state as MutableState<Any?>
                val navController = owner as NavHostController
                val selectedGoal = source as MutableState<Any?>
                val showAdd = target as MutableState<Any?>
                val page = result as MutableState<Any?>
                val builder = o as NavGraphBuilder
                // The onboarding and transactions routes both use ScreenContent and are told apart
                // by the trailing number and the states passed in.
                builder.composable("onboarding", content = ScreenContent(onboarded, navController, 0))
                builder.composable("home", content = HomeContent(selectedGoal, navController, showAdd, page))
                builder.composable("transactions", content = ScreenContent(selectedGoal, showAdd, 1))
                builder.composable("forecast", content = NavScreenContent(navController, 8))
                builder.composable("evdalia", content = NavScreenContent(navController, 9))
                builder.composable("daf", content = NavScreenContent(navController, 10))
                builder.composable("profile", content = NavScreenContent(navController, 11))
                builder.composable("credit", content = NavScreenContent(navController, 12))
                // These four names must match the placeholders in the credit_form route below.
                // Each argument is configured by a ScreenLambda selected by its number.
                val creditArguments = listOf(
                    navArgument("principal", ScreenLambda(7)),
                    navArgument("rate", ScreenLambda(8)),
                    navArgument("term", ScreenLambda(2)),
                    navArgument("lender", ScreenLambda(3)),
                )
                builder.composable("credit_form?principal={principal}&rate={rate}&term={term}&lender={lender}", arguments = creditArguments, content = NavScreenContent(navController, 0))
                builder.composable("capacity", content = NavScreenContent(navController, 1))
                builder.composable("credit_tracking", content = NavScreenContent(navController, 2))
                builder.composable("credit_wizard", content = NavScreenContent(navController, 3))
                // lineId is a path segment, while year and month are query parameters. All three
                // names must match the route's placeholders.
                val envelopeArguments = listOf(
                    navArgument("lineId", ScreenLambda(4)),
                    navArgument("year", ScreenLambda(5)),
                    navArgument("month", ScreenLambda(6)),
                )
                // Unlike the other routes, the envelope screen also receives showAdd and
                // selectedGoal.
                builder.composable("envelope/{lineId}?year={year}&month={month}", arguments = envelopeArguments, content = EnvelopeContent(navController, showAdd, selectedGoal))
                builder.composable("commitments", content = NavScreenContent(navController, 4))
                builder.composable("charges_wizard", content = NavScreenContent(navController, 5))
                builder.composable("budget_assistant", content = NavScreenContent(navController, 6))
                builder.composable("household", content = NavScreenContent(navController, 7))
            }
            3 -> {
                val picked = o as PickResult
                val group = source as EvdaliaGroup
                val onNewGroup = owner as () -> Unit
                val openQrScan = state as MutableState<Any?>
                val askContact = target as MutableState<Any?>
                val newGroup = result as MutableState<Any?>
                // Only INVITE is handled here. Every other pick is stored in openQrScan unchanged.
                if (picked == PickResult.INVITE) {
                    // A local group runs onNewGroup and then sets askContact. A non-local group
                    // publishes its id through newGroup instead.
                    if (group.isLocal()) {
                        onNewGroup()
                        askContact.value = true
                    } else {
                        newGroup.value = group.id
                    }
                } else {
                    openQrScan.value = picked
                }
            }
            else -> {
                val scope = o as LazyListScope
                val wizard = owner as ChargesWizardUiState
                val currency = source as Currency2?
                val onSuggestion = target as Function2<*, *, *>
                val onCustom = result as Function2<*, *, *>
                val onDraft = state as Function2<*, *, *>
                // This action item is emitted before any step-specific rows, so it comes first on
                // every step.
                scope.item(content = ChargeActionContent(wizard, 0))
                val step = wizard.step
                val suggestions = wizard.suggestions
                val drafts = wizard.drafts
                when (step) {
                    WizardStep.HOME -> {
                        // Suggestions whose source is neither PRESET nor HISTORY are not shown on
                        // this step.
                        val preset = suggestions.filter { it.source == SuggestionSource.PRESET }
                        val history = suggestions.filter { it.source == SuggestionSource.HISTORY }
                        scope.item(content = ListKt.preset)
                        // The preset header and list are emitted even when preset is empty. The
                        // key lambda gives each row a stable identity, and ListItemAction supplies
                        // its content type.
                        scope.items(preset.size, ItemKeyLambda(27, ScreenLambda(28), preset), ListItemAction(5, preset), ChargeListItemContent(preset, wizard, currency, onSuggestion, 0))
                        // The history header and rows appear only when there is at least one
                        // history suggestion.
                        if (history.isNotEmpty()) {
                            scope.item(content = ListKt.history)
                            scope.items(history.size, ItemKeyLambda(28, ScreenLambda(29), history), ListItemAction(6, history), ChargeListItemContent(history, wizard, currency, onSuggestion, 1))
                        }
                        scope.item(content = IdentityProfile(20, wizard, onCustom))
                        // Only drafts whose key starts with "custom:" are listed on the home step.
                        // The capture step lists every draft, these included.
                        val customDrafts = drafts.filter { it.key.startsWith("custom:") }
                        scope.items(customDrafts.size, ItemKeyLambda(26, DraftKeyLambda(0), customDrafts), ListItemAction(4, customDrafts), CustomDraftContent(customDrafts, 1))
                    }
                    WizardStep.CAPTURE -> {
                        scope.items(drafts.size, ItemKeyLambda(25, ScreenLambda(27), drafts), ContentTypeLambda(5, drafts), ItemRowContent(drafts, wizard, currency, onDraft, 2))
                    }
                    // The preview step is a single item drawn by ChargeStepContent.
                    WizardStep.PREVIEW -> {
                        scope.item(content = ChargeStepContent(wizard, currency, 1))
                    }
                }
            }
        }
        return Unit
    }
}
