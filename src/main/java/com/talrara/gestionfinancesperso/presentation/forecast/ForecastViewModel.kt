/*
 * Drives the forecast and budget screen by gathering the dashboard snapshot, commitments, budget
 * lines, obligations and opportunities through the repository and use cases, then publishing a
 * single ForecastUiState that screens collect. Every state change goes through _ui.update. Most
 * mutating actions end with refreshPlan, which recomputes the whole state and, if an envelope
 * editor is open, rebuilds it from the fresh budget summary. onScreenOpened fixes the order of the
 * first load: user code, opportunity cache and FX rates, credit budget lines, the plan, and then
 * the monthly budget adjustment offer, which needs the budget summary the plan has just stored.
 * Budget lines are read and written for household scope and for the year captured at construction,
 * with amounts held as Long minor units.
 */
package com.talrara.gestionfinancesperso.presentation.forecast

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.remote.CapacityAdviceApi
import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.CapacityAdvice
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.DashboardSnapshot
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.DeactivateBudgetResult
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewBudgetLine
import com.talrara.gestionfinancesperso.domain.repository.UpdateBudgetLine
import com.talrara.gestionfinancesperso.domain.usecase.BuildCashSeriesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildMonthObligationsUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeFinancingCapacityUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeRemainingToLiveUseCase
import com.talrara.gestionfinancesperso.domain.usecase.EnsureCreditBudgetLinesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ForecastCashUseCase
import com.talrara.gestionfinancesperso.domain.usecase.LoadBudgetExecutionUseCase
import com.talrara.gestionfinancesperso.domain.usecase.MatchOpportunitiesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.OrphanMatchReason
import com.talrara.gestionfinancesperso.domain.usecase.SafetyCushionUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SuggestBudgetLinesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SuggestMonthlyBudgetAdjustUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SuggestOrphanMatchesUseCase
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import com.talrara.gestionfinancesperso.presentation.util.categoryLabel
import com.talrara.gestionfinancesperso.presentation.util.parseAmountToMinor
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt-injected ViewModel that combines the shown use cases and repositories into the forecast
 * screen state and handles the screen's budget editing, opportunity and license actions.
 */
