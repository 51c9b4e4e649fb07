/*
 * Maps one two-argument function object onto about thirty UI bodies, chosen by kind, each reading
 * the captured first, second and third values with the casts that branch expects. In every branch
 * except kind 14, p1 is treated as the composer and p2 as an Int flag word. Most branches pass
 * their values straight to a screen composable, while others build settings rows, dialog texts,
 * icon buttons, or column and row nodes inline. Click handlers are stored through composer.e0 and
 * rebuilt only when composer.g or composer.i reports a tracked input changed, or when the slot
 * still holds the o0.k_2.a marker. Vector icons are built on the first call and kept in static
 * fields.
 */
package app.ui.compose

import android.content.Context
import app.assistant.AssistantComposablesKt
import com.talrara.gestionfinancesperso.R
import app.billing.ActionLambda
import app.wealth.DebtComposablesKt
import app.dashboard.DashboardUiState
import app.entry.BudgetEntryKt
import app.entry.BudgetViewModel
import app.entry.DialogAction
import app.sessions.ContextAction
import app.envelope.EnvelopeDetailUiState
import app.envelope.ForecastComposables
import app.envelope.LedgerViewModel
import app.util.FormatUtilsKt
import app.budget.ForecastUiState
import java.util.Locale
import app.budget.ui.TreasuryComposablesKt
import app.budget.ui.TreasuryScreenKt
import app.finance.AssistantAnswer
import app.finance.BillingState
import app.finance.BudgetLine
import app.finance.CurrencyInfo
import app.finance.DafAction
import app.finance.DafReview
import app.finance.DebtLine
import app.finance.MoneyTransaction
import app.finance.MonthObligation
import app.finance.MonthlySummary
import app.finance.PayCycle
import app.finance.TransactionType
import app.onboarding.OnboardingCallbacks
import app.onboarding.OnboardingForm
import app.onboarding.OnboardingScreenKt
import app.onboarding.OnboardingUiState
import app.onboarding.OnboardingViewModel
import app.settings.PayScheduleKt
import app.settings.SettingsExtras
import app.settings.SettingsScreenKt
import app.settings.SettingsUiState
import app.ui.HtmlUtils
import app.ui.MemberRole
import app.ui.RotationScreensKt
import app.ui.RotationState
import account.AccountContentKt
import account.AccountUiState
import account.ViewModelHolder
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.dashboard.ui.Palette
import app.dashboard.ui.ProgressColors
import app.dashboard.ui.SharedUiComponents

/**
 * Composable bodies for the settings screen and several other screens; [kind] selects which one runs.
 */
