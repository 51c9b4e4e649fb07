/*
 * Turns stored budget data and live form input into the immutable view states that screens render,
 * and computes access data for pro and trial features. The planning builder picks a zone and
 * filters the base and custom tracks to it. It then ranks those tracks against the review's focus
 * and the risk tolerance. The entry builder unpacks its grouped tuples, then derives several
 * values from local history: a projected balance, ranked category suggestions, quick amounts,
 * recent entries and the remaining split amount. These builders read the wall clock and the device
 * Calendar, so results depend on the current time and time zone.
 */
package app.ui.compose

import app.budget2.BudgetSnapshot
import app.budget3.EntryHistoryItem
import app.budget3.EntrySuggestions
import app.budget3.RankedTrack
import app.budget3.RecentEntry
import app.budget3.RecommendationLevel
import app.entry.BudgetViewModel
import app.entry.EntryUiState
import app.entry.FormState
import app.entry.Quadruple
import app.finance.Access
import app.finance.BudgetLine
import app.finance.Category
import app.finance.Commitment
import app.finance.Currency
import app.finance.DafFocus
import app.finance.LedgerEntry
import app.finance.MoneyAccount
import app.finance.MoneyTransaction
import app.finance.Priority
import app.finance.ProPricing
import app.finance.Reminder
import app.finance.SavingsCircle
import app.finance.EvdaliaGroup
import app.finance.TransactionRow
import app.finance.TransactionType
import app.ui.AccountSummary
import app.util.SubscriptionParser
import app.util.categoryLabel
import app.util.parseMinorAmount
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale

private suspend fun DashboardViewModel.buildDafUiState(
    state: DafState,
    bundle: TrackBundle,
    reviewed: Set<String>,
    options: DafUiOptions
): DafUiState {
    val currency = state.currency
    val review = state.review
    val zone = budgetCalculator.findZone(bundle.country, currency.code, bundle.catalog?.zones ?: emptyList())
    val baseTracks = bundle.catalog?.tracks ?: emptyList()
    val customTracks = bundle.customTracks.map { it.second }
    // Month is zero-padded to two digits so that month 3 produces the same "-03|" prefix as the
    // stored review keys.
    val monthKey = String.format("%04d-%02d", review.year, review.month)
    // Keys look like "yyyy-MM|trackId"
    val reviewedTrackIds = reviewed.filter { it.startsWith(monthKey + "|") }
        .map { it.substringAfter("|", it) }
        .toSet()
    val zoneCode = zone?.code
    val focus = review.focus
    val riskTolerance = bundle.riskTolerance
    // When no zone is found, every track passes; otherwise a track must list the zone code or be
    // marked global.
    val rankedTracks = (baseTracks + customTracks)
        .filter { zoneCode == null || it.zoneCodes.contains(zoneCode) || it.global }
        .map { track ->
            val longAndSafe = track.horizon >= 4 && track.risk <= 2
            // A cushion or debt focus takes precedence, so the risk tolerance check runs only
            // without those focuses. Under BUILD_CUSHION, a long, low-risk track is RECOMMENDED
            // and any other track is CUSHION_FIRST.
            val level = when {
                focus == DafFocus.BUILD_CUSHION ->
                    if (longAndSafe) RecommendationLevel.RECOMMENDED else RecommendationLevel.CUSHION_FIRST
                focus == DafFocus.REPAY_EXPENSIVE_DEBT ->
                    if (longAndSafe) RecommendationLevel.OK else RecommendationLevel.DEBT_FIRST
                track.risk > riskTolerance -> RecommendationLevel.TOO_RISKY
                else -> RecommendationLevel.RECOMMENDED
            }
            RankedTrack(track, level)
        }
        .sortedWith(compareBy { it.level.ordinal })
    // Maps each custom track id to the first element of its pair; if ids repeat, the later pair
    // wins.
    val envelopes = bundle.customTracks.associate { it.second.id to it.first }
    return DafUiState(
        screen = options.screen,
        year = review.year,
        month = review.month,
        currency = currency,
        review = review,
        settings = state.settings,
        ristourne = state.ristourne,
        dreamGoal = state.dreamGoal,
        dreamContext = state.dreamContext,
        dreamPlan = state.dreamPlan,
        lifeGoal = state.lifeGoal,
        completedGoalIds = state.completedGoalIds,
        history = state.history,
        country = bundle.country,
        reviewedTrackIds = reviewedTrackIds,
        zone = zone,
        rankedTracks = rankedTracks,
        envelopes = envelopes,
        dismissedIds = bundle.dismissedIds,
        riskTolerance = bundle.riskTolerance,
        isPro = options.isPro,
        labs = options.labs,
        dialog = options.dialog,
        proOffer = options.proOffer,
        tab = options.tab
    )
}

