/*
 * Renders one of many small Compose UI pieces, picking the piece by an integer kind and two
 * untyped payloads that each branch casts to the types it needs. Some kinds only hand the payloads
 * to a named composable. Others draw their content inline: they skip when Compose reports no
 * change, remember callbacks keyed on their inputs, open balanced replaceable groups and build
 * layout nodes by hand. A caller builds an instance with a kind and payloads, and Compose then
 * invokes it with the current Composer and a changed mask. The payloads for a kind must have the
 * types that branch casts to, or the cast throws ClassCastException.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.format.categoryName
import app.format.formatMoney
import app.format.formatYearMonth
import app.format.frequencyLabel
import app.format.parseAmount
import app.finance.CatalogLabels
import app.finance.Channel
import app.assistant.ConstantsHolder
import app.finance.Currency2
import app.model.IncomeEntry
import app.model.IncomeSource
import app.model.IncomeSummary
import app.model.Plan
import app.model.PlanKind
import app.model.Record
import app.model.RecordDetails
import app.model.Review
import app.model.Schedule
import app.model.Summary
import app.budget3.RecipientPlan
import account.AccountContent
import account.AccountViewModel
import app.household.Session
import app.budget.BudgetEditorState
import app.ui.common.ListCache
import app.ui.dialogs.ConfirmDialog
import app.ui.dialogs.DialogState
import app.ui.dialogs.SubmitAction
import app.ui.entry.EntryPalette
import app.ui.entry.EntrySummary
import app.entry.EntryUiState
import app.ui.entry.accentColor
import app.ui.entry.containerColor
import app.ui.forms.FormField
import app.ui.forms.FormFieldRow
import app.ui.forms.LabeledField
import app.ui.labels.ActionCallback
import app.ui.labels.scheduleText
import app.ui.overview.PlanCard
import app.ui.overview.PlanPicker
import app.ui.picker.PickerItem
import app.ui.picker.PickerItemRow
import app.ui.review.ReviewCard
import app.ui.ristourne.ConfirmLabel
import app.ui.ristourne.ReminderCountLine
import app.ui.ristourne.RistourneCard
import app.ui.ristourne.RistourneField
import app.ui.ristourne.RistourneFieldState
import app.ui.ristourne.RistourneState
import app.ui.ristourne.SubmitLabel
import app.ui.ristourne.formatAmount
import app.ui.settings.SettingsViewModel
import app.entry.ColorTokens
import app.ui.summary.SummaryCard
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.ui.theme.AppShapes
import app.ui.wealth.LeverRow
import app.ui.wealth.WealthChart
import app.ui.wealth.WealthHeader
import app.ui.wealth.WealthHistory
import app.ui.wealth.WealthLever
import app.wealth.WealthPoint
import app.ui.wealth.WealthUiState
import com.talrara.gestionfinancesperso.R
import app.core.a8_2
import app.billing.ForecastViewModel
import app.util.dd_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import l0.b9_2
import l0.c9_2
import l0.t3
import l0.w8_2

/**
 * Dispatches the body of one composable lambda, selected by [kind].
 */
class DispatchLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Function2<Composer, Int, Unit> {

    /**
     * Secondary constructor that takes the payloads in a different order and ignores marker; only
     * kind, first and second are kept.
     */
    constructor(first: Any?, marker: Int, kind: Int, second: Any?) : this(kind, first, second)

