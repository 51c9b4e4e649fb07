/*
 * Drives a quick-entry form that records one transaction, or one amount split across several
 * categories, with amounts held in the selected currency. Each on… method changes the private form
 * flow. uiState combines that form with the model-availability flag and the repository streams,
 * then maps them through QuickAddUiStateMapper. Most actions read uiState.value back as their
 * snapshot. The form can be filled from a typed sentence, a receipt photo, an existing transaction
 * or split group, or a commitment. save checks one snapshot synchronously, then hands the write to
 * a coroutine, and amounts stay as text until they are parsed with the currency's minorUnits.
 */
package com.talrara.gestionfinancesperso.presentation.add

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.image.ImageLoader
import app.nano.MovementExtractor
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.EntryRecurrence
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.NanoAvailability
import com.talrara.gestionfinancesperso.domain.model.ObligationTier
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NanoParser
import com.talrara.gestionfinancesperso.domain.repository.NewBudgetLine
import com.talrara.gestionfinancesperso.domain.repository.NewCommitment
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.repository.NewUserCategory
import com.talrara.gestionfinancesperso.domain.usecase.ArbitrateOverCommitUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeFinancingCapacityUseCase
import com.talrara.gestionfinancesperso.domain.usecase.DetectRecurrenceHintUseCase
import com.talrara.gestionfinancesperso.domain.usecase.FreeTextEntryParser
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SuggestBudgetLinesUseCase
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import com.talrara.gestionfinancesperso.domain.util.SplitAllocation
import com.talrara.gestionfinancesperso.presentation.util.categoryLabel
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import javax.inject.Inject
import kotlin.math.pow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Formulaire saisie rapide multi-devises : montant et budget dans la devise du compte.
 */