private fun BudgetViewModel.buildEntryUiState(
    flags: Triple<Boolean, Boolean, BudgetSnapshot?>,
    form: FormState,
    data: Triple<List<Category>, List<BudgetLine>, List<TransactionRow>>,
    lookups: Quadruple<String, List<Currency>, List<Commitment>, List<MoneyAccount>>
): EntryUiState {
    val loading = flags.first
    val saving = flags.second
    var snapshot = flags.third
    val categories = data.first
    val lines = data.second
    val rows = data.third
    val defaultCurrencyCode = lookups.first
    val currencies = lookups.second
    val commitments = lookups.third
    val accounts = lookups.fourth
    // An explicit currency choice in the form overrides the default code.
    val currencyCode = form.selectedCurrencyCode ?: defaultCurrencyCode
    val incomeSplit = form.incomeSplit
    val categoryId = form.categoryId
    val kind = form.kind

    // This falls back from the selected code to the default code and then to the first currency,
    // so it is null only when the list is empty.
    val currency = currencies.firstOrNull { it.code == currencyCode }
        ?: currencies.firstOrNull { it.code == defaultCurrencyCode }
        ?: currencies.firstOrNull()

    // Only rows without a remoteId feed the suggestion history.
    val history = rows.filter { it.transaction.remoteId == null }.map { row ->
        val transaction = row.transaction
        EntryHistoryItem(
            transaction.categoryId,
            row.category.kind,
            transaction.amountMinor,
            transaction.dateMs,
            transaction.note
        )
    }

    // This is null when no currency exists or the amount text cannot be parsed, which disables the
    // projection and the amount-similarity scoring.
    val amount = if (currency != null) parseMinorAmount(currency.decimals, form.amountText) else null
    val selectedCategory = categories.firstOrNull { categoryId != null && it.id == categoryId }
    val isEditing = form.editingTransactionId != null || form.editingRemoteId != null

    val now = System.currentTimeMillis()
    val today = Calendar.getInstance()
    val entryDate = Calendar.getInstance()
    entryDate.timeInMillis = form.dateMs

    // Balance after this entry, only for a fresh entry in the snapshot's current month and currency
    var projectedBalance: Long? = null
    if (snapshot != null) {
        val month = snapshot.month
        val year = snapshot.year
        // Calendar.MONTH counts from zero, hence the +1 on both the current date and the entry
        // date before comparing with the snapshot month.
        if (isEditing || amount == null || snapshot.currencyCode != currency?.code ||
            year != today.get(Calendar.YEAR) || month != today.get(Calendar.MONTH) + 1 ||
            entryDate.get(Calendar.YEAR) != year || entryDate.get(Calendar.MONTH) + 1 != month
        ) {
            snapshot = null
        }
        if (snapshot != null) {
            val balance = snapshot.balance
            // This cannot be null here, because a null amount cleared the snapshot above. For
            // example, a balance of 20000 becomes 25000 for an income of 5000 and 15000 for an
            // expense of 5000.
            val value = amount!!
            projectedBalance = if (kind == TransactionType.INCOME) value + balance else balance - value
        }
    }

    val candidates = categories.filter { it.kind == kind && !it.archived }
    val nowCalendar = Calendar.getInstance()
    nowCalendar.timeInMillis = now
    val hour = nowCalendar.get(Calendar.HOUR_OF_DAY)
    // Score categories by recency, similar amount and similar time of day
    val scores = HashMap<Long, Double>()
    for (item in history.filter { it.type == kind }) {
        var elapsed = now - item.dateMs
        if (elapsed < 0L) {
            elapsed = 0L
        }
        // Recency decays with whole elapsed days: the same day scores 1.0 and 45 days scores about
        // 0.37. Future-dated entries count as zero days old.
        var score = Math.exp(-(elapsed / 86400000L).toDouble() / 45.0)
        if (amount != null && amount > 0L && item.amountMinor > 0L) {
            // Amount similarity adds 1.5 × exp(-2·|ln ratio|): an equal amount adds 1.5, and a
            // double or half amount adds about 0.375.
            score = Math.exp(-Math.abs(Math.log(amount.toDouble() / item.amountMinor)) * 2.0) * 1.5 + score
        }
        val at = Calendar.getInstance()
        at.timeInMillis = item.dateMs
        val hourDiff = Math.abs(at.get(Calendar.HOUR_OF_DAY) - hour)
        // Hour distance wraps around midnight: 23h versus 1h gives 22, then min(22, 2) = 2, which
        // still earns the 0.4 bonus.
        if (Math.min(hourDiff, 24 - hourDiff) <= 2) {
            score += 0.4
        }
        // Scores add up per category, so a category used often builds a higher total than one used
        // once.
        scores[item.categoryId] = (scores[item.categoryId] ?: 0.0) + score
    }
    // Categories without history score 0 and keep their original order after the scored ones.
    val suggestedCategories = candidates.sortedWith(compareByDescending { scores[it.id] ?: 0.0 })

    val hasEnoughHistory = history.count { it.type == kind } >= 3

    // Unit is 10^decimals, with decimals clamped to 0..6. With 2 decimals the unit is 100, so a
    // preset of 5 becomes 500 minor units.
    val decimals = (currency?.decimals ?: 0).coerceIn(0, 6)
    var unit = 1L
    for (i in 0 until decimals) {
        unit *= 10L
    }
    // Keeps amounts entered at least twice, most frequent first, and at most four of them.
    val frequentAmounts = history.filter { it.type == kind && it.amountMinor > 0L }
        .groupingBy { it.amountMinor }
        .eachCount()
        .entries
        .sortedWith(compareByDescending { it.value })
        .filter { it.value >= 2 }
        .map { it.key }
        .take(4)
    // History amounts come before the scaled presets, so presets fill only the slots left. The
    // four chosen are then shown in ascending order.
    val quickAmounts = (frequentAmounts + EntrySuggestions.quickAmounts.map { it * unit })
        .distinct()
        .take(4)
        .sorted()

    // Lists the newest expenses, keeping one per category and amount pair, up to three. The label
    // prefers a trimmed note of 1 to 24 characters, then the category label, then an empty string.
    val recentEntries = history.filter { it.type == TransactionType.EXPENSE }
        .sortedWith(compareByDescending { it.dateMs })
        .distinctBy { Pair(it.categoryId, it.amountMinor) }
        .take(3)
        .map { item ->
            val label = item.note?.trim()?.takeIf { it.length in 1..24 }
                ?: categories.firstOrNull { it.id == item.categoryId }?.let { categoryLabel(context, it) }
                ?: ""
            RecentEntry(item.categoryId, item.type, item.amountMinor, label)
        }

    // Split income spreads the amount across parts, so no single projected balance is shown.
    if (incomeSplit && kind == TransactionType.INCOME) {
        projectedBalance = null
    }
    val splitIncome = incomeSplit && kind == TransactionType.INCOME

    // Salary and rent entries do not count in the budget unless the user said otherwise
    val affectsBudget = form.affectsBudget ?: if (selectedCategory != null) {
        // An explicit form value wins over this rule. Without a selected category the result is
        // true. A SALARY code or one containing SALAIRE gives false. Otherwise the code, label and
        // keywords are searched for RENT or LOYER.
        val code = selectedCategory.code.uppercase(Locale.ROOT)
        if (code != "SALARY" && !code.contains("SALAIRE")) {
            val text = (code + " " + selectedCategory.label + " " + (selectedCategory.keywords ?: ""))
                .uppercase(Locale.ROOT)
            !text.contains("RENT") && !text.contains("LOYER")
        } else {
            false
        }
    } else {
        true
    }

    // Essential status is only computed for new entries; editing always yields false.
    val isEssential = if (selectedCategory != null && !isEditing) {
        EntrySuggestions.essentialCodes.contains(selectedCategory.code.uppercase(Locale.ROOT)) ||
            selectedCategory.priority == Priority.CRITICAL
    } else {
        false
    }
    val hasMultipleAccounts = accounts.size > 1

    // Amount left after the split parts
    val remainingSplit = if (currency != null) {
        // Unparsable split parts count as zero: a total of 10000 with parts 3000 and "abc" leaves
        // 7000. The result can go negative and is null when the total does not parse.
        val currencyDecimals = currency.decimals
        parseMinorAmount(currencyDecimals, form.amountText)?.let { total ->
            val parts = form.splitIds.map { id ->
                form.splitAmounts[id]?.let { parseMinorAmount(currencyDecimals, it) }
            }
            total - parts.sumOf { it ?: 0L }
        }
    } else {
        null
    }

    // Only active, unsettled commitments in the entry's currency are offered.
    val openCommitments = commitments.filter {
        it.active && it.settledAt == null && it.currencyCode == currency?.code
    }

    // Arguments are positional, so their order must match the EntryUiState constructor exactly.
    return EntryUiState(
        form.mode,
        form.showDatePicker,
        saving,
        form.showNote,
        suggestedCategories,
        hasEnoughHistory,
        quickAmounts,
        recentEntries,
        projectedBalance,
        isEssential,
        hasMultipleAccounts,
        form.note,
        form.noteExpanded,
        form.isRecurring,
        loading,
        form.searchQuery,
        form.showCalculator,
        form.amountText,
        form.calculatorExpression,
        form.kind,
        form.recurrence,
        categories,
        lines,
        form.categoryId,
        form.splitIds,
        form.splitEnabled,
        form.splitAmounts,
        remainingSplit,
        form.showAccountPicker,
        form.editingRemoteId,
        form.repeatRule,
        openCommitments,
        form.accountId,
        form.showDeleteDialog,
        form.showDiscardDialog,
        form.showCategorySheet,
        form.showAccountSheet,
        form.attachments,
        currency,
        currencies,
        form.dateMs,
        form.showCurrencySheet,
        form.showSplitSheet,
        form.showRecurrenceSheet,
        form.showDateSheet,
        form.showTimeSheet,
        form.showNoteSheet,
        form.showTagSheet,
        form.tagText,
        form.editingTransactionId,
        accounts,
        form.duplicatedFromId,
        form.errorMessage,
        splitIncome,
        affectsBudget,
        form.focus,
        form.showFocusHint
    )
}