class SettingsContent(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Drops its leading Int and moves kind from the second slot into the primary constructor's
     * last slot; the ignored value is never stored.
     */
    constructor(ignored: Int, kind: Int, first: Any?, second: Any?, third: Any?) :
        this(first, second, third, kind)

    /**
     * Takes kind first and requires third to be an o0.u0_2. This suits branches that read third as
     * that state type, such as 3, 8, 15, 21, 24, 25 and the fallback.
     */
    constructor(kind: Int, first: Any?, second: Any?, third: o0.u0_2<*>) :
        this(first, second, third, kind)

    /**
     * The second argument becomes first and must be a Function1, which suits branches that cast
     * first to a callback; the fourth Int is discarded.
     */
    constructor(second: Any?, first: Function1<*, *>, third: Any?, ignored: Int, kind: Int) :
        this(first, second, third, kind)

    /**
     * Same as the previous constructor except that the callback is the third argument. Callers
     * must pick the overload whose order matches their values, because swapping second and third
     * sends each value to the wrong cast and fails in invoke.
     */
    constructor(second: Any?, third: Any?, first: Function1<*, *>, ignored: Int, kind: Int) :
        this(first, second, third, kind)

    /**
     * Fixes kind at 1, so third must be the label String, first the formatting function and second
     * the DafAction whose fromValue and toValue are formatted.
     */
    constructor(third: String, first: Function1<*, *>, second: DafAction) :
        this(first, second, third, 1)

    /**
     * Fixes kind at 8: second is the item list, first the selection callback, and third the query
     * state whose value that branch reads as a String.
     */
    constructor(second: List<*>, first: Function1<*, *>, third: o0.u0_2<*>) :
        this(first, second, third, 8)

    /**
     * Body for kind 25. It draws three InfoCard rows, country, currency and language, separated by
     * SectionDivider, from a SettingsUiState in first, a Context in second and a state in third.
     * If any field holds another type, the casts throw ClassCastException before anything is
     * drawn.
     */
    private fun regionSettings(p1: Any?, p2: Any?): Any? {
        val state = first as SettingsUiState
        val dialogState = third as o0.u0_2<*>
        val context = second as Context
        val composer = p1 as o0.o_2
        // The body is skipped when the low two bits of p2 equal 2 and composer.C() returns true.
        // For example p2 = 6 gives 6 and 3 = 2 and can skip, while p2 = 7 gives 3 and always runs
        // the body.
        if (((p2 as Int) and 3) == 2 && composer.C()) {
            composer.P()
        } else {
            val countryIcon = g8.q7_2.a()
            val countryTitle = d8.a8_2.a(R.string.settings_country_row, composer)
            val countrySubtitle = d8.a8_2.a(R.string.settings_country_sub, composer)
            val country = state.selectedCountry
            // With default locale language "en", the text is the flag emoji, a space and nameEn.
            // Any other language, for example "de", uses nameFr. When selectedCountry is null, the
            // raw countryCode is shown instead.
            val countryText = country?.let {
                "${it.flagEmoji} ${if (Locale.getDefault().language == "en") it.nameEn else it.nameFr}"
            } ?: state.countryCode
            // The handler from composer.L() is kept unless composer.g reports a change in
            // dialogState or the slot holds the emptyValue marker. In either of those cases a
            // DialogAction with code 26 is built and handed to composer.e0, so later passes find
            // it there.
            val countryChanged = composer.g(dialogState)
            var onCountryClick = composer.L()
            val emptyValue = o0.k_2.a
            if (countryChanged || onCountryClick === emptyValue) {
                onCountryClick = DialogAction(dialogState, 26)
                composer.e0(onCountryClick)
            }
            SettingsScreenKt.InfoCard(
                countryIcon,
                countryTitle,
                countrySubtitle,
                countryText,
                0L,
                false,
                null,
                onCountryClick as Function0<Unit>,
                composer,
                0,
                112,
            )
            SettingsScreenKt.SectionDivider(0, composer)
            // The currency row follows the country row's caching rule; only the DialogAction code
            // differs, 27 instead of 26.
            val currencyIcon = g8.c7_2.a()
            val currencyTitle = d8.a8_2.a(R.string.settings_currency, composer)
            val currencySubtitle = d8.a8_2.a(R.string.settings_currency_sub, composer)
            // The currency row shows selectedCode as it is, with no lookup and no fallback, unlike
            // the country row.
            val currencyCode = state.selectedCode
            val currencyChanged = composer.g(dialogState)
            var onCurrencyClick = composer.L()
            if (currencyChanged || onCurrencyClick === emptyValue) {
                onCurrencyClick = DialogAction(dialogState, 27)
                composer.e0(onCurrencyClick)
            }
            SettingsScreenKt.InfoCard(
                currencyIcon,
                currencyTitle,
                currencySubtitle,
                currencyCode,
                0L,
                false,
                null,
                onCurrencyClick as Function0<Unit>,
                composer,
                0,
                112,
            )
            SettingsScreenKt.SectionDivider(0, composer)
            // The Translate vector is built from path commands only while the static g8.q8_2.a is
            // still null, and is then stored there, so every later pass reuses the stored vector
            // and skips the path code.
            var translateIcon = g8.q8_2.a
            if (translateIcon == null) {
                val imageVectorBuilder = n1.e_2("Outlined.Translate", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val defaultFillType = n1.h0.a
                val fillBrush = h1.t0_2(h1.w_2.b)
                val pathBuilder = com.google.android.gms.internal.mlkit_genai_prompt.c_2.i(12.87f, 15.07f, -2.54f, -2.51f)
                pathBuilder.j(0.03f, -0.03f)
                pathBuilder.f(1.74f, -1.94f, 2.98f, -4.17f, 3.71f, -6.53f)
                pathBuilder.i(17.0f, 6.0f)
                pathBuilder.i(17.0f, 4.0f)
                pathBuilder.h(-7.0f)
                pathBuilder.i(10.0f, 2.0f)
                pathBuilder.i(8.0f, 2.0f)
                pathBuilder.p(2.0f)
                pathBuilder.i(1.0f, 4.0f)
                pathBuilder.p(1.99f)
                pathBuilder.h(11.17f)
                pathBuilder.e(11.5f, 7.92f, 10.44f, 9.75f, 9.0f, 11.35f)
                pathBuilder.e(8.07f, 10.32f, 7.3f, 9.19f, 6.69f, 8.0f)
                pathBuilder.h(-2.0f)
                pathBuilder.f(0.73f, 1.63f, 1.73f, 3.17f, 2.98f, 4.56f)
                pathBuilder.j(-5.09f, 5.02f)
                pathBuilder.i(4.0f, 19.0f)
                pathBuilder.j(5.0f, -5.0f)
                pathBuilder.j(3.11f, 3.11f)
                pathBuilder.j(0.76f, -2.04f)
                pathBuilder.b()
                pathBuilder.k(18.5f, 10.0f)
                pathBuilder.h(-2.0f)
                pathBuilder.i(12.0f, 22.0f)
                pathBuilder.h(2.0f)
                pathBuilder.j(1.12f, -3.0f)
                pathBuilder.h(4.75f)
                pathBuilder.i(21.0f, 22.0f)
                pathBuilder.h(2.0f)
                pathBuilder.j(-4.5f, -12.0f)
                pathBuilder.b()
                pathBuilder.k(15.88f, 17.0f)
                pathBuilder.j(1.62f, -4.33f)
                pathBuilder.i(19.12f, 17.0f)
                pathBuilder.h(-3.24f)
                pathBuilder.b()
                n1.e_2.a(imageVectorBuilder, pathBuilder.b, fillBrush)
                translateIcon = imageVectorBuilder.b()
                g8.q8_2.a = translateIcon
            }
            val languageTitle = d8.a8_2.a(R.string.settings_language, composer)
            val languageSubtitle = d8.a8_2.a(R.string.settings_language_sub, composer)
            // The language row shows the default locale's language name written in that same
            // locale. A non-empty name has its first character passed through g8.e9_2.d with the
            // current locale and joined back to substring(1). The length check keeps
            // displayLanguage[0] from failing on an empty name.
            var displayLanguage = Locale.getDefault().getDisplayLanguage(Locale.getDefault())
            if (displayLanguage.length > 0) {
                val firstChar = displayLanguage[0]
                val currentLocale = Locale.getDefault()
                val capital = g8.e9_2.d(firstChar, currentLocale).toString()
                val rest = displayLanguage.substring(1)
                displayLanguage = capital + rest
            }
            // This handler depends on the Context, so it is tracked with composer.i instead of
            // composer.g, and it is a ContextAction with code 3 instead of a DialogAction on the
            // dialog state.
            val contextChanged = composer.i(context)
            var onLanguageClick = composer.L()
            if (contextChanged || onLanguageClick === emptyValue) {
                onLanguageClick = ContextAction(context, 3)
                composer.e0(onLanguageClick)
            }
            SettingsScreenKt.InfoCard(
                translateIcon,
                languageTitle,
                languageSubtitle,
                displayLanguage,
                0L,
                false,
                null,
                onLanguageClick as Function0<Unit>,
                composer,
                0,
                112,
            )
        }
        // Always returns Unit, and invoke passes that value back for kind 25.
        return Unit
    }

    /**
     * Dispatches on kind, and each branch casts the three fields to the types it needs. A
     * constructor call whose argument order does not match the chosen kind fails here with
     * ClassCastException. Any kind outside 0 to 28 reaches the else branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Both values are read once for all branches: modifier is used by the inline layouts of
        // kinds 8 and 17, and emptyValue is compared with cached slots by every branch that stores
        // a handler.
        val modifier = a1.o_2.a
        val emptyValue = o0.k_2.a
        when (kind) {
            // Kind 0 shows an icon button with CachedIcon.saveIcon. Its click is an ActionTask
            // built with code 2, onSaved, action, showForm and false.
            0 -> {
                val onSaved = first as Function1<Any?, Unit>
                val action = second as DafAction
                val showForm = third as o0.u0_2<*>
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // Plain or, not ||, runs all three composer.g calls even after one returns
                    // true, so each input is checked on every pass.
                    val changed = composer.g(onSaved) or composer.g(action) or composer.g(showForm)
                    var onClick = composer.L()
                    if (changed || onClick === emptyValue) {
                        // The new task is stored with composer.e0 first and then used as onClick,
                        // so the next pass can find it in the slot.
                        val task = ActionTask(2, onSaved, action, showForm, false)
                        composer.e0(task)
                        onClick = task
                    }
                    l0.t3.n(
                        onClick as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        CachedIcon.saveIcon,
                        composer,
                        805306368,
                        510,
                    )
                }
            }

            // Kind 1 fills R.string.daf_apply_body with three arguments in order: the label,
            // format(action.fromValue) and format(action.toValue). A format function that fails on
            // either value stops the text from being built.
            1 -> {
                val label = third as String
                val format = first as Function1<Any?, Any?>
                val action = second as DafAction
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // The formatting runs on every pass that is not skipped, because its results
                    // are not cached.
                    val text = d8.a8_2.b(
                        R.string.daf_apply_body,
                        arrayOf<Any?>(label, format(action.fromValue), format(action.toValue)),
                        composer,
                    )
                    l0.w8_2.b(
                        text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 131070,
                    )
                }
            }

            // Kind 2 forwards to DafReviewDialog without the skip check on p2. The other
            // forwarding kinds, 4 to 6, 9 to 13, 16, 18, 19, 22, 23, 26, 27 and 28, behave the
            // same way and leave any skip decision to the callee.
            2 -> {
                val review = first as DafReview
                val onApply = second as Function0<Unit>
                val onDismiss = third as Function0<Unit>
                val composer = p1 as o0.o_2
                DafReviewKt.DafReviewDialog(review, onApply, onDismiss, composer, o0.d_2.X(1))
            }

            // Kind 3 mirrors kind 0 but shows CachedIcon.resetIcon and uses an ActionTask with
            // code 1. The task receives third (updateState) before second (pendingState), the
            // reverse of the field order.
            3 -> {
                val onResetChecked = first as Function1<Any?, Unit>
                val updateState = third as o0.u0_2<*>
                val pendingState = second as o0.u0_2<*>
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // All three inputs are checked without short-circuiting, as in kind 0.
                    val changed = composer.g(onResetChecked) or composer.g(updateState) or composer.g(pendingState)
                    var onClick = composer.L()
                    if (changed || onClick === emptyValue) {
                        onClick = ActionTask(1, onResetChecked, updateState, pendingState, false)
                        composer.e0(onClick)
                    }
                    l0.t3.n(
                        onClick as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        CachedIcon.resetIcon,
                        composer,
                        805306368,
                        510,
                    )
                }
            }

            4 -> {
                val answer = first as AssistantAnswer
                val currency = second as CurrencyInfo
                val onOpen = third as Function0<Unit>
                val composer = p1 as o0.o_2
                AssistantComposablesKt.AssistantAnswerCard(answer, currency, onOpen, composer, o0.d_2.X(1))
            }

            5 -> {
                // Kind 5 reads its values in the order second, third, first, so the debt line must
                // be the second constructor argument and the change callback the first.
                val debt = second as DebtLine
                val onRemove = third as Function0<Unit>
                val onChange = first as Function1<Any?, Unit>
                val composer = p1 as o0.o_2
                DebtComposablesKt.DebtLineEditor(debt, onRemove, onChange, composer, o0.d_2.X(49))
            }

            6 -> {
                // Kind 6 takes the field's label and current text from second and third, and its
                // change callback from first.
                val label = second as String
                val value = third as String
                val onChange = first as Function1<Any?, Unit>
                val composer = p1 as o0.o_2
                DebtComposablesKt.AmountInputField(label, value, onChange, composer, o0.d_2.X(1))
            }

            // Kind 7 builds the uncheck confirmation text from two format arguments: the
            // obligation amount formatted in dashboard.settings.currency, then its dueDate
            // formatted with the Context.
            7 -> {
                val obligation = first as MonthObligation
                val dashboard = second as DashboardUiState
                val context = third as Context
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val text = d8.a8_2.b(
                        R.string.obligation_uncheck_body,
                        arrayOf<Any?>(
                            FormatUtilsKt.formatMoney(obligation.amount, dashboard.settings.currency),
                            FormatUtilsKt.formatDate(context, obligation.dueDate),
                        ),
                        composer,
                    )
                    l0.w8_2.b(
                        text, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 131070,
                    )
                }
            }

            8 -> {
                // Kind 8 needs second to be a List, first the selection callback and third the
                // query state; the constructor with kind fixed at 8 takes them in that order.
                val items = second as List<*>
                val onSelect = first as Function1<Any?, Unit>
                val query = third as o0.u0_2<*>
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // Column layout node emitted inline: search field above a list limited in height
                    val measurePolicy = w.q_2.a(w.i.c, a1.b_2.D, composer, 0)
                    // The hash, local map and materialized modifier are read before composer.Y().
                    // The node is then created with composer.m(nodeFactory) when composer.O is
                    // set, or handled with composer.h0() otherwise, and the values are applied
                    // through o0.d_2.T.
                    val compositeKeyHash = composer.P
                    val localMap = composer.n()
                    val materializedModifier = a1.a_2.c(modifier, composer)
                    val nodeFactory = z1.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(z1.j_2.f, measurePolicy, composer)
                    o0.d_2.T(z1.j_2.e, localMap, composer)
                    val setKeyHash = z1.j_2.g
                    // The key hash is written only when composer.O is set or when the value from
                    // composer.L() differs from compositeKeyHash.
                    if (composer.O || composer.L() != compositeKeyHash) {
                        oc.c_2.s(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    o0.d_2.T(z1.j_2.d, materializedModifier, composer)
                    // query.value must be a String, or the cast fails. The StateLambda on query is
                    // built only while the slot holds emptyValue and is not rebuilt on later
                    // changes, because it captures nothing but query.
                    val value = query.value as String
                    var onValueChange = composer.L()
                    if (onValueChange === emptyValue) {
                        onValueChange = StateLambda(query, 23)
                        composer.e0(onValueChange)
                    }
                    l0.j5_2.a(
                        value, onValueChange as Function1<Any?, Unit>, null, false, false, null,
                        BudgetEntryKt.searchPlaceholder, null, null, null, null, null, false, null, null, null,
                        true, 0, 0, null, null, composer, 1572912, 12582912, 8257468,
                    )
                    val listModifier = androidx.compose.foundation.layout.c_2.i(modifier, 0.0f, 320, 1)
                    // The list content is rebuilt only when items or onSelect change, checked with
                    // composer.i and composer.g respectively. The new ActionLambda also captures
                    // query, but query is not among the checked inputs.
                    val changed = composer.i(items) or composer.g(onSelect)
                    var content = composer.L()
                    if (changed || content === emptyValue) {
                        content = ActionLambda(items, query, onSelect, 1)
                        composer.e0(content)
                    }
                    h8.he_2.a(
                        6, 254, null, listModifier, content as Function1<Any?, Unit>, composer,
                        null, null, null, null, false,
                    )
                    // Ends the block opened by composer.Y() above, so the search field and the
                    // list are the only content placed inside it.
                    composer.q(true)
                }
            }

            9 -> {
                val fromType = first as TransactionType
                val toType = second as TransactionType
                val viewModel = third as BudgetViewModel
                val composer = p1 as o0.o_2
                // Kind 9 passes both transaction types and the view model on in field order.
                BudgetEntryKt.TransactionTypePicker(fromType, toType, viewModel, composer, o0.d_2.X(7))
            }

            10 -> {
                val entries = second as List<*>
                val onSelect = first as Function1<Any?, Unit>
                val onDismiss = third as Function0<Unit>
                val composer = p1 as o0.o_2
                // Kinds 10 and 11 both pass a list as second and a dismiss callback as third; they
                // differ in first, which is a selection callback in kind 10 and a title String in
                // kind 11.
                BudgetEntryKt.ItemPickerDialog(entries, onSelect, onDismiss, composer, o0.d_2.X(385))
            }

            11 -> {
                val title = first as String
                val entries = second as List<*>
                val onDismiss = third as Function0<Unit>
                val composer = p1 as o0.o_2
                BudgetEntryKt.ItemListDialog(title, entries, onDismiss, composer, o0.d_2.X(385))
            }

            12 -> {
                val detail = second as EnvelopeDetailUiState
                val onEdit = first as Function1<Any?, Unit>
                val onDeposit = third as Function1<Any?, Unit>
                val composer = p1 as o0.o_2
                ForecastComposables.EnvelopeDetailContent(detail, onEdit, onDeposit, composer, o0.d_2.X(1))
            }

            13 -> {
                val onDismiss = second as Function0<Unit>
                val onSelect = first as Function1<Any?, Unit>
                val viewModel = third as LedgerViewModel
                val composer = p1 as o0.o_2
                ForecastComposables.EnvelopeFilterSheet(onDismiss, onSelect, viewModel, composer, o0.d_2.X(1))
            }

            // Kind 14 is a plain callback, not a composable body. p1 is the new name and p2 the
            // new amount as a Long. onRename.c receives line.id, the name and the amount.
            // editState is set to null only afterwards, so if that call throws, the edit state
            // stays set.
            14 -> {
                val onRename = first as ch.f_2
                val line = second as BudgetLine
                val editState = third as o0.u0_2<Any?>
                val name = p1 as String
                val amount = p2 as Long
                onRename.c(line.id, name, amount)
                editState.value = null
            }

            15 -> {
                val detail = first as EnvelopeDetailUiState
                val onDone = second as Function0<Unit>
                val showArchiveDialog = third as o0.u0_2<*>
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // Kind 15 passes three content blocks to l0.x_2.b, each built by w0.f_2.b with
                    // a fixed key and the composer: a FinanceContentLambda on detail, a
                    // ScreenBlock on onDone, and a ContentBlock on detail with showArchiveDialog.
                    l0.x_2.b(
                        w0.f_2.b(1832642701, FinanceContentLambda(detail, 17), composer),
                        null,
                        w0.f_2.b(214659915, ScreenBlock(onDone, 17, 0.toByte()), composer),
                        w0.f_2.b(1644798978, ContentBlock(11, detail, showArchiveDialog), composer),
                        0.0f,
                        null,
                        null,
                        composer,
                        3462,
                        242,
                    )
                }
            }

            16 -> {
                val forecast = first as ForecastUiState
                val currency = second as CurrencyInfo
                val onOpen = third as Function0<Unit>
                val composer = p1 as o0.o_2
                TreasuryScreenKt.TreasuryYearCard(forecast, currency, onOpen, composer, o0.d_2.X(1))
            }

            // Kind 17 draws the year title, then a row of three amount tiles, then an explanation
            // line, all from one MonthlySummary in the currency held in third.
            17 -> {
                val summary = first as MonthlySummary
                val forecast = second as ForecastUiState
                val currency = third as CurrencyInfo
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // The title format receives a single argument, the summary's year; planned is
                    // read here for the planned tile and for the monthly figure at the end.
                    val titleArgs = arrayOfNulls<Any>(1)
                    val year = summary.year
                    val planned = summary.planned
                    titleArgs[0] = year
                    val title = d8.a8_2.b(R.string.treso_year_title, titleArgs, composer)
                    val titleColor = AppColors.titleColor
                    val fontWeight = n2.k_2.f
                    l0.w8_2.b(
                        title, null, titleColor, h8.dd_2.b(16), fontWeight, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, composer, 200064, 0, 131026,
                    )
                    // Row layout node emitted inline holding the three amount tiles
                    val rowPolicy = w.z0_2.b(w.i.g(8), a1.b_2.A, composer, 6)
                    val compositeKeyHash = composer.P
                    val localMap = composer.n()
                    val materializedModifier = a1.a_2.c(modifier, composer)
                    val nodeFactory = z1.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(z1.j_2.f, rowPolicy, composer)
                    o0.d_2.T(z1.j_2.e, localMap, composer)
                    val setKeyHash = z1.j_2.g
                    if (composer.O || composer.L() != compositeKeyHash) {
                        oc.c_2.s(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    o0.d_2.T(z1.j_2.d, materializedModifier, composer)
                    val plannedLabel = d8.a8_2.a(R.string.treso_year_planned, composer)
                    val plannedText = FormatUtilsKt.formatMoney(planned, currency)
                    val plannedFill = AppColors.plannedFill
                    val mutedColor = Palette.muted
                    val rowScope = w.c1_2.a
                    // Each of the three tiles gets the same rowScope.b(modifier, 1.0f, true) call,
                    // so the three tiles are set up alike within the row.
                    val plannedModifier = rowScope.b(modifier, 1.0f, true)
                    // The planned tile uses AppColors.plannedFill with Palette.muted as its second
                    // color, while the received and spent tiles take their fill and border pairs
                    // from TreasuryComposablesKt.
                    TreasuryComposablesKt.AmountTile(
                        plannedLabel, plannedText, plannedFill, mutedColor, plannedModifier, composer, 3456,
                    )
                    TreasuryComposablesKt.AmountTile(
                        d8.a8_2.a(R.string.treso_year_received, composer),
                        FormatUtilsKt.formatMoney(summary.received, currency),
                        TreasuryComposablesKt.receivedFill,
                        TreasuryComposablesKt.receivedBorder,
                        rowScope.b(modifier, 1.0f, true),
                        composer,
                        3456,
                    )
                    TreasuryComposablesKt.AmountTile(
                        d8.a8_2.a(R.string.treso_year_spent, composer),
                        FormatUtilsKt.formatMoney(summary.spent, currency),
                        TreasuryComposablesKt.spentFill,
                        TreasuryComposablesKt.spentBorder,
                        rowScope.b(modifier, 1.0f, true),
                        composer,
                        3456,
                    )
                    // Closes the row, so the explanation text that follows is emitted outside it.
                    composer.q(true)
                    val plan = forecast.plan
                    // The explanation takes the plan's monthCount, or 0 when forecast.plan is
                    // null, and planned divided by 12 formatted in the currency; for example
                    // planned 2400 gives 200.
                    l0.w8_2.b(
                        d8.a8_2.b(
                            R.string.treso_year_explain,
                            arrayOf<Any?>(
                                if (plan != null) plan.monthCount else 0,
                                FormatUtilsKt.formatMoney(planned / 12, currency),
                            ),
                            composer,
                        ),
                        null, mutedColor, h8.dd_2.b(13), null, null, 0L, null, null, h8.dd_2.b(18), 0, false,
                        0, 0, null, composer, 3456, 6, 130034,
                    )
                }
            }

            18 -> {
                val debts = first as ArrayList<*>
                val assets = second as ArrayList<*>
                val listModifier = third as a1.r_2
                val composer = p1 as o0.o_2
                TreasuryComposablesKt.DebtAssetSection(debts, assets, listModifier, composer, o0.d_2.X(1))
            }

            19 -> {
                val state = second as OnboardingUiState
                val onEvent = first as Function1<Any?, Unit>
                val showPastWarning = third as Function1<Any?, Unit>
                val composer = p1 as o0.o_2
                // Kind 19 reads first and third as callbacks and second as the onboarding state,
                // then forwards them in the order state, first, third.
                OnboardingScreenKt.OnboardingStep(state, onEvent, showPastWarning, composer, o0.d_2.X(1))
            }

            // Kind 20 shows AmountPreview with form.label and callbacks.onChange. It uses the
            // decimals of state.currency(), or 0 when that returns null, so a missing currency
            // displays with no decimal places.
            20 -> {
                val form = first as OnboardingForm
                val state = second as OnboardingUiState
                val callbacks = third as OnboardingCallbacks
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val label = form.label
                    val currency = state.currency()
                    SharedUiComponents.AmountPreview(
                        label,
                        if (currency != null) currency.decimals else 0,
                        callbacks.onChange,
                        composer,
                        0,
                    )
                }
            }

            // Kind 21 reads accountState.value on every pass that is not skipped and casts it to
            // the non-null AccountUiState, so a null or a value of another type there makes the
            // cast fail.
            21 -> {
                val holder = first as ViewModelHolder
                val onDismiss = second as Function0<Unit>
                val accountState = third as o0.u0_2<*>
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    AccountContentKt.AccountContent(
                        accountState.value as AccountUiState,
                        holder,
                        onDismiss,
                        composer,
                        0,
                        0,
                    )
                }
            }

            22 -> {
                val onEvent = first as Function1<Any?, Unit>
                val viewModel = second as OnboardingViewModel
                val holder = third as ViewModelHolder
                val composer = p1 as o0.o_2
                OnboardingScreenKt.OnboardingAccountStep(onEvent, viewModel, holder, composer, o0.d_2.X(1))
            }

            23 -> {
                val payCycle = second as PayCycle
                val currency = third as CurrencyInfo
                val onSave = first as Function1<Any?, Unit>
                val composer = p1 as o0.o_2
                PayScheduleKt.PayCycleEditor(payCycle, currency, onSave, composer, o0.d_2.X(1))
            }

            // Kind 24 draws two settings rows, the pro row and the sponsor row, from a
            // SettingsUiState in first, billing state in second and a dialog state in third.
            24 -> {
                val state = first as SettingsUiState
                val dialogState = third as o0.u0_2<*>
                val billingState = second as o0.c2_2<*>
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // The WorkspacePremium vector follows the same build-once rule as the
                    // Translate icon, cached in the static g8.w8_2.a.
                    var premiumIcon = g8.w8_2.a
                    if (premiumIcon == null) {
                        val imageVectorBuilder = n1.e_2(
                            "Outlined.WorkspacePremium", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96,
                        )
                        val defaultFillType = n1.h0.a
                        val fillBrush = h1.t0_2(h1.w_2.b)
                        val pathBuilder = ib.e_2.c(9.68f, 13.69f, 12.0f, 11.93f)
                        pathBuilder.j(2.31f, 1.76f)
                        pathBuilder.j(-0.88f, -2.85f)
                        pathBuilder.i(15.75f, 9.0f)
                        pathBuilder.h(-2.84f)
                        pathBuilder.i(12.0f, 6.19f)
                        pathBuilder.i(11.09f, 9.0f)
                        pathBuilder.g(8.25f)
                        pathBuilder.j(2.31f, 1.84f)
                        pathBuilder.i(9.68f, 13.69f)
                        pathBuilder.b()
                        pathBuilder.k(20.0f, 10.0f)
                        val pathBuilder2 = pathBuilder
                        pathBuilder2.f(0.0f, -4.42f, -3.58f, -8.0f, -8.0f, -8.0f)
                        val pathBuilder4 = pathBuilder2
                        pathBuilder4.n(-8.0f, 3.58f, -8.0f, 8.0f)
                        pathBuilder2.f(0.0f, 2.03f, 0.76f, 3.87f, 2.0f, 5.28f)
                        pathBuilder4.o(23.0f)
                        pathBuilder4.j(6.0f, -2.0f)
                        pathBuilder4.j(6.0f, 2.0f)
                        pathBuilder4.p(-7.72f)
                        pathBuilder2.e(19.24f, 13.87f, 20.0f, 12.03f, 20.0f, 10.0f)
                        pathBuilder4.b()
                        pathBuilder4.k(12.0f, 4.0f)
                        pathBuilder2.f(3.31f, 0.0f, 6.0f, 2.69f, 6.0f, 6.0f)
                        pathBuilder4.n(-2.69f, 6.0f, -6.0f, 6.0f)
                        pathBuilder4.n(-6.0f, -2.69f, -6.0f, -6.0f)
                        pathBuilder4.m(8.69f, 4.0f, 12.0f, 4.0f)
                        pathBuilder4.b()
                        pathBuilder4.k(12.0f, 19.0f)
                        pathBuilder4.j(-4.0f, 1.02f)
                        pathBuilder4.p(-3.1f)
                        pathBuilder2.e(9.18f, 17.6f, 10.54f, 18.0f, 12.0f, 18.0f)
                        pathBuilder4.n(2.82f, -0.4f, 4.0f, -1.08f)
                        pathBuilder4.p(3.1f)
                        pathBuilder4.i(12.0f, 19.0f)
                        pathBuilder4.b()
                        n1.e_2.a(imageVectorBuilder, pathBuilder4.b, fillBrush)
                        premiumIcon = imageVectorBuilder.b()
                        g8.w8_2.a = premiumIcon
                    }
                    val pro = premiumIcon
                    val title = d8.a8_2.a(R.string.settings_pro, composer)
                    // premiumActive selects three things together. When true, it uses subtitle
                    // settings_pro_active_sub, text settings_pro_active and color
                    // ProgressColors.active. When false, it uses settings_pro_free_sub, a
                    // formatted price text and AppColors.priceColor.
                    val premiumActive = state.premiumActive
                    val body = d8.a8_2.a(
                        if (premiumActive) R.string.settings_pro_active_sub else R.string.settings_pro_free_sub,
                        composer,
                    )
                    val text: String
                    if (premiumActive) {
                        text = oc.c_2.p(composer, -1364603826, R.string.settings_pro_active, composer, false)
                    } else {
                        composer.U(-1364495419)
                        // billingState.value is cast to BillingState only in this branch, so the
                        // product price is read and formatted only while premiumActive is false.
                        text = d8.a8_2.b(
                            R.string.settings_pro_price_from,
                            arrayOf<Any?>(
                                SharedUiComponents.formatPrice(
                                    (billingState.value as BillingState).product.pricing.price,
                                ),
                            ),
                            composer,
                        )
                        composer.q(false)
                    }
                    // Unlike the other rows, which pass 0L, this InfoCard receives a chosen value
                    // color, and its last argument is 96 instead of 112.
                    val valueColor = if (premiumActive) ProgressColors.active else AppColors.priceColor
                    val proChanged = composer.g(dialogState)
                    var onProClick = composer.L()
                    if (proChanged || onProClick === emptyValue) {
                        onProClick = DialogAction(dialogState, 22)
                        composer.e0(onProClick)
                    }
                    SettingsScreenKt.InfoCard(
                        pro,
                        title,
                        body,
                        text,
                        valueColor,
                        false,
                        null,
                        onProClick as Function0<Unit>,
                        composer,
                        0,
                        96,
                    )
                    SettingsScreenKt.SectionDivider(0, composer)
                    // The CardGiftcard vector follows the same build-once rule, cached in the
                    // static g8.q_2.a.
                    var giftIcon = g8.q_2.a
                    if (giftIcon == null) {
                        val imageVectorBuilder = n1.e_2(
                            "Outlined.CardGiftcard", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96,
                        )
                        val defaultFillType = n1.h0.a
                        val fillBrush = h1.t0_2(h1.w_2.b)
                        val pathBuilder = eg.j1_2(1)
                        pathBuilder.k(20.0f, 6.0f)
                        pathBuilder.h(-2.18f)
                        val pathBuilder1 = pathBuilder
                        pathBuilder1.f(0.11f, -0.31f, 0.18f, -0.65f, 0.18f, -1.0f)
                        pathBuilder1.f(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
                        pathBuilder1.f(-1.05f, 0.0f, -1.96f, 0.54f, -2.5f, 1.35f)
                        pathBuilder.j(-0.5f, 0.67f)
                        pathBuilder.j(-0.5f, -0.68f)
                        pathBuilder1.e(10.96f, 2.54f, 10.05f, 2.0f, 9.0f, 2.0f)
                        pathBuilder1.e(7.34f, 2.0f, 6.0f, 3.34f, 6.0f, 5.0f)
                        pathBuilder1.f(0.0f, 0.35f, 0.07f, 0.69f, 0.18f, 1.0f)
                        pathBuilder.i(4.0f, 6.0f)
                        pathBuilder1.f(-1.11f, 0.0f, -1.99f, 0.89f, -1.99f, 2.0f)
                        pathBuilder.i(2.0f, 19.0f)
                        pathBuilder1.f(0.0f, 1.11f, 0.89f, 2.0f, 2.0f, 2.0f)
                        pathBuilder.h(16.0f)
                        pathBuilder1.f(1.11f, 0.0f, 2.0f, -0.89f, 2.0f, -2.0f)
                        pathBuilder.i(22.0f, 8.0f)
                        pathBuilder1.f(0.0f, -1.11f, -0.89f, -2.0f, -2.0f, -2.0f)
                        pathBuilder.b()
                        pathBuilder.k(15.0f, 4.0f)
                        pathBuilder1.f(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                        pathBuilder.n(-0.45f, 1.0f, -1.0f, 1.0f)
                        pathBuilder.n(-1.0f, -0.45f, -1.0f, -1.0f)
                        pathBuilder.n(0.45f, -1.0f, 1.0f, -1.0f)
                        pathBuilder.b()
                        pathBuilder.k(9.0f, 4.0f)
                        pathBuilder1.f(0.55f, 0.0f, 1.0f, 0.45f, 1.0f, 1.0f)
                        pathBuilder.n(-0.45f, 1.0f, -1.0f, 1.0f)
                        pathBuilder.n(-1.0f, -0.45f, -1.0f, -1.0f)
                        pathBuilder.n(0.45f, -1.0f, 1.0f, -1.0f)
                        ib.e_2.p(pathBuilder, 20.0f, 19.0f, 4.0f, 19.0f)
                        pathBuilder.p(-2.0f)
                        pathBuilder.h(16.0f)
                        pathBuilder.p(2.0f)
                        pathBuilder.b()
                        pathBuilder.k(20.0f, 14.0f)
                        pathBuilder.i(4.0f, 14.0f)
                        pathBuilder.i(4.0f, 8.0f)
                        pathBuilder.h(5.08f)
                        pathBuilder.i(7.0f, 10.83f)
                        pathBuilder.i(8.62f, 12.0f)
                        pathBuilder.i(12.0f, 7.4f)
                        pathBuilder.j(3.38f, 4.6f)
                        pathBuilder.i(17.0f, 10.83f)
                        pathBuilder.i(14.92f, 8.0f)
                        pathBuilder.i(20.0f, 8.0f)
                        pathBuilder.p(6.0f)
                        pathBuilder.b()
                        n1.e_2.a(imageVectorBuilder, pathBuilder.b, fillBrush)
                        giftIcon = imageVectorBuilder.b()
                        g8.q_2.a = giftIcon
                    }
                    val sponsor = giftIcon
                    val title2 = d8.a8_2.a(R.string.settings_sponsor, composer)
                    val body2 = d8.a8_2.a(R.string.settings_sponsor_sub, composer)
                    // A null sponsorCode shows the settings_add string; otherwise the code itself
                    // is shown. Each branch makes its own composer calls with distinct keys, so
                    // the two paths are kept apart.
                    var sponsorText = state.sponsorCode
                    if (sponsorText == null) {
                        sponsorText = oc.c_2.p(composer, -1845109739, R.string.settings_add, composer, false)
                    } else {
                        composer.U(-1845110390)
                        composer.q(false)
                    }
                    val sponsorValue = sponsorText
                    val sponsorChanged = composer.g(dialogState)
                    var onSponsorClick = composer.L()
                    if (sponsorChanged || onSponsorClick === emptyValue) {
                        // The sponsor row uses DialogAction code 23, while the pro row uses 22;
                        // both are rebuilt when dialogState changes.
                        onSponsorClick = DialogAction(dialogState, 23)
                        composer.e0(onSponsorClick)
                    }
                    SettingsScreenKt.InfoCard(
                        sponsor,
                        title2,
                        body2,
                        sponsorValue,
                        0L,
                        false,
                        null,
                        onSponsorClick as Function0<Unit>,
                        composer,
                        0,
                        112,
                    )
                }
            }

            // Kind 25 hands off to regionSettings, which reads the fields in the same layout:
            // settings state in first, Context in second and dialog state in third.
            25 -> return regionSettings(p1, p2)

            26 -> {
                // Kind 26 forwards the extras together with two callbacks taken from second and
                // third.
                val extras = first as SettingsExtras
                val onCheckUpdate = second as Function0<Unit>
                val onOpenSettings = third as Function0<Unit>
                val composer = p1 as o0.o_2
                SettingsScreenKt.UpdateSection(extras, onCheckUpdate, onOpenSettings, composer, o0.d_2.X(1))
            }

            27 -> {
                // Kind 27 reads first as the icon String and second as the label before forwarding
                // both with the click callback.
                val icon = first as String
                val label = second as String
                val onClick = third as Function0<Unit>
                val composer = p1 as o0.o_2
                HtmlUtils.LinkRow(icon, label, onClick, composer, o0.d_2.X(7))
            }

            28 -> {
                // Kind 28 takes the rotation state and role from second and third, and the event
                // callback from first.
                val state = second as RotationState
                val role = third as MemberRole
                val onEvent = first as Function1<Any?, Unit>
                val composer = p1 as o0.o_2
                RotationScreensKt.RotationScreen(state, role, onEvent, composer, o0.d_2.X(1))
            }

            else -> {
                // Every kind not matched above reaches this branch. first is a two-argument
                // confirm callback, second a MoneyTransaction and third a state. The ActionTask
                // with code 25 is rebuilt when onConfirm or transaction changes but not when
                // updateState changes, and the button shows HtmlUtils.trailingIcon.
                val onConfirm = first as Function2<Any?, Any?, Any?>
                val transaction = second as MoneyTransaction
                val updateState = third as o0.u0_2<*>
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val changed = composer.g(onConfirm) or composer.g(transaction)
                    var onClick = composer.L()
                    if (changed || onClick === emptyValue) {
                        onClick = ActionTask(onConfirm, transaction, updateState, 25)
                        composer.e0(onClick)
                    }
                    l0.t3.n(
                        onClick as Function0<Unit>,
                        null,
                        false,
                        null,
                        null,
                        null,
                        HtmlUtils.trailingIcon,
                        composer,
                        805306368,
                        510,
                    )
                }
            }
        }
        // Every branch other than 25 ends here, so invoke always returns Unit.
        return Unit
    }
}