@HiltViewModel
class QuickAddViewModel @Inject constructor(
    @ApplicationContext private val appContext: Context,
    internal val repository: FinanceRepository,
    private val nanoParser: NanoParser,
    private val freeText: FreeTextEntryParser,
    private val detectRecurrence: DetectRecurrenceHintUseCase,
    internal val computeCapacity: ComputeFinancingCapacityUseCase,
    internal val arbitrate: ArbitrateOverCommitUseCase,
    private val suggestBudget: SuggestBudgetLinesUseCase,
    private val observeDashboard: ObserveDashboardUseCase,
    internal val prefs: UserPreferencesDataStore,
    private val imageLoader: ImageLoader,
    private val movementExtractor: MovementExtractor,
) : ViewModel() {

    /**
     * Carries the four values of the inner combine as one value. This keeps the outer combine
     * within the typed overloads of kotlinx combine, which accept at most five flows plus a
     * transform.
     */
    internal data class Quad<A, B, C, D>(
        val first: A,
        val second: B,
        val third: C,
        val fourth: D,
    )

    /**
     * Holds every user-editable field. Writers go through update, an atomic compare-and-set, so a
     * coroutine finishing later changes only the fields it copies. loadForEdit, delete and reset
     * replace the whole value instead.
     */
    internal val form = MutableStateFlow(Form())
    /**
     * Stays false until the availability check in init completes, so uiState reports the on-device
     * model as unavailable until then.
     */
    private val nano = MutableStateFlow(false)
    /**
     * Read once at construction. The observed budget lines and the envelopes created by
     * ensureBudgetEnvelopes both use this year for the ViewModel's whole life.
     */
    internal val year = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * WhileSubscribed(5_000) keeps the upstream flows running for five seconds after the last
     * collector leaves. QuickAddUiState() is the value until the first combined emission.
     */
    val uiState: StateFlow<QuickAddUiState> = combine(
        nano,
        form,
        repository.observeCategories(),
        repository.observeCategoryGroups(),
        combine(
            repository.observeDefaultCurrencyCode(),
            repository.observeCurrencies(),
            repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD),
            repository.observeMoneyAccounts(),
        ) { code, currencies, lines, accounts ->
            Quad(code, currencies, lines, accounts)
        },
        QuickAddUiStateMapper(),
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), QuickAddUiState())

    init {
        viewModelScope.launch {
            // Queried a single time. A later change in model availability is not reflected here.
            nano.value = nanoParser.availability() == NanoAvailability.AVAILABLE
        }
    }

    /**
     * Does nothing when the transaction is missing. Split transactions are routed to
     * loadSplitForEdit. Otherwise the whole form is replaced, which drops earlier input and
     * warning flags. When the category is not found, the kind falls back to EXPENSE. An unknown
     * currency falls back to the default currency. Example: 1250 minor units with minorUnits 2
     * gives 1250 / 100.0 = 12.5, shown as "12.5". With minorUnits 0 it shows "1250".
     */
    fun loadForEdit(transactionId: Long) {
        viewModelScope.launch {
            val tx = repository.getTransaction(transactionId) ?: return@launch
            val splitGroup = tx.splitGroupId
            if (!splitGroup.isNullOrBlank()) {
                loadSplitForEdit(splitGroup)
                return@launch
            }
            val categories = repository.categories()
            val category = categories.find { it.id == tx.categoryId }
            val kind = category?.kind ?: CategoryKind.EXPENSE
            val currencies = repository.observeCurrencies().first()
            val currency = currencies.find { it.isoCode == tx.currencyCode }
                ?: repository.defaultCurrency()
            val amountText = if (currency.minorUnits == 0) {
                tx.amountMinor.toString()
            } else {
                val scale = 10.0.pow(currency.minorUnits)
                (tx.amountMinor / scale).toString()
            }
            form.value = Form(
                editingId = tx.id,
                amountText = amountText,
                note = tx.note.orEmpty(),
                kind = kind,
                ledgerScope = tx.ledgerScope,
                categoryId = tx.categoryId,
                budgetLineId = tx.budgetLineId,
                accountId = tx.accountId,
                occurredAtEpochMs = tx.occurredAtEpochMs,
                attachmentUri = tx.attachmentUri,
                currencyCode = currency.isoCode,
            )
        }
    }

    /**
     * Rebuilds a split form from every leg sharing groupId, and leaves the form unchanged when
     * there are no legs. The note, scope, budget line, date and currency come from the first leg,
     * and the kind is always EXPENSE. editingId stays null, so delete finds the legs through
     * splitGroupId.
     */
    private suspend fun loadSplitForEdit(groupId: String) {
        val legs = repository.splitLegs(groupId)
        if (legs.isEmpty()) return
        val first = legs.first()
        val currencies = repository.observeCurrencies().first()
        val currency = currencies.find { it.isoCode == first.currencyCode }
            ?: repository.defaultCurrency()
        // Legs with the same category are merged. Example in a currency with 2 minor units: legs
        // (3: 400), (3: 100), (7: 500) give {3: "5.0", 7: "5.0"} and a total of "10.0".
        val byCategory = legs.groupBy { it.categoryId }
            .mapValues { (_, txs) -> txs.sumOf { it.amountMinor } }
        val total = legs.sumOf { it.amountMinor }
        form.value = Form(
            amountText = formatMinor(total, currency.minorUnits),
            note = first.note.orEmpty(),
            kind = CategoryKind.EXPENSE,
            ledgerScope = first.ledgerScope,
            splitMode = true,
            categoryIds = byCategory.keys.toSet(),
            splitAmounts = byCategory.mapValues { (_, m) ->
                formatMinor(m, currency.minorUnits)
            },
            splitGroupId = groupId,
            budgetLineId = first.budgetLineId,
            occurredAtEpochMs = first.occurredAtEpochMs,
            currencyCode = currency.isoCode,
        )
    }

    /**
     * Converts through Double, so the text keeps Double.toString form. 1999 with 2 units gives
     * "19.99", 1000 with 2 units gives "10.0", and 500 with 0 units gives "500".
     */
    private fun formatMinor(minor: Long, minorUnits: Int): String =
        if (minorUnits == 0) {
            minor.toString()
        } else {
            (minor / 10.0.pow(minorUnits)).toString()
        }

    /**
     * Stores the raw text. Split amounts are only parsed in fillSplitRemainder and save.
     */
    fun onSplitAmount(categoryId: Long, value: String) {
        form.update {
            it.copy(splitAmounts = it.splitAmounts + (categoryId to value), splitError = false)
        }
    }

    /**
     * Does nothing when there is no currency or the total text does not parse. Each selected
     * category's amount is passed in the same order as ids, and an empty or unparsable field is
     * passed as null. SplitAllocation.fillRemainder's results are zipped back onto those ids, and
     * every null result becomes an empty field.
     */
    fun fillSplitRemainder() {
        val currency = uiState.value.currency ?: return
        form.update { form ->
            val total = parseAmountToMinor(form.amountText, currency.minorUnits) ?: return@update form
            val ids = form.categoryIds.toList()
            val amounts = ids.map { id ->
                form.splitAmounts[id]?.let { parseAmountToMinor(it, currency.minorUnits) }
            }
            val filled = SplitAllocation.fillRemainder(total, amounts)
            val newAmounts = ids.zip(filled).associate { (id, minor) ->
                id to (minor?.let { formatMinor(it, currency.minorUnits) } ?: "")
            }
            form.copy(splitAmounts = newAmounts, splitError = false)
        }
    }

    /**
     * The account is looked up once, before the update, in the current uiState. An id that is null
     * or unknown keeps the currency and budget line as they are. A known account imposes its
     * currency on the form.
     */
    fun onAccount(id: Long?) {
        val account = uiState.value.accounts.find { it.id == id }
        form.update { form ->
            form.copy(
                accountId = id,
                currencyCode = account?.currencyCode ?: form.currencyCode,
                budgetLineId = if (account != null) {
                    // Keeps the chosen budget line only when it is found and shares the new
                    // account's currency. Example: a EUR line with a USD account clears
                    // budgetLineId.
                    val line = uiState.value.budgetLines.find { it.id == form.budgetLineId }
                    if (line?.currencyCode == account.currencyCode) form.budgetLineId else null
                } else {
                    form.budgetLineId
                },
            )
        }
    }

    /**
     * An unknown code is ignored. The selected account is kept only if it uses the new currency,
     * and the budget line only if it is found with that currency. amountError is cleared because
     * the amount is parsed again against the new currency's minor units at save.
     */
    fun onCurrency(code: String) {
        val currency = uiState.value.currencies.find { it.isoCode == code } ?: return
        form.update { form ->
            val account = uiState.value.accounts.find { it.id == form.accountId }
            form.copy(
                currencyCode = currency.isoCode,
                accountId = account?.id?.takeIf { account.currencyCode == currency.isoCode },
                budgetLineId = form.budgetLineId?.takeIf { id ->
                    uiState.value.budgetLines.find { it.id == id }?.currencyCode == currency.isoCode
                },
                amountError = false,
            )
        }
    }

    fun onAttachmentUri(uri: String?) {
        form.update { it.copy(attachmentUri = uri) }
    }

    /**
     * Budget is forced as well: in save the budget-overrun check runs before the capacity check,
     * so it has already been passed or dismissed.
     */
    fun dismissCapacityAndSave(onSaved: () -> Unit) {
        form.update { it.copy(capacityWarning = false) }
        save(onSaved, forceBudget = true, forceCapacity = true)
    }

    fun dismissDuplicateAndSave(onSaved: () -> Unit) {
        form.update { it.copy(duplicateDayWarning = false) }
        // Budget and capacity are forced as well: the duplicate check comes after both in save,
        // so they have already been passed or dismissed.
        save(onSaved, forceBudget = true, forceCapacity = true, forceDuplicate = true)
    }

    /**
     * Only records the text, without parsing it. A detected recurrence replaces the current one,
     * but text with no recurrence match keeps whatever was already chosen.
     */
    fun onUtterance(value: String) {
        form.update { form ->
            val recurrence = detectRecurrence(value).takeIf { it != EntryRecurrence.NONE }
                ?: form.recurrence
            form.copy(utterance = value, recurrence = recurrence)
        }
    }

    /**
     * Clears the budget warning because it was raised for the previous amount.
     */
    fun onAmount(value: String) {
        form.update { it.copy(amountText = value, budgetWarning = false, amountError = false) }
    }

    /**
     * A category hint is looked up after every note change. suggestCategory applies the hint only
     * when no single category is chosen and split mode is off.
     */
    fun onNote(value: String) {
        form.update { it.copy(note = value, offerCreateCategory = false) }
        viewModelScope.launch {
            suggestCategory(value)
        }
    }

    /**
     * Drops the single category, the split selection and split mode. Split amounts remain in the
     * map until split mode is toggled.
     */
    fun onKind(kind: CategoryKind) {
        form.update {
            it.copy(
                kind = kind,
                categoryId = null,
                categoryIds = emptySet(),
                splitMode = false,
                categoryError = false,
                offerCreateCategory = false,
            )
        }
    }

    /**
     * ALL is not stored as an entry scope. Choosing it records HOUSEHOLD instead.
     */
    fun onScope(scope: LedgerScope) {
        form.update {
            it.copy(ledgerScope = if (scope == LedgerScope.ALL) LedgerScope.HOUSEHOLD else scope)
        }
    }

    /**
     * The category is looked up in the current uiState. A category whose code contains "BUSINESS",
     * in any case, switches the scope to BUSINESS. Any other category leaves the current scope as
     * it is, so it does not switch the scope back.
     */
    fun onCategory(id: Long) {
        val categories = uiState.value.categories
        form.update { form ->
            val scopeFromCategory = categories.find { it.id == id }
                ?.takeIf { it.code.equals("BUSINESS", ignoreCase = true) || it.code.contains("BUSINESS", ignoreCase = true) }
                ?.let { LedgerScope.BUSINESS }
                ?: form.ledgerScope
            // In split mode a tap toggles membership. Removing a category also removes its typed
            // amount, while adding one leaves its field empty.
            if (form.splitMode) {
                val next = if (id in form.categoryIds) {
                    form.categoryIds - id to form.splitAmounts - id
                } else {
                    form.categoryIds + id to form.splitAmounts
                }
                form.copy(
                    ledgerScope = scopeFromCategory,
                    categoryIds = next.first,
                    splitAmounts = next.second,
                    splitError = false,
                    categoryError = false,
                    offerCreateCategory = false,
                )
            } else {
                form.copy(
                    ledgerScope = scopeFromCategory,
                    categoryId = id,
                    categoryError = false,
                    offerCreateCategory = false,
                )
            }
        }
    }

    /**
     * Switching mode either way clears both the single selection and the split selection with
     * their amounts.
     */
    fun onSplitMode(enabled: Boolean) {
        form.update {
            it.copy(
                splitMode = enabled,
                categoryIds = emptySet(),
                splitAmounts = emptyMap(),
                splitError = false,
                categoryId = null,
                categoryError = false,
            )
        }
    }

    fun onRecurrence(value: EntryRecurrence) {
        form.update { it.copy(recurrence = value) }
    }

    fun onBudgetLine(id: Long?) {
        form.update { it.copy(budgetLineId = id, budgetWarning = false, budgetLineError = false) }
    }

    /**
     * Turning the mode on pre-fills the name from the note when the name is blank, and clears the
     * single category. Turning it off clears the name but keeps the category.
     */
    fun onOtherCategoryMode(enabled: Boolean) {
        form.update { f ->
            f.copy(
                otherCategoryMode = enabled,
                newCategoryName = if (enabled) f.newCategoryName.ifBlank { f.note } else "",
                categoryId = if (enabled) null else f.categoryId,
                categoryError = false,
            )
        }
    }

    fun onNewCategoryName(value: String) {
        form.update { it.copy(newCategoryName = value) }
    }

    /**
     * Stored at the start of the day, the same form the default value uses.
     */
    fun onDate(epochMs: Long) {
        form.update { it.copy(occurredAtEpochMs = PeriodRanges.startOfDay(epochMs)) }
    }

    /**
     * Forces only the budget check. The capacity and duplicate checks still run.
     */
    fun dismissBudgetWarningAndSave(onSaved: () -> Unit) {
        form.update { it.copy(budgetWarning = false) }
        save(onSaved, forceBudget = true)
    }

    /**
     * Reads a snapshot before launching. It returns without effect when there is no currency or
     * the utterance is blank. The rule-based parser provides the first amount and label, and each
     * falls back to the current field. If the model is available and returns a result, its kind,
     * note, category (matched by code, ignoring case) and amount override those values.
     */
    fun parseUtterance() {
        val state = uiState.value
        val currency = state.currency ?: return
        if (state.utterance.isBlank()) return
        viewModelScope.launch {
            form.update { it.copy(parsing = true, parseHint = false) }
            val heuristic = freeText(state.utterance)
            val recurrenceMatch = detectRecurrence(state.utterance)
            var amountText = heuristic.amountRaw ?: state.amountText
            var note = heuristic.label ?: state.note
            var kind = state.kind
            var categoryId = state.selectedCategoryId

            if (state.nanoAvailable) {
                val nanoResult = nanoParser.parse(
                    utterance = state.utterance,
                    categories = state.categories,
                    defaultCurrencyCode = currency.isoCode,
                    minorUnits = currency.minorUnits,
                )
                if (nanoResult != null) {
                    kind = nanoResult.kind ?: kind
                    note = nanoResult.note ?: note
                    nanoResult.categoryCode?.let { code ->
                        state.categories.find { it.code.equals(code, ignoreCase = true) }?.let {
                            categoryId = it.id
                        }
                    }
                    // Example: 1500 minor units with minorUnits 0 gives 1500.0, written as "1500"
                    // through toLong. With 2 units, 1234 gives "12.34".
                    nanoResult.amountMinor?.let { minor ->
                        amountText = (minor / 10.0.pow(currency.minorUnits)).let { value ->
                            if (currency.minorUnits == 0) value.toLong().toString() else value.toString()
                        }
                    }
                }
            }

            // Last resort for the category: a repository hint based on the final note.
            if (categoryId == null && note.isNotBlank()) {
                categoryId = repository.hintCategoryId(note)
            }

            // A recurrence is applied only when one was detected. parseHint flags an amount that
            // is still blank. Creating a category is offered when there is a note but no category.
            form.update { f ->
                f.copy(
                    amountText = amountText,
                    note = note,
                    kind = kind,
                    categoryId = categoryId,
                    recurrence = if (recurrenceMatch != EntryRecurrence.NONE) {
                        recurrenceMatch
                    } else {
                        f.recurrence
                    },
                    parsing = false,
                    parseHint = amountText.isBlank(),
                    offerCreateCategory = categoryId == null && note.isNotBlank(),
                )
            }
        }
    }

    /**
     * A receipt photographed or picked for a new entry: the photo is attached, its text is read on
     * the device, then [fillFromReceipt] fills the form. An unreadable photo shows the parse hint.
     */
    fun scanReceipt(uri: Uri) {
        // Attached before reading, so the photo stays on the entry even when text extraction
        // fails.
        onAttachmentUri(uri.toString())
        viewModelScope.launch {
            form.update { it.copy(parsing = true, parseHint = false) }
            // Any exception from readBitmap is treated like an empty result, and both lead to the
            // parse hint.
            val text = runCatching { imageLoader.readBitmap(uri) }.getOrNull()
            if (text.isNullOrBlank()) form.update { it.copy(parsing = false, parseHint = true) } else fillFromReceipt(text)
        }
    }

    /**
     * The on-device model reads the receipt's amount, label, kind and category; without it, the
     * text goes through the app's own rules as a typed line would ([parseUtterance]).
     */
    internal suspend fun fillFromReceipt(text: String) {
        // Suspends until the repository streams have produced a currency. Collecting uiState here
        // also starts it when nothing else collects.
        val state = uiState.first { it.currency != null }
        val currency = state.currency ?: return
        val read = movementExtractor.extract(text, state.categories, currency.isoCode, currency.minorUnits)
        // When extraction returns null, the receipt lines are joined into one utterance. The code
        // then waits for uiState to reflect that utterance, because parseUtterance reads
        // uiState.value rather than form.
        if (read == null) {
            val utterance = text.lines().joinToString(" ").trim()
            form.update { it.copy(utterance = utterance, parsing = false) }
            uiState.first { it.utterance == utterance }
            parseUtterance()
            return
        }
        // A category code with no matching category leaves the current category in place.
        val categoryId = read.categoryCode?.let { code -> state.categories.find { it.code.equals(code, ignoreCase = true) }?.id }
        // Each value read from the receipt replaces a field only when present. The parse hint is
        // shown only if no amount was read and the field was already blank.
        form.update { f ->
            f.copy(
                amountText = read.amountMinor?.let { formatMinor(it, currency.minorUnits) } ?: f.amountText,
                note = read.note ?: f.note,
                kind = read.kind ?: f.kind,
                categoryId = categoryId ?: f.categoryId,
                parsing = false,
                parseHint = read.amountMinor == null && f.amountText.isBlank(),
            )
        }
    }

    /**
     * The name comes from the typed new-category name, or else from the note. Both blank means
     * nothing is created. The new category takes the current kind and the SECONDARY tier. It is
     * then selected, and other-category mode is left.
     */
    fun createCategoryFromNote() {
        val state = uiState.value
        val name = state.newCategoryName.trim().ifBlank { state.note.trim() }
        if (name.isBlank()) return
        viewModelScope.launch {
            val created = repository.addUserCategory(
                NewUserCategory(
                    displayName = name,
                    kind = state.kind,
                    obligationTier = ObligationTier.SECONDARY,
                ),
            )
            form.update { f ->
                f.copy(
                    categoryId = created.id,
                    categoryError = false,
                    offerCreateCategory = false,
                    otherCategoryMode = false,
                    newCategoryName = "",
                )
            }
        }
    }

    /**
     * The creatingEnvelopes flag is checked before launching and set inside the coroutine. Any
     * failure is swallowed by runCatching, and the flag is cleared afterwards whatever the
     * outcome. Lines are added one at a time, so lines added before a failure remain.
     */
    fun ensureBudgetEnvelopes() {
        if (form.value.creatingEnvelopes) return
        viewModelScope.launch {
            form.update { it.copy(creatingEnvelopes = true) }
            runCatching {
                // Suggestions are based on annual totals across all scopes. The created lines are
                // HOUSEHOLD lines in the default currency.
                val dashboard = observeDashboard.annual(year, LedgerScope.ALL, null).first()
                val categories = repository.observeCategoryGroups().first()
                val currency = repository.defaultCurrency()
                val existing = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
                val suggestions = suggestBudget(
                    year = year,
                    currencyCode = currency.isoCode,
                    totals = dashboard.totalsByCategory,
                    groups = categories,
                    labelOf = { cat -> appContext.categoryLabel(cat) },
                    incomeMinor = dashboard.ytdIncomeMinor,
                )
                // Only top-level lines (parentId null) count. Example: existing top-level kinds
                // {A} with suggestions for A and B adds only B's line.
                val existingKinds = existing.filter { it.parentId == null }.map { it.kind }.toSet()
                suggestions.forEach { line ->
                    if (line.kind !in existingKinds) {
                        repository.addBudgetLine(
                            NewBudgetLine(
                                year,
                                line.title,
                                null,
                                null,
                                line.plannedMinor,
                                currency.isoCode,
                                LedgerScope.HOUSEHOLD,
                                line.kind,
                                null,
                            ),
                        )
                    }
                }
            }
            form.update { it.copy(creatingEnvelopes = false) }
        }
    }

    /**
     * Checks run in a fixed order: amount parse, split or category selection, the required budget
     * line for expenses, then inside the coroutine the budget overrun, the financing capacity and
     * the same-day duplicate. Each warning stops the save. The matching dismiss…AndSave call comes
     * back here with the force flags set. Every check reads the single state snapshot taken below.
     */
    fun save(
        onSaved: () -> Unit,
        forceBudget: Boolean = false,
        forceCapacity: Boolean = false,
        forceDuplicate: Boolean = false,
    ) {
        // Every check below uses this one snapshot. Edits made after this point do not affect this
        // save.
        val state = uiState.value
        val currency = state.currency ?: return
        val minor = parseAmountToMinor(state.amountText, currency.minorUnits)
        if (minor == null) {
            form.update { it.copy(amountError = true) }
            return
        }
        // Pairs each selected category with its parsed amount. An empty or unparsable field
        // becomes null, which is handed to SplitAllocation.isBalanced.
        val splitLegs = if (state.splitMode) {
            state.selectedCategoryIds.toList().map { categoryId ->
                val amountMinor = state.splitAmounts[categoryId]
                    ?.let { parseAmountToMinor(it, currency.minorUnits) }
                categoryId to amountMinor
            }
        } else {
            emptyList()
        }
        if (state.splitMode) {
            // A split needs at least two categories.
            if (state.selectedCategoryIds.size < 2) {
                form.update { it.copy(categoryError = true) }
                return
            }
            if (!SplitAllocation.isBalanced(minor, splitLegs.map { leg -> leg.second })) {
                form.update { it.copy(splitError = true) }
                return
            }
        } else if (state.selectedCategoryId == null) {
            // When no category is chosen, creating one is offered if a note or new name exists.
            // Other-category mode is switched on when there is a note, and stays on if it already
            // was.
            form.update {
                it.copy(
                    categoryError = true,
                    offerCreateCategory = state.note.isNotBlank() || state.newCategoryName.isNotBlank(),
                    otherCategoryMode = state.otherCategoryMode || state.note.isNotBlank(),
                )
            }
            return
        }
        // Expenses need a budget line. Income may be saved without one.
        if (state.kind == CategoryKind.EXPENSE && state.selectedBudgetLineId == null) {
            form.update { it.copy(budgetLineError = true) }
            return
        }
        viewModelScope.launch {
            // Passes the snapshot and the already parsed minor amount, so the coroutine does not
            // read the form again.
            saveQuickAdd(state, forceBudget, minor, forceCapacity, currency, forceDuplicate, splitLegs, onSaved)
        }
    }

    /**
     * Adds a commitment that mirrors the entry. It returns without adding anything when the
     * recurrence is NONE.
     */
    internal suspend fun maybeAddRecurrence(
        state: QuickAddUiState,
        minor: Long,
        currencyCode: String,
    ) {
        val frequency = when (state.recurrence) {
            EntryRecurrence.NONE -> return
            EntryRecurrence.DAILY -> CommitmentFrequency.DAILY
            EntryRecurrence.WEEKLY -> CommitmentFrequency.WEEKLY
            EntryRecurrence.MONTHLY -> CommitmentFrequency.MONTHLY
        }
        // The label is the note. When the note is blank, the selected category's display name is
        // used, then its code, then "Récurrent".
        val label = state.note.ifBlank {
            state.categories.find { it.id == state.selectedCategoryId }?.displayName
                ?: state.categories.find { it.id == state.selectedCategoryId }?.code
                ?: "Récurrent"
        }
        // Uses the entry date in the device's default time zone. The day is clamped to 1..28, so
        // an entry on the 31st gives day 28.
        val dayOfMonth = Calendar.getInstance().apply {
            timeInMillis = state.occurredAtEpochMs
        }.get(Calendar.DAY_OF_MONTH).coerceIn(1, 28)
        repository.addCommitment(
            NewCommitment(
                label,
                if (state.kind == CategoryKind.INCOME) {
                    CommitmentKind.INCOME
                } else {
                    CommitmentKind.FIXED_CHARGE
                },
                minor,
                currencyCode,
                frequency,
                null,
                dayOfMonth = dayOfMonth,
                accountId = state.selectedAccountId,
            ),
        )
    }

    /**
     * Does nothing when the commitment is not found. Unlike loadForEdit, it updates the current
     * form instead of replacing it. The kind is always EXPENSE and the date is today. The
     * recurrence is NONE, so maybeAddRecurrence adds no second commitment when this entry is
     * saved.
     */
    fun loadQuickConfirm(commitmentId: Long) {
        viewModelScope.launch {
            val commitment = repository.commitments().find { it.id == commitmentId } ?: return@launch
            val currency = repository.observeCurrencies().first()
                .find { it.isoCode == commitment.currencyCode }
                ?: repository.defaultCurrency()
            val amountText = if (currency.minorUnits == 0) {
                commitment.amountMinor.toString()
            } else {
                (commitment.amountMinor / 10.0.pow(currency.minorUnits)).toString()
            }
            form.update { f ->
                f.copy(
                    amountText = amountText,
                    note = commitment.title,
                    kind = CategoryKind.EXPENSE,
                    recurrence = EntryRecurrence.NONE,
                    occurredAtEpochMs = PeriodRanges.startOfDay(System.currentTimeMillis()),
                    accountId = commitment.accountId,
                    pendingCommitmentId = commitment.id,
                    currencyCode = commitment.currencyCode,
                )
            }
        }
    }

    /**
     * Returns at once when neither a transaction nor a split group is being edited.
     */
    fun delete(onDeleted: () -> Unit) {
        val editId = form.value.editingId
        val splitGroup = form.value.splitGroupId
        if (editId == null && splitGroup == null) return
        viewModelScope.launch {
            form.update { it.copy(saving = true) }
            runCatching {
                // For a split group, only the id of the first leg returned is passed to
                // deleteTransaction. Finding no leg still counts as success.
                val idToDelete = editId ?: repository.splitLegs(splitGroup!!).firstOrNull()?.id
                idToDelete?.let { repository.deleteTransaction(it) }
            }.onSuccess {
                form.value = Form()
                onDeleted()
            }.onFailure {
                form.update { f -> f.copy(saving = false) }
            }
        }
    }

    fun reset() {
        form.value = Form()
    }

    /**
     * Called from onNote. Blank notes and missing hints change nothing, and the hint never
     * overwrites a chosen category or applies in split mode.
     */
    private suspend fun suggestCategory(note: String) {
        if (note.isBlank()) return
        val hint = repository.hintCategoryId(note) ?: return
        form.update { f ->
            if (f.categoryId == null && !f.splitMode) f.copy(categoryId = hint) else f
        }
    }

    /** Champs formulaire UI seul (sans préférences ni référentiels devises/catégories). */
    internal data class Form(
        val utterance: String = "",
        val parsing: Boolean = false,
        val amountText: String = "",
        val note: String = "",
        val kind: CategoryKind = CategoryKind.EXPENSE,
        val ledgerScope: LedgerScope = LedgerScope.HOUSEHOLD,
        val categoryId: Long? = null,
        val categoryIds: Set<Long> = emptySet(),
        val splitMode: Boolean = false,
        val splitAmounts: Map<Long, String> = emptyMap(),
        val splitError: Boolean = false,
        val splitGroupId: String? = null,
        val recurrence: EntryRecurrence = EntryRecurrence.NONE,
        val budgetLineId: Long? = null,
        val budgetWarning: Boolean = false,
        val budgetLineError: Boolean = false,
        val creatingEnvelopes: Boolean = false,
        val capacityWarning: Boolean = false,
        val capacityTips: List<String> = emptyList(),
        val occurredAtEpochMs: Long = PeriodRanges.startOfDay(System.currentTimeMillis()),
        val amountError: Boolean = false,
        val categoryError: Boolean = false,
        val parseHint: Boolean = false,
        val saving: Boolean = false,
        val saved: Boolean = false,
        val offerCreateCategory: Boolean = false,
        val otherCategoryMode: Boolean = false,
        val newCategoryName: String = "",
        val editingId: Long? = null,
        val accountId: Long? = null,
        val attachmentUri: String? = null,
        val duplicateDayWarning: Boolean = false,
        val pendingCommitmentId: Long? = null,
        val currencyCode: String? = null,
    )
}