    /**
     * Casts first and second by kind, then either calls a named composable or emits content
     * directly through composer. Branches that read changed skip all work when its low two bits
     * equal 2 and the composer is skipping, which is the usual Compose rule for a group that has
     * no changed inputs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int): Unit {
        // Each kind expects a fixed pair of payload types. Passing a kind with payloads of other
        // types fails at the first cast, before anything is emitted.
        when (kind) {
            0 -> {
                val summary = first as IncomeSummary
                val currency = second as Currency2
                // Delegating branches ignore the incoming changed value and pass
                // updateChangedFlags(1) to the callee, so the callee is always composed instead of
                // being skipped on this call.
                IncomeSummaryCard(summary, currency, composer, updateChangedFlags(1))
            }
            1 -> {
                val source = first as IncomeSource
                val currency = second as Currency2
                IncomeSourceCard(source, currency, composer, updateChangedFlags(1))
            }
            2 -> {
                val state = first as IncomesUiState
                val dialogState = second as MutableState<*>
                // The same skip test appears in every inline branch: (changed and 3) == 2 means no
                // change was signalled for this lambda, and composer.skipping confirms Compose
                // allows skipping here.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The action appears only when all three hold: the month is the current one,
                    // the state is not read-only and a source is selected. If any of them fails,
                    // nothing is emitted.
                    if (state.month.isCurrent() && !state.readOnly && state.selectedSource != null) {
                        // Both sides of the if open a replaceable group with different keys, and
                        // the shared endReplaceableGroup below closes whichever one was opened.
                        // Removing either start would unbalance the composer's group stack.
                        composer.startReplaceableGroup(-671345983)
                        val stateChanged = composer.changed(dialogState)
                        var onClick = composer.rememberedValue()
                        // The click callback is cached in the slot table and rebuilt only when
                        // dialogState changes or on the first composition, so the callee receives
                        // the same lambda instance on later recompositions.
                        if (stateChanged || onClick == Composer.Empty) {
                            onClick = StateLambda(dialogState, 17)
                            composer.updateRememberedValue(onClick)
                        }
                        l0.d3_2.a(
                            onClick as () -> Unit, null, null, AppShapes.button, h1.w_2.c, null,
                            IncomeActionIcon, composer, 12610560, 102
                        )
                    } else {
                        // The empty group keeps the group structure the same shape whether or not
                        // the action is shown.
                        composer.startReplaceableGroup(-686406279)
                    }
                    // Closes the group opened in either branch above.
                    composer.endReplaceableGroup()
                }
            }
            3 -> {
                val record = first as Record
                val details = second as RecordDetails
                RecordCard(record, details, composer, updateChangedFlags(1))
            }
            4 -> {
                val summary = first as Summary
                val currency = second as Currency2
                SummaryCard(summary, currency, composer, updateChangedFlags(1))
            }
            5 -> {
                val item = first as PickerItem
                val onSelect = second as (PickerItem) -> Unit
                PickerItemRow(item, onSelect, composer, updateChangedFlags(1))
            }
            6 -> {
                val onBack = first as () -> Unit
                val state = second as WealthUiState
                WealthHeader(onBack, state, composer, updateChangedFlags(1))
            }
            7 -> {
                val history = first as WealthHistory
                val currency = second as Currency2
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Title text resolved from a string resource; the integer arguments that
                    // follow are passed through unchanged.
                    val title = a8_2.a(R.string.wealth_history_title, composer)
                    val titleColor = ColorTokens.secondary
                    val titleWeight = n2.k_2.f
                    w8_2.b(
                        title, null, titleColor, dd_2.b(15), titleWeight, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 200064, 0, 131026
                    )
                    // values feeds the chart, while points stays whole so that each point can be
                    // turned into text for the chart's description.
                    val values = history.points.map { it.value }
                    val points = history.points
                    val currencyChanged = composer.changed(currency)
                    var describePoint = composer.rememberedValue()
                    val empty = Composer.Empty
                    // The point formatter depends only on currency, so it is rebuilt only when the
                    // currency changes or nothing is remembered yet.
                    if (currencyChanged || describePoint == empty) {
                        describePoint = FormatterFunction(currency, 5)
                        composer.updateRememberedValue(describePoint)
                    }
                    // All points are joined into one comma-separated string, with each point
                    // rendered by the remembered formatter.
                    val description = points.joinToString(
                        transform = describePoint as (WealthPoint) -> CharSequence
                    )
                    val base = Modifier
                    val weight = 1.0f
                    val chartModifier = androidx.compose.foundation.layout.c_2.g(
                        androidx.compose.foundation.layout.c_2.e(base, 1.0f), 110f
                    )
                    val descriptionChanged = composer.changed(description)
                    var semantics = composer.rememberedValue()
                    // The semantics block captures description, so it is rebuilt only when that
                    // text changes; otherwise the chart keeps the same modifier lambda.
                    if (descriptionChanged || semantics == empty) {
                        semantics = ForecastViewModel(description, 1)
                        composer.updateRememberedValue(semantics)
                    }
                    WealthChart(
                        values,
                        g2.l_2.a(chartModifier, false, semantics as (SemanticsPropertyReceiver) -> Unit),
                        composer, 48
                    )
                    // With fewer than two points there is no range to label, so a start message is
                    // shown instead of the start and now labels. The two branches use different
                    // group keys.
                    if (values.size < 2) {
                        composer.startReplaceableGroup(-325920479)
                        w8_2.b(
                            a8_2.a(R.string.wealth_history_start, composer), null, AppColors.muted,
                            dd_2.b(12), null, null, 0L, null, null, 0L,
                            0, false, 0, 0, null, composer, 3456, 0, 131058
                        )
                        composer.endReplaceableGroup()
                    } else {
                        composer.startReplaceableGroup(-325797998)
                        // Builds a row node by hand. The measure policy is created first, then the
                        // composite key hash, the local map and the materialized modifier are read
                        // before the node is opened.
                        val rowPolicy = w.z0_2.b(w.i.a, a1.b_2.A, composer, 0)
                        val keyHash = composer.compoundKeyHash
                        val localMap = composer.currentCompositionLocalMap
                        val rowModifier = a1.a_2.c(base, composer)
                        val factory = ComposeUiNode.Constructor
                        // The node is created only while inserting new content. On recomposition
                        // the existing node is reused and only its properties are updated.
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        // The measure policy and the resolved locals are set on every pass.
                        // Updater.set only applies a value when it differs from the stored one.
                        Updater<ComposeUiNode>(composer).set(rowPolicy, ComposeUiNode.SetMeasurePolicy)
                        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                        val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                        // The key hash is written to the node only when inserting or when it
                        // differs from the remembered hash. This avoids touching the node on every
                        // recomposition.
                        if (composer.inserting || composer.rememberedValue() != keyHash) {
                            composer.updateRememberedValue(keyHash)
                            composer.apply(keyHash, setKeyHash)
                        }
                        Updater<ComposeUiNode>(composer).set(rowModifier, ComposeUiNode.SetModifier)
                        // The first point's month is stored as "year-month".
                        val monthParts = history.points.first().month.split("-").map { it.toInt() }
                        // points is known to hold at least two entries in this branch, so first()
                        // cannot throw. A month string without "-" makes monthParts[1] throw, and
                        // a non-numeric part makes toInt throw NumberFormatException.
                        val startLabel = formatYearMonth(monthParts[0], monthParts[1])
                        val labelColor = AppColors.muted
                        val labelSize = dd_2.b(11)
                        // weight is the constant 1.0f here, so this check always passes. It guards
                        // the weight value that the next call wraps.
                        if (!(weight > 0.0)) {
                            throw IllegalArgumentException("invalid weight $weight; must be greater than zero")
                        }
                        // The start label gets a weight element with fill set to true, so it takes
                        // the free width and pushes the now label to the row's end. A weight above
                        // Float.MAX_VALUE is clamped first.
                        w8_2.b(
                            startLabel,
                            LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true),
                            labelColor, labelSize, null, null, 0L, null, null, 0L,
                            0, false, 0, 0, null, composer, 3456, 0, 131056
                        )
                        w8_2.b(
                            a8_2.a(R.string.wealth_history_now, composer), null, labelColor,
                            dd_2.b(11), null, null, 0L, null, null, 0L,
                            0, false, 0, 0, null, composer, 3456, 0, 131058
                        )
                        // endNode closes the row node opened above, before its replaceable group
                        // is ended.
                        composer.endNode()
                        composer.endReplaceableGroup()
                    }
                    // The scope note is emitted in both cases, after the chart and after either
                    // the start message or the label row.
                    w8_2.b(
                        a8_2.a(R.string.wealth_scope, composer), null, AppColors.muted, dd_2.b(12),
                        null, null, 0L, null, null, dd_2.b(16),
                        0, false, 0, 0, null, composer, 3456, 6, 130034
                    )
                }
            }
            8 -> {
                val lever = first as WealthLever
                val currency = second as Currency2
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val title = a8_2.a(R.string.wealth_lever_title, composer)
                    val titleColor = ColorTokens.secondary
                    val titleWeight = n2.k_2.f
                    w8_2.b(
                        title, null, titleColor, dd_2.b(15), titleWeight, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 200064, 0, 131026
                    )
                    LeverRow(a8_2.a(R.string.wealth_lever_income, composer), lever.income, currency, composer, 0)
                    LeverRow(a8_2.a(R.string.wealth_lever_interest, composer), lever.interest, currency, composer, 0)
                    val income = lever.income
                    // The hint is picked in order. An income of 0 gives the neutral hint.
                    // Otherwise income above interest gives the positive one, for example 500
                    // against 200. Anything else gives the negative one, including equal values
                    // such as 100 and 100.
                    val hint = if (income == 0L) R.string.wealth_lever_hint
                    else if (income > lever.interest) R.string.wealth_lever_positive
                    else R.string.wealth_lever_negative
                    w8_2.b(
                        a8_2.a(hint, composer), null, AppColors.muted, dd_2.b(13), null, null,
                        0L, null, null, dd_2.b(17), 0, false, 0, 0, null, composer, 3456, 6, 130034
                    )
                }
            }
            9 -> {
                val labels = first as CatalogLabels
                val language = second as String?
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // language!! is evaluated inside the map lambda, so a null language throws
                    // only when at least one section or item exists. With both lists empty the
                    // joined text is empty and nothing throws.
                    val sectionLabels = labels.sections.map { it.label.resolve(language!!) }
                    val itemLabels = labels.items.map { it.label.resolve(language!!) }
                    // Section labels come first and item labels after them, joined with a spaced
                    // middle dot. For example, sections [A] and items [B, C] give "A · B · C".
                    w8_2.b(
                        (sectionLabels + itemLabels).joinToString(" \u00b7 "), null, 0L, 0L, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0,
                        (composer.consume(c9_2.a) as b9_2).k, composer, 0, 0, 65534
                    )
                }
            }
            10 -> {
                val entry = first as IncomeEntry
                val currency = second as Currency2
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A non-null adjusted amount takes precedence over the original amount in the
                    // undo text. The source name fills the second format argument.
                    val adjusted = entry.adjustedAmount
                    w8_2.b(
                        a8_2.b(
                            R.string.income_undo_body,
                            arrayOf<Any?>(formatMoney(adjusted ?: entry.amount, currency), entry.sourceName),
                            composer
                        ), null, 0L, 0L, null,
                        null, 0L, null, null, 0L, 0, false,
                        0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            11 -> {
                val plan = first as Plan
                val currency = second as Currency2
                PlanCard(plan, currency, composer, updateChangedFlags(1))
            }
            12 -> {
                val planKind = first as PlanKind
                val onSelect = second as (PlanKind) -> Unit
                // Unlike most delegating branches, this one passes updateChangedFlags(49) to the
                // callee.
                PlanPicker(planKind, onSelect, composer, updateChangedFlags(49))
            }
            13 -> {
                val state = first as EntryUiState
                val context = second as Context
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Builds a one-line summary from up to two parts: the category name when a
                    // category is selected, and the formatted amount.
                    val category = state.selectedCategory()
                    val type = state.type
                    var amountLabel: String? = null
                    val categoryLabel = if (category != null) categoryName(context, category) else null
                    val currency = state.currency
                    // The amount label exists only when a currency is set and the amount text
                    // parses for that currency's code. Otherwise only the category part remains.
                    if (currency != null) {
                        val amount: Number? = parseAmount(currency.code, state.amountText)
                        if (amount != null) {
                            amountLabel = formatMoney(amount.toLong(), currency)
                        }
                    }
                    // Null parts are dropped before joining. Both parts give "category · amount",
                    // one part gives just that part, and none gives an empty string. Colors follow
                    // the entry type.
                    EntrySummary(
                        listOfNotNull(categoryLabel, amountLabel).joinToString(" \u00b7 "),
                        accentColor(type), containerColor(type), composer, 0
                    )
                }
            }
            14 -> {
                val review = first as Review
                val onClick = second as () -> Unit
                ReviewCard(review, onClick, composer, updateChangedFlags(1))
            }
            15 -> {
                val schedule = first as Schedule
                val language = second as String?
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The schedule text does not use the language, but this statement still throws
                    // NullPointerException when the language is null, before any text is emitted.
                    language!!
                    w8_2.b(
                        scheduleText(schedule, composer), null, 0L, 0L, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            16 -> {
                val state = first as BudgetEditorState
                val currency = second as Currency2
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val amountText = state.amountText
                    // Unparseable or empty amount text gives null, which is treated as zero below.
                    val amount = parseAmount(currency.code, amountText)
                    // The monthly hint divides the parsed amount by 12 on whole numbers, so a
                    // parsed 1000 gives 83 and the remainder is dropped.
                    w8_2.b(
                        a8_2.b(
                            R.string.budget_editor_monthly_hint,
                            arrayOf<Any?>(formatMoney((amount ?: 0L) / 12, currency)),
                            composer
                        ), null, 0L, 0L, null,
                        null, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            17 -> {
                val context = first as Context
                val schedule = second as Schedule
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    w8_2.b(
                        frequencyLabel(context, schedule.frequency), null, 0L, 0L, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            18 -> {
                val onDismiss = first as () -> Unit
                val state = second as DialogState
                ConfirmDialog(onDismiss, state, composer, updateChangedFlags(1))
            }
            19 -> {
                val label = first as String
                val onChange = second as (String) -> Unit
                LabeledField(label, onChange, composer, updateChangedFlags(1))
            }
            20 -> {
                val field = first as FormField
                val onChange = second as (String) -> Unit
                FormFieldRow(field, onChange, composer, updateChangedFlags(1))
            }
            21 -> {
                val viewModel = first as SettingsViewModel
                val directForm = second as State<Boolean>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Reading directForm.value here makes this lambda recompose whenever that
                    // state changes.
                    val checked = directForm.value
                    // changedInstance compares by identity. The method reference is rebuilt only
                    // for a different view model instance, so the switch keeps a stable callback
                    // otherwise.
                    val viewModelChanged = composer.changedInstance(viewModel)
                    var onToggle = composer.rememberedValue()
                    if (viewModelChanged || onToggle == Composer.Empty) {
                        val reference = viewModel::setEntryDirectForm
                        composer.updateRememberedValue(reference)
                        onToggle = reference
                    }
                    androidx.compose.material3.a_2.a(
                        checked, onToggle as (Boolean) -> Unit, null, false, null, composer, 0, 124
                    )
                }
            }
            22 -> {
                val session = first as Session
                val viewModel = second as AccountViewModel
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The content is passed null as its third argument, together with the mask
                    // values 0 and 4.
                    AccountContent(session, viewModel, null, composer, 0, 4)
                }
            }
            23 -> {
                val label = first as String
                val state = second as RistourneFieldState
                // Delegates with updateChangedFlags(49) rather than 1.
                RistourneField(label, state, composer, updateChangedFlags(49))
            }
            24 -> {
                val plan = first as RecipientPlan?
                val target = second as State<ConstantsHolder>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Builds a column node with a row nested inside it, by hand. Their nodes must
                    // be opened and closed in strict nesting order: column start, row start, row
                    // end, then column end.
                    val padding = 14f
                    val base = Modifier
                    val columnModifier = androidx.compose.foundation.layout.a_2.h(base, padding)
                    val columnPolicy = w.q_2.a(w.i.g(6f), a1.b_2.D, composer, 6)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val materializedColumn = a1.a_2.c(columnModifier, composer)
                    val factory = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        composer.updateRememberedValue(columnKeyHash)
                        composer.apply(columnKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(materializedColumn, setModifier)
                    // The title resource depends on whether the target is PAYOUT. Its count is the
                    // number of plan recipients, or 0 when there is no plan.
                    val title = a8_2.b(
                        if (target.value == ConstantsHolder.PAYOUT) R.string.rist_rem_targets_payout
                        else R.string.rist_rem_targets_late,
                        arrayOf<Any?>(if (plan != null) plan.recipients.size else 0), composer
                    )
                    val titleWeight = n2.k_2.f
                    w8_2.b(
                        title, null, ColorTokens.secondary, 0L, titleWeight, null,
                        0L, null, null, 0L, 0, false, 0,
                        0, null, composer, 196992, 0, 131034
                    )
                    // The row node opens inside the still-open column, using the same
                    // create-or-reuse and key-hash steps as the column.
                    val rowPolicy = w.z0_2.b(w.i.g(8f), a1.b_2.A, composer, 6)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val materializedRow = a1.a_2.c(base, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        composer.updateRememberedValue(rowKeyHash)
                        composer.apply(rowKeyHash, setKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materializedRow, setModifier)
                    // Counts the recipients whose channel is WHATSAPP, or 0 without a plan. For
                    // example, three recipients of which two use WHATSAPP give 2.
                    val whatsappCount = if (plan != null) {
                        plan.recipients.filter { it.channel == Channel.WHATSAPP }.size
                    } else {
                        0
                    }
                    ReminderCountLine(
                        a8_2.b(R.string.rist_rem_whatsapp_count, arrayOf<Any?>(whatsappCount), composer),
                        true, composer, 48
                    )
                    // The SMS count comes from the plan's own smsRecipients() rather than from a
                    // channel filter here.
                    val smsText = a8_2.b(
                        R.string.rist_rem_sms_count,
                        arrayOf<Any?>(if (plan != null) plan.smsRecipients().size else 0), composer
                    )
                    ReminderCountLine(smsText, null, composer, 48)
                    // This first endNode closes the row. The column stays open for the
                    // missing-phone text that follows.
                    composer.endNode()
                    // A null plan or a null missingPhone list both become an empty list, so the
                    // warning is shown only when there is at least one name.
                    val missing = plan?.missingPhone ?: emptyList()
                    if (!missing.isEmpty()) {
                        composer.startReplaceableGroup(-1708010252)
                        var nameOf = composer.rememberedValue()
                        // The name transform captures nothing, so it is remembered with no key and
                        // created once, on first composition.
                        if (nameOf == Composer.Empty) {
                            nameOf = ListCache(22)
                            composer.updateRememberedValue(nameOf)
                        }
                        val missingText = a8_2.b(
                            R.string.rist_rem_missing_phone,
                            arrayOf<Any?>(missing.joinToString(", ", transform = nameOf as (Any?) -> CharSequence)),
                            composer
                        )
                        val style = (composer.consume(c9_2.a) as b9_2).l
                        w8_2.b(
                            missingText, null, h1.m0_2.d(4287251728L), 0L, null, null, 0L, null, null, 0L,
                            0, false, 0, 0, style, composer, 384, 0, 65530
                        )
                    } else {
                        composer.startReplaceableGroup(-1730015602)
                    }
                    // Closes whichever group was opened for the missing-phone text. It must come
                    // before the column's endNode so that groups and nodes stay properly nested.
                    composer.endReplaceableGroup()
                    // Closes the column node opened at the start of this branch.
                    composer.endNode()
                }
            }
            25 -> {
                val modifier = first as Modifier
                val content = second as w0.a_2
                // The argument order here differs from the other delegating branches: the flags
                // come first and the content comes last.
                RistourneCard(updateChangedFlags(49), modifier, composer, content)
            }
            26 -> {
                val text = first as String
                val highlighted = second as Boolean?
                ReminderCountLine(text, highlighted, composer, updateChangedFlags(49))
            }
            27 -> {
                val onSubmit = first as (String) -> Unit
                val input = second as MutableState<String>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The submit callback is remembered keyed on onSubmit only. Reading
                    // input.value below ties the enabled state to the current input text.
                    val submitChanged = composer.changed(onSubmit)
                    var onClick = composer.rememberedValue()
                    if (submitChanged || onClick == Composer.Empty) {
                        onClick = SubmitAction(onSubmit, input, 3)
                        composer.updateRememberedValue(onClick)
                    }
                    // The button is enabled only when the input contains a non-whitespace
                    // character, so empty or blank text disables it.
                    t3.n(
                        onClick as () -> Unit, null, !input.value.isBlank(), null, null, null,
                        SubmitLabel, composer, 805306368, 506
                    )
                }
            }
            28 -> {
                val state = first as RistourneState
                val currency = second as Currency2
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A null total emits only an empty group. A non-null total shows the amount
                    // and the start month.
                    val total: Number? = state.totalAmount()
                    if (total == null) {
                        composer.startReplaceableGroup(-2103538731)
                    } else {
                        // This group key differs by one from the key in the null branch, which
                        // keeps the two layouts distinct in the slot table.
                        composer.startReplaceableGroup(-2103538730)
                        val amountText = formatAmount(total.toLong(), currency)
                        val startDate = state.startDate
                        // startDate is read as epoch milliseconds and formatted as a short month
                        // name and year, in the device's default locale. A new formatter is
                        // created on every composition of this branch.
                        val monthText = SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(Date(startDate))
                        EntrySummary(
                            amountText + " \u00b7 " + monthText, EntryPalette.accent,
                            EntryPalette.container, composer, 432
                        )
                    }
                    // Closes the group opened by either branch of the total check.
                    composer.endReplaceableGroup()
                }
            }
            else -> {
                // Every kind not matched above, including 29, lands here. Such a kind must carry
                // an Int? selection and an Int callback, or the casts throw.
                val selection = first as Int?
                val onConfirm = second as (Int) -> Unit
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The callback captures both selection and onConfirm, so a change in either
                    // rebuilds it. The or operator is not short-circuiting, so both changed checks
                    // always run, which Compose needs so that it records each input.
                    val inputsChanged = composer.changed(selection) or composer.changed(onConfirm)
                    var onClick = composer.rememberedValue()
                    if (inputsChanged || onClick == Composer.Empty) {
                        onClick = ActionCallback(29, selection, onConfirm)
                        composer.updateRememberedValue(onClick)
                    }
                    // The confirm button is enabled exactly when a selection exists. A null
                    // selection disables it.
                    t3.n(
                        onClick as () -> Unit, null, selection != null, null,
                        null, null, ConfirmLabel, composer, 805306368, 506
                    )
                }
            }
        }
        return Unit
    }
}