/**
 * A transaction is related if it is linked to the group's savings circle or its note mentions
 * "evdalia" or "cotisation" in any case. Without a matching circle, only the note test applies.
 */
internal fun buildAccountSummary(
    group: EvdaliaGroup,
    lines: List<BudgetLine>,
    transactions: List<MoneyTransaction>,
    circles: List<SavingsCircle>,
    reminders: List<Reminder>
): AccountSummary {
    val circle = circles.firstOrNull { it.evdaliaKey == group.key }
    val related = transactions.filter { transaction ->
        val note = transaction.note
        (circle != null && transaction.savingsCircleId == circle.id) ||
            (note ?: "").contains("evdalia", ignoreCase = true) ||
            (note ?: "").contains("cotisation", ignoreCase = true)
    }
    return AccountSummary(group, lines, related, circle?.name, reminders)
}

internal fun buildAccess(installedAt: Long?, firstSeenAt: Long?, pricingJson: String?, proUntil: Long?): Access {
    // A missing or unparsable pricing JSON falls back to default ProPricing.
    val pricing = pricingJson?.let {
        runCatching { SubscriptionParser.parsePlans(JSONObject(it)) }.getOrNull()
    } ?: ProPricing()
    // The trial counts from the later of the install time and the first-seen time.
    val trialStart = listOfNotNull(installedAt, firstSeenAt).maxOrNull()
    val now = System.currentTimeMillis()
    // A null proUntil is treated as 0, so it never grants remote pro and is reported as 0.
    val isRemotePro = (proUntil ?: 0L) > now
    val proUntilEpochMs = proUntil ?: 0L
    // For example, a 14-day trial ends 1,209,600,000 ms after the trial start. With no start time
    // known, the trial end is Long.MAX_VALUE.
    val trialUntil = if (trialStart != null) pricing.trialDays * 86400000L + trialStart else Long.MAX_VALUE
    return Access(
        isRemotePro = isRemotePro,
        proUntilEpochMs = proUntilEpochMs,
        trialUntilEpochMs = trialUntil,
        remotePricing = pricing,
        refreshedAtEpochMs = now
    )
}