@HiltViewModel
class ForecastViewModel @Inject constructor(
    @param:ApplicationContext private val appContext: Context,
    private val repository: FinanceRepository,
    private val observeDashboard: ObserveDashboardUseCase,
    private val forecastCash: ForecastCashUseCase,
    private val buildSeries: BuildCashSeriesUseCase,
    private val loadBudget: LoadBudgetExecutionUseCase,
    private val buildObligations: BuildMonthObligationsUseCase,
    private val computeRemaining: ComputeRemainingToLiveUseCase,
    private val ensureCreditLines: EnsureCreditBudgetLinesUseCase,
    private val safetyCushion: SafetyCushionUseCase,
    private val matchOpportunities: MatchOpportunitiesUseCase,
    private val suggestBudget: SuggestBudgetLinesUseCase,
    private val suggestOrphanMatches: SuggestOrphanMatchesUseCase,
    private val suggestMonthlyAdjust: SuggestMonthlyBudgetAdjustUseCase,
    private val computeCapacity: ComputeFinancingCapacityUseCase,
    private val capacityAdviceApi: CapacityAdviceApi,
    private val licenseGateway: LicenseGateway,
    private val opportunitiesApi: OpportunitiesApi,
    private val evdalia: EvdaliaRepository
) : ViewModel() {

    /**
     * Read once when the ViewModel is created, so every budget read and write uses this year even
     * if the calendar year changes while the ViewModel lives. The month, by contrast, is read
     * again on each refresh.
     */
    private val year: Int = Calendar.getInstance().get(Calendar.YEAR)

    /**
     * Only this class writes the state; screens observe the read-only state view.
     */
    private val _ui = MutableStateFlow(ForecastUiState())
    val state: StateFlow<ForecastUiState> = _ui.asStateFlow()

    /**
     * Entry point for each screen opening, and the only caller of maybeOfferMonthlyAdjust, so the
     * adjustment dialog can only appear from here.
     */
    fun onScreenOpened() {
        viewModelScope.launch {
            // Runs first because loadOpportunitiesAndFx reads the stored user code right after.
            licenseGateway.ensureUserCode()
            loadOpportunitiesAndFx()
            // A failure while creating the credit budget lines must not block the plan refresh.
            runCatching { ensureCreditLines(year) }
            // The plan must be stored before the adjustment offer, because maybeOfferMonthlyAdjust
            // returns early when _ui has no budget summary yet.
            refreshPlan()
            maybeOfferMonthlyAdjust()
        }
    }

    /** Propose l’ajustement mensuel du budget, au plus une fois par mois. */
    private suspend fun maybeOfferMonthlyAdjust() {
        // Builds the year-month key that marks the month as handled. Calendar.MONTH is zero-based,
        // so the third month is 2 + 1 = 3, written as two digits, "03".
        val cal = Calendar.getInstance()
        val currentYm = "%04d-%02d".format(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1)
        // Once a month has been recorded, no offer is made again until the key changes.
        if (repository.observeLastBudgetAdjustMonth().first() == currentYm) return
        // A missing summary or an empty budget returns without recording the month, so the offer
        // is tried again on the next screen opening.
        val summary = _ui.value.budgetSummary ?: return
        if (summary.lines.isEmpty()) return
        // Falls back to the repository default when the plan has not stored a currency.
        val currency = _ui.value.currency ?: repository.defaultCurrency()
        val capacity = computeCapacity(repository.commitments(), currency.isoCode)
        val suggestion = suggestMonthlyAdjust(currentYm, summary.lines, capacity)
        // With nothing to propose, the month is marked as handled so the empty check is not redone
        // before next month.
        if (suggestion.proposals.isEmpty()) {
            repository.setLastBudgetAdjustMonth(currentYm)
            return
        }
        // An absent user code is sent as an empty string rather than skipping the call.
        val code = repository.observeUserCode().first() ?: ""
        // The remote narration runs on the IO dispatcher. shortfallMinor mirrors a negative
        // availableMinor, so an available amount of -15000 gives a shortfall of 15000 and
        // canAfford false, while an available amount of 2000 gives a shortfall of 0.
        val apiText = withContext(Dispatchers.IO) {
            capacityAdviceApi.narrate(
                CapacityAdvice(
                    canAfford = capacity.availableMinor >= 0,
                    availableMinor = capacity.availableMinor,
                    shortfallMinor = (-capacity.availableMinor).coerceAtLeast(0L),
                    tips = suggestion.tips,
                    narrative = suggestion.narrative,
                ),
                userCode = code,
            )
        }
        // A null or blank remote answer keeps the locally generated narrative.
        val narrative = apiText?.takeIf { it.isNotBlank() } ?: suggestion.narrative
        // Each new offer clears the previous per-line edits and exclusions, so stale inputs never
        // apply to a new suggestion.
        _ui.update {
            it.copy(
                monthlyAdjust = suggestion.copy(narrative = narrative),
                adjustEdits = emptyMap(),
                adjustExcluded = emptySet(),
            )
        }
    }

    /** Saisie d’un montant mensuel personnalisé (« Autre montant »). */
    fun onAdjustEdit(lineId: Long, monthlyText: String) {
        // Stores the raw text, keyed by line id. Parsing waits until applyMonthlyAdjust, and a
        // later entry for the same line replaces the earlier one.
        _ui.update { it.copy(adjustEdits = it.adjustEdits + (lineId to monthlyText)) }
    }

    /** Inclut ou retire la ligne de l’ajustement (case à cocher). */
    fun onAdjustToggle(lineId: Long) {
        _ui.update {
            // Toggles membership: an id already excluded is put back in, and any other id is
            // excluded. Excluded lines are skipped on apply.
            val next = if (lineId in it.adjustExcluded) it.adjustExcluded - lineId else it.adjustExcluded + lineId
            it.copy(adjustExcluded = next)
        }
    }

    /** Ferme le dialogue sans l’« appliquer » — il reviendra au relancement de l’appli. */
    fun dismissMonthlyAdjustLater() {
        // Leaves the stored month unchanged, so maybeOfferMonthlyAdjust will offer again on the
        // next screen opening.
        _ui.update { it.copy(monthlyAdjust = null) }
    }

    /** Ne plus proposer l’ajustement automatique ce mois-ci (dialogue fermé pour le mois). */
    fun skipMonthlyAdjust() {
        viewModelScope.launch {
            // Uses the suggestion's own yearMonth rather than today's, and does nothing when no
            // dialog is open.
            val ym = _ui.value.monthlyAdjust?.yearMonth ?: return@launch
            repository.setLastBudgetAdjustMonth(ym)
            _ui.update { it.copy(monthlyAdjust = null) }
        }
    }

    /**
     * Writes each accepted proposal into its budget line, then records the month and refreshes the
     * plan.
     */
    fun applyMonthlyAdjust() {
        val suggestion = _ui.value.monthlyAdjust ?: return
        viewModelScope.launch {
            _ui.update { it.copy(monthlyAdjustBusy = true) }
            // Lines are re-read from the repository so that each update keeps the current title,
            // group, category and kind of the stored line.
            val existing = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
            val state = _ui.value
            // With no currency in state, amounts are parsed as having zero decimals.
            val minorUnits = state.currency?.minorUnits ?: 0

            for (p in suggestion.proposals) {
                if (p.lineId in state.adjustExcluded) continue
                // Proposals whose line no longer exists are skipped silently.
                val old = existing.find { it.id == p.lineId } ?: continue
                val monthStr = state.adjustEdits[p.lineId]
                val monthMinor = monthStr?.let {
                    parseAmountToMinor(it, minorUnits)
                }
                // Edited amounts are monthly; budget lines hold annual amounts.
                val annual = when {
                    // Text that fails to parse leaves monthMinor null and falls through to the
                    // proposed amount. For example, if the text parses to 15000 minor units, the
                    // line gets 15000 × 12 = 180000.
                    monthStr != null && monthMinor != null -> monthMinor * 12L
                    else -> p.proposedPlannedMinor
                }
                repository.updateBudgetLine(
                    UpdateBudgetLine(
                        id = p.lineId,
                        title = old.title,
                        groupId = old.groupId,
                        categoryId = old.categoryId,
                        plannedMinor = annual,
                        kind = old.kind,
                    ),
                )
            }
            // Recorded only after every update in the loop has run, and it clears both the dialog
            // and the busy flag.
            repository.setLastBudgetAdjustMonth(suggestion.yearMonth)
            _ui.update {
                it.copy(
                    monthlyAdjust = null,
                    monthlyAdjustBusy = false,
                )
            }
            refreshPlan()
        }
    }

    /**
     * Registers the country demand, refreshes the opportunity cache at most about once a day,
     * makes sure today's FX rates exist, and stores the USD conversion hint.
     */
    private suspend fun loadOpportunitiesAndFx() {
        // An unknown country is used as an empty string for both the demand call and the cache
        // key.
        val country = repository.observeCountryCode().first().orEmpty()
        val user = repository.observeUserCode().first() ?: "anon"
        // The demand call gets the String.hashCode of the user code, or of "anon" when none is
        // stored, not the code itself.
        val code = user.hashCode().toString()

        // 1) Enregistrer la demande du pays (anonymisée)
        runCatching {
            // A failing demand call is ignored so that the cache and FX steps still run.
            opportunitiesApi.demandCountry(country, code)
        }

        // 2) Contrôle TTL ~ 1/jour minimum pour ce pays
        val last = repository.latestOpportunityFetch(country) ?: 0L
        val now = System.currentTimeMillis()
        // The fetch is due once at least 24 hours (86400000 ms) have passed since the last one.
        val tooOld = (now - last) >= TimeUnit.DAYS.toMillis(1)

        if (tooOld) {
            // 3) Récupérer la liste filtrée (serveur)
            val localCode = repository.observeUserCode().first().orEmpty()
            // The server fetch needs both a stored user code and a configured API URL. This one
            // uses the raw code, unlike the hashed code sent to the demand call.
            if (localCode.isNotBlank() && MoneywiseConfig.hasApiUrl) {
                // A failed or empty fetch leaves the existing cache as it is instead of wiping it.
                val list = runCatching { opportunitiesApi.fetchOpportunities(country, localCode) }.getOrDefault(emptyList())
                if (list.isNotEmpty()) {
                    repository.replaceOpportunityCache(country, list)
                }
            }
        }

        // FX du jour (si nécessaire)
        runCatching { repository.ensureFxRatesForToday() }

        // Compute USD conversion hint if default currency is not USD
        var fxUsdHintComputed: String? = null
        // The hint stays null when the default currency is USD or when the conversion returns
        // null, and the update below then clears any earlier hint.
        run {
            val base = repository.defaultCurrency()
            if (!base.isoCode.equals("USD", ignoreCase = true)) {
                val oneUsdMinor = 100L // 1.00 USD in minor units (2 decimals standard)
                // Converts one USD, written as 100 minor units with two decimals, into the default
                // currency's own minor units.
                val converted = repository.convertMinor(oneUsdMinor, fromCode = "USD", toCode = base.isoCode, fromMinorUnits = 2, toMinorUnits = base.minorUnits)
                if (converted != null) {
                    // Scales minor units back to whole units. For example, 60550 with two minor
                    // units gives 60550 / 100 = 605.5.
                    val value = converted.toDouble() / pow10(base.minorUnits)
                    fxUsdHintComputed = "1 USD ≈ $value ${base.isoCode}"
                }
            }
        }
        _ui.update { it.copy(fxHint = fxUsdHintComputed) }
    }

    /**
     * Rebuilds every derived part of the state from the repository and use cases in one pass, then
     * writes it in a single update that also clears loading.
     */
    private suspend fun refreshPlan() {
        // Captured before the reload so an open editor can be rebuilt from the new summary at the
        // end.
        val editing = _ui.value.editor?.lineId
        _ui.update { it.copy(loading = true) }

        val snapshot: DashboardSnapshot = observeDashboard().first()
        // Only commitments in the default currency take part in the forecast, cushion, series and
        // obligations. Commitments in other currencies are left out, not converted.
        val commitments = repository.commitments()
            .filter { it.currencyCode == snapshot.defaultCurrency.isoCode }
        // Calendar.MONTH is zero-based, so 1 is added to get months 1 through 12.
        val month = Calendar.getInstance().get(Calendar.MONTH) + 1
        val forecast = forecastCash(
            snapshot.monthIncomeMinor,
            snapshot.monthExpenseMinor,
            commitments,
            month,
            snapshot.monthBalanceMinor,
            snapshot.defaultCurrency.isoCode
        )

        // Matelas de sécurité. Calculé avec le solde disponible réel.
        val safety = safetyCushion(snapshot.monthBalanceMinor, commitments)

        // Accès aux opportunités = licence active ET matelas atteint.
        val licenseUntil = repository.observeLicenseActiveUntil().first()
        // A null expiry counts as 0, so the license is active only when a stored expiry is later
        // than now.
        val licenseActive = (licenseUntil ?: 0L) > System.currentTimeMillis()
        val country = repository.observeCountryCode().first().orEmpty()
        val opportunities = repository.observeOpportunities(country).first()
        // Opportunities are matched only when the license is active and the cushion is reached. In
        // every other case the list is empty.
        val matched = if (licenseActive && safety.ready) {
            matchOpportunities(opportunities, availableSavingsMinor = snapshot.monthBalanceMinor)
        } else emptyList()

        // Historique réel pour la tendance (les 3 derniers mois calendaires).
        val actuals = (2 downTo 0).map { back ->
            val cal = Calendar.getInstance().apply { add(Calendar.MONTH, -back) }
            val y = cal.get(Calendar.YEAR)
            val m = cal.get(Calendar.MONTH) + 1
            val pair = repository.monthIncomeExpense(y, m, LedgerScope.ALL)
            BuildCashSeriesUseCase.MonthActual(y, m, pair.first, pair.second)
        }
        val series = buildSeries(
            startingBalanceMinor = (snapshot.monthBalanceMinor - snapshot.monthIncomeMinor + snapshot.monthExpenseMinor).coerceAtLeast(0L),
            monthActuals = actuals,
            commitments = commitments,
            horizonMonths = 6
        )

        // Budget annuel : lignes du ménage.
        val budgetLines = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
        // The summary pairs the constructor-time year with the current month.
        val budgetSummary = loadBudget(year, month, budgetLines)

        // Checklist du mois : fenêtre calendaire courante (pas celle du cycle budgétaire).
        val monthKey = "%04d-%02d".format(year, month)
        val (monthFrom, monthTo) = PeriodRanges.monthRange(year, month)
        val instDue = repository.observeInstallmentsDue(monthFrom, monthTo).first()
        val acks = repository.observeObligationAcks(monthKey).first()
        // Always an empty map here, so buildObligations receives no acquitted flags from this
        // class.
        val acquittedFlags = emptyMap<Long, String>()
        val tontineGroups = evdalia.observeGroups().first()
        val obligations = buildObligations(
            snapshot, commitments, instDue, acks, acquittedFlags, year, month, evdaliaGroups = tontineGroups
        )
        // Tontine payouts from the forecast are added to the month's income before the
        // remaining-to-live amount is computed.
        val toLive = computeRemaining(
            monthIncomeMinor = snapshot.monthIncomeMinor + forecast.tontinePayoutMinor,
            monthExpenseMinor = snapshot.monthExpenseMinor,
            obligations = obligations
        )

        // Hiérarchie des lignes pour l'éditeur.
        val groups = repository.observeCategoryGroups().first()
        // Only active expense categories are offered in the editor.
        val cats = repository.observeCategories().first().filter { it.kind == CategoryKind.EXPENSE && !it.archived }
        // Only the count of orphans is kept here. The editor loads its own orphan list in
        // loadEditorState.
        val orphans = repository.listOrphanExpenses(year)

        _ui.update {
            it.copy(
                loading = false,
                premiumActive = licenseActive,
                cushionReady = safety.ready,
                cushionRequiredMinor = safety.cushionRequiredMinor,
                remainingToLiveMinor = toLive.remainingMinor,
                currency = snapshot.defaultCurrency,
                series = series,
                budgetSummary = budgetSummary,
                groups = groups,
                categories = cats,
                orphanCount = orphans.size,
                matched = matched,
                payUrlMissing = !MoneywiseConfig.hasPayUrl
            )
        }
        // Si on éditait une ligne, on recharge son état.
        if (editing != null) loadEditorState(editing)
    }

    /**
     * The draft setters feed saveBudgetLine, which parses and validates the text only when saving.
     */
    fun onDraftTitle(v: String) = _ui.update { it.copy(draftTitle = v) }

    fun onDraftAmount(v: String) = _ui.update { it.copy(draftAmount = v) }

    fun onDraftGroup(id: Long?) = _ui.update { it.copy(draftGroupId = id) }

    fun onDraftKind(kind: BudgetLineKind) = _ui.update { it.copy(draftKind = kind) }

    /** Ouvre l’éditeur pour [lineId]. */
    fun openLineEditor(lineId: Long) {
        // Builds the editor asynchronously, because it reads lines, orphans and linked counts from
        // the repository.
        viewModelScope.launch {
            loadEditorState(lineId)
        }
    }

    /** Prépare l’éditeur : postes enfants, dépenses orphelines avec suggestions et nombre de transactions liées. */
    private suspend fun loadEditorState(lineId: Long) {
        // Returns without opening anything when the plan has not loaded or the id is not a
        // top-level line of the summary. Posts are found only as children.
        val summary = _ui.value.budgetSummary ?: return
        val exec = summary.lines.firstOrNull { it.line.id == lineId } ?: return
        val currency = _ui.value.currency ?: repository.defaultCurrency()

        val lines = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
        val orphans = repository.listOrphanExpenses(year)
        val categories = _ui.value.categories
        // Maps each category id to its group id. Categories without a group are left out, so
        // suggestions cannot match them by group.
        val groupByCategory = categories.mapNotNull { c -> c.groupId?.let { c.id to it } }.toMap()
        val suggestions =
            suggestOrphanMatches.withCategoryGroups(orphans, lines, groupByCategory).associateBy { it.transactionId }

        // Only direct children are counted, together with the envelope itself, when counting
        // linked transactions.
        val descendantIds = exec.children.map { it.line.id }
        val linkedCount = repository.countLinkedTransactions(listOf(lineId) + descendantIds, year)

        // The state is rebuilt from scratch, so post drafts, editingPostId, busy and
        // delete-blocked flags from any earlier editor state are not carried over.
        _ui.update { state ->
            val editor = BudgetEditorState(
                lineId = lineId,
                title = exec.line.title,
                amountText = formatMinorPlain(exec.line.plannedMinor, currency.minorUnits),
                kind = exec.line.kind,
                groupId = exec.line.groupId,
                posts = exec.children.map { child ->
                    BudgetPostUi(
                        id = child.line.id,
                        title = child.line.title,
                        plannedMinor = child.line.plannedMinor,
                        categoryId = child.line.categoryId,
                        groupId = child.line.groupId,
                        executedMinor = child.executedMinor,
                    )
                },
                orphans = orphans.map { tx ->
                    val hint = suggestions[tx.id]
                    // Orphans without a suggestion get a null target and OrphanMatchReason.NONE.
                    OrphanExpenseUi(
                        id = tx.id,
                        amountMinor = tx.amountMinor,
                        note = tx.note,
                        categoryId = tx.categoryId,
                        occurredAtEpochMs = tx.occurredAtEpochMs,
                        suggestedLineId = hint?.suggestedBudgetLineId,
                        reason = hint?.reason ?: OrphanMatchReason.NONE,
                    )
                },
                linkedCount = linkedCount,
            )
            // This replaces any editor that was already open.
            state.copy(editor = editor)
        }
    }

    /**
     * Closing drops every unsaved edit, because the editor state lives only in _ui.
     */
    fun closeLineEditor() = _ui.update { it.copy(editor = null) }

    /**
     * The editor setters go through updateEditor, so they do nothing while no editor is open.
     */
    fun onEditorTitle(v: String) = updateEditor { it.copy(title = v) }

    fun onEditorAmount(v: String) = updateEditor { it.copy(amountText = v) }

    fun onEditorKind(kind: BudgetLineKind) = updateEditor { it.copy(kind = kind) }

    fun onEditorGroup(id: Long?) = updateEditor { it.copy(groupId = id) }

    fun onPostDraftTitle(v: String) = updateEditor { it.copy(postDraftTitle = v) }

    fun onPostDraftAmount(v: String) = updateEditor { it.copy(postDraftAmount = v) }

    fun onPostDraftCategory(id: Long?) = updateEditor { it.copy(postDraftCategoryId = id) }

    /**
     * Copies an existing post into the post draft fields and sets editingPostId, which makes
     * savePost update that post instead of adding one.
     */
    fun startEditPost(post: BudgetPostUi) {
        // Does nothing until a currency is known, because the amount text depends on its minor
        // units.
        val cur = _ui.value.currency ?: return
        updateEditor {
            it.copy(
                postDraftTitle = post.title,
                postDraftAmount = formatMinorPlain(post.plannedMinor, cur.minorUnits),
                postDraftCategoryId = post.categoryId,
                editingPostId = post.id,
            )
        }
    }

    /**
     * Clearing editingPostId turns the next savePost back into an add.
     */
    fun cancelEditPost() {
        updateEditor {
            it.copy(
                postDraftTitle = "",
                postDraftAmount = "",
                postDraftCategoryId = null,
                editingPostId = null,
            )
        }
    }

    /**
     * Saves the envelope's title, amount, kind and group, always clearing its category.
     */
    fun saveEnvelope() {
        viewModelScope.launch {
            val editor = _ui.value.editor ?: return@launch
            val currency = _ui.value.currency ?: repository.defaultCurrency()
            // An unparseable amount or a blank title returns silently, without setting busy or
            // showing any message.
            val minor = parseAmountToMinor(editor.amountText, currency.minorUnits) ?: return@launch
            val title = editor.title.trim()
            if (title.isBlank()) return@launch
            updateEditor { it.copy(busy = true) }
            repository.updateBudgetLine(
                UpdateBudgetLine(
                    id = editor.lineId,
                    title = title,
                    groupId = editor.groupId,
                    categoryId = null,
                    plannedMinor = minor,
                    kind = editor.kind,
                ),
            )
            // Refreshing rebuilds the editor, which brings the busy flag back to the fresh state's
            // value.
            refreshPlan()
        }
    }

    /**
     * Adds a new child post under the open envelope, or updates the post chosen through
     * startEditPost.
     */
    fun savePost() {
        viewModelScope.launch {
            val editor = _ui.value.editor ?: return@launch
            val currency = _ui.value.currency ?: repository.defaultCurrency()
            val minor = parseAmountToMinor(editor.postDraftAmount, currency.minorUnits) ?: return@launch
            val title = editor.postDraftTitle.trim()
            if (title.isBlank()) return@launch
            val categoryId = editor.postDraftCategoryId
            val category = _ui.value.categories.firstOrNull { it.id == categoryId }
            // The post belongs to its category's group when it has one, otherwise to the envelope's group.
            val parentGroupId = category?.groupId ?: editor.groupId
            updateEditor { it.copy(busy = true) }
            // A post always takes the envelope's current kind from the editor, not a kind of its
            // own.
            if (editor.editingPostId != null) {
                repository.updateBudgetLine(
                    UpdateBudgetLine(
                        id = editor.editingPostId,
                        title = title,
                        groupId = parentGroupId,
                        categoryId = categoryId,
                        plannedMinor = minor,
                        kind = editor.kind,
                    ),
                )
            } else {
                repository.addBudgetLine(
                    NewBudgetLine(
                        year = year,
                        title = title,
                        groupId = parentGroupId,
                        categoryId = categoryId,
                        plannedMinor = minor,
                        currencyCode = currency.isoCode,
                        ledgerScope = LedgerScope.HOUSEHOLD,
                        kind = editor.kind,
                        parentId = editor.lineId,
                    ),
                )
            }
            refreshPlan()
        }
    }

    /**
     * Removes a post through deactivation.
     */
    fun deletePost(postId: Long) {
        viewModelScope.launch {
            updateEditor { it.copy(busy = true) }
            // A blocked or missing post only clears busy. No count or message is shown for posts,
            // unlike deleteEnvelope.
            when (repository.deactivateBudgetLine(postId)) {
                DeactivateBudgetResult.Ok -> refreshPlan()
                is DeactivateBudgetResult.Blocked ->
                    updateEditor { it.copy(busy = false) }
                DeactivateBudgetResult.NotFound ->
                    updateEditor { it.copy(busy = false) }
            }
        }
    }

    /**
     * Supprime l'enveloppe en cours d'édition. Bloquée si elle porte des dépenses liées.
     */
    fun deleteEnvelope() {
        viewModelScope.launch {
            val state = _ui.value.editor ?: return@launch
            // Clears any earlier blocked message before trying again.
            updateEditor { it.copy(deleteBlocked = false, busy = true) }
            when (val result = repository.deactivateBudgetLine(state.lineId)) {
                DeactivateBudgetResult.Ok -> {
                    _ui.update { it.copy(editor = null) }
                    refreshPlan()
                }

                is DeactivateBudgetResult.Blocked -> updateEditor {
                    it.copy(
                        deleteBlocked = true,
                        deleteBlockedCount = result.linkedTransactionCount,
                        busy = false,
                    )
                }

                // A line that is already gone is handled like a successful delete: the editor
                // closes and the plan refreshes.
                DeactivateBudgetResult.NotFound -> {
                    _ui.update { it.copy(editor = null) }
                    refreshPlan()
                }
            }
        }
    }

    /**
     * Rattache une dépense orpheline à une enveloppe via
     * [FinanceRepository.assignTransactionsToBudgetLine].
     */
    fun assignOrphan(transactionId: Long, budgetLineId: Long) {
        // Refreshing afterwards rebuilds the open editor, so its orphan list and linked count are
        // re-read from the repository.
        viewModelScope.launch {
            updateEditor { it.copy(busy = true) }
            repository.assignTransactionsToBudgetLine(listOf(transactionId), budgetLineId)
            refreshPlan()
        }
    }

    /** Rattache un orphelin à son enveloppe suggérée. */
    fun assignOrphanToSuggested(orphan: OrphanExpenseUi) {
        // Orphans with no suggestion are ignored.
        val target = orphan.suggestedLineId ?: return
        assignOrphan(orphan.id, target)
    }

    /** Rattache toutes les dépenses orphelines ayant une suggestion. */
    fun assignAllSuggestedOrphans() {
        viewModelScope.launch {
            val editor = _ui.value.editor ?: return@launch
            // Keeps only orphans that have a suggested line, as pairs of transaction id and line
            // id.
            val assignable = editor.orphans.mapNotNull { o -> o.suggestedLineId?.let { o.id to it } }
            // Returns before setting busy when there is nothing to assign.
            if (assignable.isEmpty()) return@launch
            updateEditor { it.copy(busy = true) }
            // Regroupe par enveloppe cible : une affectation en lot par enveloppe.
            assignable.groupBy({ it.second }, { it.first }).forEach { (lineId, txIds) ->
                repository.assignTransactionsToBudgetLine(txIds, lineId)
            }
            refreshPlan()
        }
    }

    /** Crée une ligne de budget dans l'année cible à partir du brouillon saisi. */
    fun saveBudgetLine() {
        // Adds a top-level line from the draft fields: the positional nulls are the category and
        // the parent, so the new line has neither.
        viewModelScope.launch {
            val state = _ui.value
            val currency = state.currency ?: repository.defaultCurrency()
            // An invalid amount or a blank title returns silently and keeps the draft.
            val planned = parseAmountToMinor(state.draftAmount, currency.minorUnits) ?: return@launch
            val title = state.draftTitle.trim()
            if (title.isBlank()) return@launch
            repository.addBudgetLine(
                NewBudgetLine(
                    year = year,
                    title = title,
                    groupId = state.draftGroupId,
                    null,
                    plannedMinor = planned,
                    currencyCode = currency.isoCode,
                    ledgerScope = LedgerScope.HOUSEHOLD,
                    kind = state.draftKind,
                    null,
                ),
            )
            // Clears title, amount and group after saving, but keeps draftKind for the next line.
            _ui.update { it.copy(draftTitle = "", draftAmount = "", draftGroupId = null) }
            refreshPlan()
        }
    }

    // Creates the missing top-level envelopes of the suggestion, then up to six
    // sub-lines per envelope that do not exist yet under it.
    fun suggestBudgetEnvelopes() {
        // The suggestion is built from the year's all-scope dashboard: totals by category and
        // year-to-date income.
        viewModelScope.launch {
            val dashboard = observeDashboard.annual(year, LedgerScope.ALL, null).first()
            val categoryGroups = repository.observeCategoryGroups().first()
            val currency = repository.defaultCurrency()
            val lines = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
            val envelopes = suggestBudget(
                year = year,
                currencyCode = currency.isoCode,
                totals = dashboard.totalsByCategory,
                groups = categoryGroups,
                labelOf = { cat -> appContext.categoryLabel(cat) },
                incomeMinor = dashboard.ytdIncomeMinor
            )
            // Only one top-level envelope per kind is created. A suggested envelope whose kind
            // already has one is mapped to that existing line instead.
            val existingTopKinds = lines.filter { it.parentId == null }.map { it.kind }.toSet()
            val kindParentId = mutableMapOf<BudgetLineKind, Long>()
            for (env in envelopes) {
                if (env.kind in existingTopKinds) {
                    lines.firstOrNull { it.parentId == null && it.kind == env.kind }?.let {
                        kindParentId[env.kind] = it.id
                    }
                    continue
                }
                // addBudgetLine returns the created line, and its id becomes the parent for that
                // kind's posts.
                val top = repository.addBudgetLine(
                    NewBudgetLine(
                        year = year,
                        title = env.title,
                        groupId = null,
                        categoryId = null,
                        plannedMinor = env.plannedMinor,
                        currencyCode = currency.isoCode,
                        ledgerScope = LedgerScope.HOUSEHOLD,
                        kind = env.kind,
                        parentId = null
                    )
                )
                kindParentId[env.kind] = top.id
            }
            val refreshed = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
            // Re-reading overwrites the map with the stored top-level lines, so when several share
            // a kind, the last one in the list is the parent used.
            refreshed.filter { it.parentId == null }.forEach { kindParentId[it.kind] = it.id }
            for (env in envelopes) {
                val parentId = kindParentId[env.kind] ?: continue
                // At most the first six posts of each envelope are considered.
                for (post in env.posts.take(6)) {
                    // A post already exists when a child of the same parent has the same category
                    // or the same title, compared without case.
                    val exists = refreshed.any {
                        it.parentId == parentId &&
                            (it.categoryId == post.categoryId || it.title.equals(post.title, ignoreCase = true))
                    }
                    if (exists) continue
                    // Posts with zero or negative planned amounts are not created.
                    if (post.plannedMinor <= 0) continue
                    repository.addBudgetLine(
                        NewBudgetLine(
                            year = year,
                            title = post.title,
                            groupId = post.groupId,
                            categoryId = post.categoryId,
                            plannedMinor = post.plannedMinor,
                            currencyCode = currency.isoCode,
                            ledgerScope = LedgerScope.HOUSEHOLD,
                            kind = env.kind,
                            parentId = parentId
                        )
                    )
                }
            }
            refreshPlan()
        }
    }

    /**
     * Typing a new code clears the last activation result.
     */
    fun onActivationDraft(value: String) {
        _ui.update { it.copy(activationDraft = value, activationMessage = null) }
    }

    fun openPayment() {
        viewModelScope.launch {
            val sponsor = repository.observeSponsorCode().first()
            // Passes the stored sponsor code, which may be null, to the payment page.
            licenseGateway.openPaymentPage(sponsorCode = sponsor)
        }
    }

    fun refreshLicense() {
        viewModelScope.launch {
            // The plan is refreshed after the status check so that premiumActive and matched
            // opportunities reflect the new license.
            licenseGateway.refreshLicenseStatus()
            refreshPlan()
        }
    }

    fun redeemActivation() {
        viewModelScope.launch {
            val code = _ui.value.activationDraft.trim()
            if (code.isBlank()) return@launch
            // A thrown error is counted as a failed redemption.
            val ok = runCatching { licenseGateway.redeemActivationCode(code) }.getOrElse { false }
            _ui.update {
                // Stores one of two fixed tokens, which screens read as the activation result.
                it.copy(activationMessage = if (ok) "ok" else "fail")
            }
            if (ok) {
                // A successful redemption refreshes the plan so the newly active license takes
                // effect.
                refreshPlan()
            }
        }
    }

    /**
     * Applies transform only when an editor is open. Otherwise the state is returned unchanged, so
     * editor callbacks are harmless after the editor closes.
     */
    private fun updateEditor(transform: (BudgetEditorState) -> BudgetEditorState) {
        _ui.update { state ->
            val current = state.editor ?: return@update state
            state.copy(editor = transform(current))
        }
    }

    /**
     * Formats minor units as plain decimal text without grouping: 12345 with 2 units gives
     * "123.45", 1250 gives "12.5", and 1200 gives "12".
     */
    private fun formatMinorPlain(amountMinor: Long, minorUnits: Int): String {
        // Currencies without decimals print the raw value.
        if (minorUnits <= 0) return amountMinor.toString()
        var scale = 1L
        repeat(minorUnits.coerceIn(0, 6)) { scale *= 10L }
        val units = amountMinor / scale
        // Integer division truncates toward zero, so the sign stays on units and the fraction is
        // taken as an absolute value.
        val fraction = abs(amountMinor % scale)
        if (fraction == 0L) return units.toString()
        // Negative amounts below one whole unit would otherwise lose their sign.
        val sign = if (amountMinor < 0L && units == 0L) "-" else ""
        return sign + "%d.%0${minorUnits}d".format(units, fraction).trimEnd('0').trimEnd('.')
    }

    /**
     * Returns 10 to the given power as a Double, with the exponent limited to 0 through 6. For
     * example, 2 gives 100.0.
     */
    private fun pow10(exp: Int): Double {
        val pow = exp.coerceIn(0, 6)
        var v = 1.0
        repeat(pow) { v *= 10.0 }
        return v
    }
}
