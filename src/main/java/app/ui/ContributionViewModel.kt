/*
 * Holds the screen state for contribution groups and the actions on them. The public uiState
 * merges observed groups, a roster derived from the selected id, finance preferences, identity
 * scope, key reward, access sync state and mutableUiState. mutableUiState carries transient data:
 * busy, messages, errors, paywall, scan progress and a pending receipt. Actions write to it with
 * update or compare-and-set loops. saveContribution links the group ledger to the finance store:
 * it pushes a member entry, then records a transaction and, when a matching commitment exists, a
 * commitment payment.
 */
package app.ui

import android.net.Uri
import analytics.AnalyticsLogger
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.AccountManager
import app.budget.RosterSyncCoroutine
import app.budget3.BudgetMath
import app.budget3.BudgetSnapshotBuilder
import app.finance.ContributionSource
import app.finance.EntrySource
import app.finance.ImportKind
import app.finance.LedgerScope
import app.finance.Paywall
import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember
import app.finance.TransactionType
import app.flow.PreferencesRepository
import app.image.ReceiptExtractor
import app.model.ContributionEntry
import app.model.NewTransaction
import app.settings.StateCombiner
import app.sync2.FinanceStore
import app.sync2.EvdaliaRepository
import app.sync3.PricingSyncer
import app.subscription.SubscriptionManager
import app.suspend.CoroutineBlock
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ContributionViewModel(val evdalia: EvdaliaRepository, val finance: FinanceStore, val license: SubscriptionManager, val identity: AccountManager, val contributionScheduler: BudgetMath?, val budgetMath: BudgetMath?, val scanAssistant: ReceiptExtractor, val prefs: PreferencesRepository, val accessService: PricingSyncer, val analytics: AnalyticsLogger) : ViewModel() {

    val druidsController = prefs.evdaliaGroupPreference.stateIn(viewModelScope, qh.x0_2.a(2), null)

    /**
     * Starts null and feeds combinedFlow together with the observed groups; the roster is derived
     * from that combination.
     */
    val selectedFlow = MutableStateFlow<String?>(null)

    /**
     * Initial transient state is not busy, with every optional field null and an empty list; it is
     * read twice when uiState is built.
     */
    val mutableUiState = MutableStateFlow(MetaState(false, null, null, null, null, null, null, emptyList()))

    val combinedFlow = qh.u0_2.k(qh.k0_2(selectedFlow, evdalia.observeGroups(), FindMemberAction(3, 1, null)))

    val uiState: StateFlow<EvdaliaUiState>

    init {
        viewModelScope.launch(block = CoroutineBlock2(0, this, null))
        viewModelScope.launch(block = CoroutineBlock2(1, this, null))
        // Relies on combinedFlow, which is declared above, because property initializers and init
        // run in declaration order.
        val rosterFlow = qh.u0_2.t(combinedFlow, LoadRosterCoroutine(1, this, null))
        val groupsFlow = evdalia.observeGroups()
        val financePreferences = finance.preferences
        // The inner combine builds a snapshot from groups, roster, budget rules, entry values and
        // mutableUiState; the outer one adds identity scope, key reward, sync state and
        // mutableUiState again. Until the first emission, isPro comes from the signed-in check.
        uiState = combine(combine(groupsFlow, rosterFlow, financePreferences.budgetRules, financePreferences.entryValues, mutableUiState, BudgetSnapshotBuilder(this, null, 1)), identity.scope, financePreferences.keyReward, accessService.syncState, mutableUiState, StateCombiner(1, null)).stateIn(viewModelScope, qh.x0_2.a(2), EvdaliaUiState(isPro = AccountManager.isPermanentUserSignedIn()))
    }

    /**
     * Returns false only when the pushed entry is reported as a duplicate. With no member id the
     * ledger push is skipped, but the finance transaction is still recorded. The period index
     * comes from epochMs and the member count.
     */
    suspend fun saveContribution(group: EvdaliaGroup, amountMinor: Long, occurredAt: Long, epochMs: Long, receiptReference: String?, notes: String?): Boolean {
        val myMemberId = uiState.value.myMemberId
        if (myMemberId != null) {
            val result = evdalia.pushMembers(group.id, listOf(ContributionEntry(memberId = myMemberId, periodIndex = BudgetMath.periodsUntil(group, epochMs, uiState.value.members.size), amountMinor = amountMinor, source = if (receiptReference != null) ContributionSource.RECEIPT else ContributionSource.MANUAL, reference = receiptReference, verified = true, at = occurredAt)))
            if (result.duplicates > 0) {
                mutableUiState.update { it.copy(message = "receipt_duplicate") }
                return false
            }
        }
        // Prefer a savings expense category, then fees, then any expense category.
        val categories = finance.categories()
        // Throws NoSuchElementException when no expense category exists, so at least one is
        // required.
        val uncategorized = categories.firstOrNull { it.kind == TransactionType.EXPENSE && kh.u_2.h(it.code, "SAVINGS", true) }
            ?: categories.firstOrNull { it.kind == TransactionType.EXPENSE && kh.u_2.h(it.code, "FEES", true) }
            ?: categories.first { it.kind == TransactionType.EXPENSE }
        // The current calendar year selects which budget lines are searched for a matching title.
        val scopeTitle = Calendar.getInstance().get(Calendar.YEAR)
        val uid = LedgerScope.HOUSEHOLD
        val iterable = finance.budgetLinesFlow(scopeTitle).first()
        // The first line whose title matches one of the three words becomes the transaction's
        // budget line; with none, null is passed.
        val focus = iterable.firstOrNull { kh.n_2.r(it.title, "\u00e9pargne", true) || kh.n_2.r(it.title, "tontine", true) || kh.n_2.r(it.title, "evdalia", true) }
        val commitment = finance.commitments().firstOrNull { it.active && it.groupId == group.id }
        val outcome = NewTransaction(amountMinor, group.currencyCode, uncategorized.id, "Cotisation Evdalia \u00b7 ${group.name}" + (if (notes != null) " \u00b7 $notes" else "") + (if (receiptReference != null) " \u00b7 r\u00e9f. $receiptReference" else ""), occurredAt, EntrySource.MANUAL, uid, focus?.id, null, commitment?.id)
        val schedule = finance.addTransaction(outcome)
        if (commitment != null) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = epochMs
            // Builds the payment period key from epochMs; Calendar months start at 0, so MONTH 0
            // becomes "01" after the +1.
            val shuffleable = String.format(Locale.US, "%04d-%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1)
            // Links the payment to the transaction just created, through its id.
            finance.recordCommitmentPayment(shuffleable, "commitment", commitment.id.toString(), true, schedule.id)
        }
        val memberLabel = uiState.value.members.firstOrNull { it.id == myMemberId }?.displayName
            ?: uiState.value.myMwCode.let { if (kh.n_2.C(it)) "Moi" else it }
        mutableUiState.update {
            // The receipt's period label uses the current date, not epochMs or occurredAt.
            val periodLabel = SimpleDateFormat("yyyy-MM", Locale.US).format(Date())
            it.copy(message = "contribution_saved", pendingReceipt = EvdaliaReceipt(groupName = group.name, inviteCode = group.inviteCode, memberLabel = memberLabel, amountMinor = amountMinor, currencyCode = group.currencyCode, periodLabel = periodLabel, issuedAt = System.currentTimeMillis(), referenceHint = memberLabel))
        }
        return true
    }

    fun refresh() {
        viewModelScope.launch(block = RosterSyncCoroutine(this, null))
    }

    fun runAction(block: suspend () -> Unit) {
        viewModelScope.launch(block = CoroutineBlock(this, block, null))
    }

    /**
     * The paywall check takes precedence over "pending_approval", and any other failure sets
     * error, with "error" when the message is null. The compare-and-set loop retries until no
     * other write has changed the state in between, so busy is always cleared.
     */
    private fun onError(t: Throwable) {
        val paywall = if (t.message == "pro_required_multi") Paywall.MULTI else if (t.message == "pro_required_ristournes") Paywall.RISTOURNES else null
        while (true) {
            val state = mutableUiState.value
            val next = if (paywall != null) {
                state.copy(busy = false, paywall = paywall)
            } else if (t.message == "pending_approval") {
                state.copy(busy = false, message = "pending_approval")
            } else {
                state.copy(busy = false, error = t.message ?: "error")
            }
            if (mutableUiState.compareAndSet(state, next)) break
        }
    }

    fun importFile(kind: ImportKind, uri: Uri) {
        // Does nothing when no group is selected.
        val codeBody = uiState.value.selected
        if (codeBody != null) {
            // Only active members are handed to the import job.
            val data = uiState.value.members.filter { it.active }
            while (true) {
                val value = mutableUiState.value
                val scan = ScanUiState(kind, true, null, emptyList(), null, uiState.value.currentPeriod, null)
                // Marks the scan as started for this kind and the current period before the job is
                // launched.
                if (mutableUiState.compareAndSet(value, value.copy(scan = scan))) break
            }
            viewModelScope.launch(block = ScanImportJob(codeBody, this, uri, kind, data, null))
        }
    }

    // Adds a positive correction to the first sorted entry's period, or spreads a negative one over the sorted entries.
    private suspend fun rebalance(group: EvdaliaGroup, amountMinor: Long) {
        uiState.value.myMemberId?.let { memberId ->
            val entries = uiState.value.ledger.filter { it.memberId == memberId }
            val entries2 = pg.l_2.T(entries, b8.r_2(25))
            val entries3 = if (amountMinor > 0) {
                val entry = pg.l_2.B(entries2)
                // When pg.l_2.B gives null, the period is computed from the current time.
                listOf(ContributionEntry(memberId = memberId, periodIndex = entry?.periodIndex ?: BudgetMath.periodsUntil(group, System.currentTimeMillis(), uiState.value.members.size), amountMinor = amountMinor, source = ContributionSource.MANUAL))
            } else {
                // The loop takes min(remaining, entry amount) from each entry in order: -150 over
                // entries of 100 and 80 yields -100 and -50. An amount of 0 yields no entries, so
                // nothing is pushed.
                var abs = -amountMinor
                val arrayList = ArrayList<ContributionEntry>()
                for (entry2 in entries2) {
                    if (abs > 0) {
                        val minuend = minOf(abs, entry2.amountMinor)
                        arrayList.add(ContributionEntry(memberId = memberId, periodIndex = entry2.periodIndex, amountMinor = -minuend, source = ContributionSource.MANUAL))
                        abs -= minuend
                    }
                }
                arrayList
            }
            if (entries3.isNotEmpty()) {
                evdalia.pushMembers(group.id, entries3)
            }
        }
    }

    /**
     * Returns true, after setting the paywall and clearing busy, when the action is blocked. With
     * access, nothing is blocked. Without it, needPro gives MULTI; otherwise, reaching the pricing
     * limit gives RISTOURNES (limit 3 with 3 groups blocks).
     */
    private suspend fun checkProRequired(needPro: Boolean): Boolean {
        val paywall: Paywall?
        val access = accessService.syncState.first()
        val size = evdalia.observeGroups().first().size
        if (access.hasAccess()) {
            paywall = null
        } else {
            paywall = if (needPro) Paywall.MULTI else if (size >= access.pricing.limit) Paywall.RISTOURNES else null
        }
        if (paywall == null) {
            return false
        }
        mutableUiState.update { it.copy(busy = false, paywall = paywall) }
        return true
    }

    private fun computeAmount(group: EvdaliaGroup, member: EvdaliaMember): Long {
        // For multi groups, parts below 1 count as 1: with contributionMinor 500, parts 0 gives
        // 500 and parts 3 gives 1500. Other groups always give contributionMinor.
        return (if (group.isMulti()) (if (member.parts < 1) 1 else member.parts).toLong() else 1L) * group.contributionMinor
    }
}
