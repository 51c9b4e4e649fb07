/*
 * Gives the UI a single state for rotating-savings groups and runs the user's actions on them. The
 * selected id and the repository's group list resolve to one effective group id, which drives that
 * group's detail. The detail, the user code, the default currency and the transient meta flags are
 * combined into uiState, along with a dashboard and a projection derived from them. Actions read
 * uiState.value for the current group and members, then call the repositories in viewModelScope.
 * Their outcome goes only into meta, and the repository flows refresh everything else.
 */
package com.talrara.gestionfinancesperso.presentation.evdalia

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency
import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.MoneyTransaction
import com.talrara.gestionfinancesperso.domain.model.EvdaliaAccess
import com.talrara.gestionfinancesperso.domain.model.EvdaliaDefaults
import com.talrara.gestionfinancesperso.domain.model.EvdaliaGroup
import com.talrara.gestionfinancesperso.domain.model.EvdaliaMember
import com.talrara.gestionfinancesperso.domain.model.EvdaliaPlan
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.repository.OpenEvdaliaInput
import com.talrara.gestionfinancesperso.domain.repository.EvdaliaRepository
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaProjectionUseCase
import app.ui.EvdaliaDraft
import app.ui.EvdaliaReceipt
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import app.flow.PreferencesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Vue tontine : état réactif combiné ; écritures via [EvdaliaRepository].
 */
@HiltViewModel
class EvdaliaViewModel @Inject constructor(
    internal val evdalia: EvdaliaRepository,
    internal val finance: FinanceRepository,
    private val license: LicenseGateway,
    private val buildDashboard: BuildEvdaliaDashboardUseCase,
    private val buildProjection: BuildEvdaliaProjectionUseCase,
    prefs: PreferencesRepository,
    @ApplicationContext internal val context: Context,
) : ViewModel() {

    /** The invite code an invite link or the install referrer left, to fill in the join. */
    val pendingInvite: Flow<String?> = prefs.evdaliaPendingInvite

    /**
     * Per-group data that detailFor emits for the effective id; the all-default instance stands
     * for "no group" and makes uiState drop the dashboard and the projection.
     */
    internal data class Detail(
        val group: EvdaliaGroup? = null,
        val members: List<EvdaliaMember> = emptyList(),
        val contributions: List<MoneyTransaction> = emptyList(),
        val dayOfMonth: Int? = null,
        val paidMemberIds: Set<String> = emptySet(),
    )

    /**
     * Raw user choice; null does not mean "nothing shown", because effectiveId(sel, groups)
     * resolves the group actually displayed.
     */
    private val selectedId = MutableStateFlow<String?>(null)
    /**
     * Transient action state: busy, error, message and pendingReceipt, written only by the actions
     * below and merged into uiState on every change.
     */
    internal val meta = MutableStateFlow(Meta())

    internal data class Meta(
        val busy: Boolean = false,
        val error: String? = null,
        val message: String? = null,
        val pendingReceipt: EvdaliaReceipt? = null,
    )

    /**
     * distinctUntilChanged keeps flatMapLatest from restarting detailFor when the group list
     * re-emits but resolves to the same id.
     */
    private val effectiveId = combine(selectedId, evdalia.observeGroups()) { sel, groups ->
        effectiveId(sel, groups)
    }.distinctUntilChanged()

    /** Détail du groupe sélectionné, ou défauts quand aucun groupe. */
    private val detailFlow = effectiveId.flatMapLatest { id: String? -> detailFor(id) }

    /**
     * Actions below read uiState.value, so they act on the last computed state. Before the first
     * emission that is EvdaliaUiState(). Upstream stays active for 5 s after the last subscriber
     * leaves.
     */
    val uiState: StateFlow<EvdaliaUiState> = combine(
        evdalia.observeGroups(),
        detailFlow,
        finance.observeUserCode(),
        finance.observeDefaultCurrencyCode(),
        meta,
    ) { groups, detail, userCode, currencyCode, metaState ->
        val myCode = userCode ?: ""
        val group = detail.group
        // Built only when a group is present, from its members, my user code (empty if unknown),
        // the contributions and the schedule day.
        val dashboard = group?.let {
            buildDashboard(it, detail.members, myCode, detail.contributions, detail.dayOfMonth)
        }
        // The projection takes the number of active members, the total of all recorded
        // contributions, and my payout date. It receives that date only when more than one member
        // is active, so a solo group gets null there.
        val projection = if (group != null) {
            buildProjection.invoke(
                group,
                detail.members.count { it.active },
                detail.contributions.sumOf { it.amountMinor },
                dashboard
                    ?.takeIf { it.activeMembers > 1 }
                    ?.myTurn
                    ?.payoutEpochMs,
            )
        } else {
            null
        }
        // defaultFeeMinor depends on the minor units of the default currency, so it changes with
        // that currency.
        EvdaliaUiState(
            groups = groups,
            selectedId = group?.id,
            selected = group,
            members = detail.members,
            paidMemberIds = detail.paidMemberIds,
            myMwCode = myCode,
            currencyCode = currencyCode.orEmpty(),
            access = EvdaliaAccess(false),
            busy = metaState.busy,
            error = metaState.error,
            message = metaState.message,
            pendingReceipt = metaState.pendingReceipt,
            dashboard = dashboard,
            projection = projection,
            defaultFeeMinor = EvdaliaDefaults.feeMinor(currencyOf(currencyCode.orEmpty()).minorUnits),
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), EvdaliaUiState())

    /**
     * Only records the choice; the displayed group follows through effectiveId.
     */
    fun selectGroup(id: String?) {
        selectedId.value = id
    }

    /** Crée une evdalia locale. */
    fun openGroupLocal(draft: EvdaliaDraft) {
        // Sets busy and clears any previous error first; every exit path resets busy through
        // onSuccess or onFailure.
        viewModelScope.launch {
            meta.update { it.copy(busy = true, error = null) }
            runCatching {
                val currency = uiState.value.currencyCode
                // The schedule day comes from the start date in the device's default time zone; a
                // start on the 15th stores dayOfMonth 15.
                val startCal = java.util.Calendar.getInstance().apply { timeInMillis = draft.startEpochMs }
                val g = evdalia.openGroupLocal(
                    name = draft.name,
                    contributionMinor = draft.contributionMinor,
                    currencyCode = currency,
                    dayOfMonth = startCal.get(java.util.Calendar.DAY_OF_MONTH),
                    frequency = draft.frequency,
                    startEpochMs = draft.startEpochMs,
                    periods = draft.periods,
                    managementFeeMinor = draft.feeMinor,
                    goalLabel = draft.goal,
                )
                // The new id is returned so onSuccess can select the group that was just created.
                g.id
            }.onSuccess {
                selectedId.value = it
                meta.update { m -> m.copy(busy = false, message = MSG_CREATED_LOCAL) }
            }.onFailure { t ->
                meta.update { it.copy(busy = false, error = t.message ?: "error") }
            }
        }
    }

    /**
     * Unlike the local variant, this needs a user code first, and it derives cycleMonths from the
     * number of periods and the frequency.
     */
    fun openGroup(draft: EvdaliaDraft, displayName: String) {
        viewModelScope.launch {
            meta.update { it.copy(busy = true, error = null) }
            runCatching {
                // If obtaining the code throws, nothing is sent and the exception message lands in
                // meta.error.
                val myCode = license.ensureUserCode()
                val months = draft.periods.toMonths(draft.frequency)
                val input = OpenEvdaliaInput(
                    name = draft.name,
                    frequency = draft.frequency,
                    cycleMonths = months,
                    contributionMinor = draft.contributionMinor,
                    currencyCode = uiState.value.currencyCode,
                    startEpochMs = draft.startEpochMs,
                    managerMwCode = myCode,
                    managerDisplayName = displayName,
                    periods = draft.periods,
                    managementFeeMinor = draft.feeMinor,
                    goalLabel = draft.goal,
                )
                val group = evdalia.openGroup(input)
                group.id
            }.onSuccess {
                selectedId.value = it
                meta.update { m -> m.copy(busy = false, message = MSG_OPENED) }
            }.onFailure { t ->
                meta.update { it.copy(busy = false, error = t.message ?: "error") }
            }
        }
    }

    /** Met à jour le plan du groupe sélectionné. */
    fun updatePlan(plan: EvdaliaPlan) {
        // No-op without a selected group; failures set error but never touch busy.
        val id = uiState.value.selected?.id ?: return
        viewModelScope.launch {
            runCatching { evdalia.updatePlan(id, plan) }
                .onFailure { t -> meta.update { it.copy(error = t.message) } }
        }
    }

    /**
     * The repository may return a null group, in which case selectedId becomes null and
     * effectiveId picks the displayed group.
     */
    fun joinGroup(inviteCode: String, displayName: String) {
        viewModelScope.launch {
            meta.update { it.copy(busy = true, error = null) }
            runCatching {
                val myCode = license.ensureUserCode()
                evdalia.joinGroup(inviteCode, myCode, displayName)
            }.onSuccess { group: EvdaliaGroup? ->
                selectedId.value = group?.id
                meta.update { it.copy(busy = false, message = MSG_JOINED) }
            }.onFailure { t ->
                meta.update { it.copy(busy = false, error = t.message ?: "error") }
            }
        }
    }

    /**
     * Silently ignored when no group is selected; success shows up through the repository flows,
     * not through meta.
     */
    fun addManualMember(displayName: String) {
        val id = uiState.value.selected?.id ?: return
        viewModelScope.launch {
            runCatching { evdalia.addManualMember(id, displayName) }
                .onFailure { t -> meta.update { it.copy(error = t.message) } }
        }
    }

    /**
     * Same pattern: this needs a selection and reports only errors.
     */
    fun addMemberByMw(mwCode: String, displayName: String) {
        val id = uiState.value.selected?.id ?: return
        viewModelScope.launch {
            runCatching {
                evdalia.addMemberByMwCode(
                    groupId = id,
                    mwCode = mwCode,
                    displayName = displayName,
                )
            }.onFailure { t -> meta.update { it.copy(error = t.message) } }
        }
    }

    /**
     * Attaches a user code to an existing member of the selected group; only errors are reported.
     */
    fun graftMw(memberId: String, mwCode: String) {
        val id = uiState.value.selected?.id ?: return
        viewModelScope.launch {
            runCatching {
                evdalia.graftMwCode(
                    groupId = id,
                    memberId = memberId,
                    mwCode = mwCode,
                )
            }.onFailure { t -> meta.update { it.copy(error = t.message) } }
        }
    }

    /** Déplace un membre d'un rang vers le haut ou le bas. */
    fun moveMember(memberId: String, up: Boolean) {
        val id = uiState.value.selected?.id ?: return
        // The new order is computed from the members in the last emitted state, so a stale list
        // writes a stale order.
        val order = uiState.value.members.map { it.id }.toMutableList()
        val idx = order.indexOf(memberId)
        if (idx < 0) return
        val swap = if (up) idx - 1 else idx + 1
        // Moving the first member up or the last one down falls outside the indices and does
        // nothing.
        if (swap !in order.indices) return
        // Swap idiom: the right side reads order[swap] before also assigns order[swap]. With [a,
        // b, c], moving b up gives idx 1 and swap 0, which yields [b, a, c].
        order[idx] = order[swap].also { order[swap] = order[idx] }
        viewModelScope.launch {
            runCatching { evdalia.reorderMembers(id, order) }
                .onFailure { t -> meta.update { it.copy(error = t.message) } }
        }
    }

    /** Échange les tours de deux membres. */
    fun swapTurns(firstId: String, secondId: String) {
        val id = uiState.value.selected?.id ?: return
        val order = uiState.value.members.map { it.id }.toMutableList()
        val first = order.indexOf(firstId)
        val second = order.indexOf(secondId)
        // Either id missing from the current members aborts; equal ids leave the order unchanged
        // but still write it.
        if (first < 0 || second < 0) return
        order[first] = secondId
        order[second] = firstId
        viewModelScope.launch {
            runCatching { evdalia.reorderMembers(id, order) }
                .onFailure { t -> meta.update { it.copy(error = t.message) } }
        }
    }

    /** Pointage « cotisé » d'un membre pour la période courante ; un paiement génère un reçu. */
    fun setPaid(memberId: String, paid: Boolean) {
        val id = uiState.value.selected?.id ?: return
        val group = uiState.value.selected ?: return
        val member = uiState.value.members.firstOrNull { it.id == memberId } ?: return
        // The period key is taken when the call is made, before the coroutine starts.
        val period = currentPeriodKey()
        viewModelScope.launch {
            runCatching { evdalia.setMemberPaidFlag(id, period, memberId, paid) }
                .onSuccess {
                    // Only ticking as paid produces a receipt; unticking leaves any pending
                    // receipt as it is.
                    if (paid) {
                        meta.update {
                            it.copy(pendingReceipt = buildReceipt(group, member.displayName, "Gestionnaire", period))
                        }
                    }
                }
                .onFailure { t -> meta.update { it.copy(error = t.message) } }
        }
    }

    /**
     * « J'ai cotisé » : enregistre l'opération (compte foyer) puis pointe
     * la période courante en payée pour mon membre.
     */
    fun recordMyContribution() {
        val group = uiState.value.selected ?: return
        viewModelScope.launch {
            runCatching {
                val categories = finance.categories()
                // Category fallback is SAVINGS, then FEES, then any expense. With no expense
                // category, first() throws and the error ends up in meta.error before anything is
                // written.
                val category = categories
                    .firstOrNull { it.kind == CategoryKind.EXPENSE && it.code.equals("SAVINGS", true) }
                    ?: categories.firstOrNull { it.kind == CategoryKind.EXPENSE && it.code.equals("FEES", true) }
                    ?: categories.first { it.kind == CategoryKind.EXPENSE }
                val year = java.util.Calendar.getInstance()[java.util.Calendar.YEAR]
                // first() takes one snapshot of this year's household budget lines instead of
                // observing them.
                val events = finance.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
                // Links the transaction to the first budget line whose title contains one of these
                // words, ignoring case, and otherwise to none.
                val eventLineId = events
                    .firstOrNull { e -> listOf("\u00e9pargne", "tontine", "evdalia").any { e.title.contains(it, true) } }
                    ?.id
                // The next projected due date dates the acknowledgement; without a projection, the
                // current time is used.
                val dueMs = uiState.value.projection?.next?.dueEpochMs ?: System.currentTimeMillis()
                // Only an active commitment created for this group is linked; otherwise
                // commitmentId stays null and nothing is acknowledged.
                val commitment = finance.commitments().asSequence()
                    .firstOrNull { c -> c.active && c.sourceEvdaliaId == group.id }
                val labelTx = "Cotisation Evdalia \u00b7 ${group.name}"
                val tx = finance.addTransaction(
                    NewTransaction(
                        amountMinor = group.contributionMinor,
                        currencyCode = group.currencyCode,
                        categoryId = category.id,
                        note = labelTx,
                        occurredAtEpochMs = System.currentTimeMillis(),
                        source = EntrySource.MANUAL,
                        ledgerScope = LedgerScope.HOUSEHOLD,
                        budgetLineId = eventLineId,
                        commitmentId = commitment?.id,
                    ),
                )
                // Acquitte l'engagement lié pour le mois de l'échéance.
                commitment?.let { c ->
                    val dueKey = java.util.Calendar.getInstance().apply { timeInMillis = dueMs }.let {
                        "%04d-%02d".format(it[java.util.Calendar.YEAR], it[java.util.Calendar.MONTH] + 1)
                    }
                    // Marks the commitment as settled for the due month and points to the new
                    // transaction's id.
                    finance.setObligationAck(dueKey, "commitment", c.id.toString(), true, tx.id)
                }
                // Coche « cotisé » pour mon membre sur la période courante.
                val myCode = uiState.value.myMwCode.trim().uppercase()
                val selfPaidName = uiState.value.members
                    .firstOrNull { it.mwCode?.uppercase() == myCode }
                    ?.displayName
                    ?: uiState.value.myMwCode.ifBlank { "Moi" }
                val selfPaid = currentPeriodKey()
                // Has its own runCatching, so a failed paid flag still lets the message and the
                // receipt be set below. If no member matches, nothing is flagged.
                uiState.value.members.firstOrNull { it.mwCode?.uppercase() == myCode }?.let { me ->
                    runCatching { evdalia.setMemberPaidFlag(group.id, selfPaid, me.id, true) }
                }
                // The same name fills both the member and the confirmer fields, because the payer
                // confirms their own contribution.
                meta.update { it.copy(message = MSG_CONTRIBUTED, pendingReceipt = buildReceipt(group, selfPaidName, selfPaidName, selfPaid)) }
            }.onFailure { t -> meta.update { it.copy(error = t.message) } }
        }
    }

    /**
     * Called once the UI has handled the receipt, so the receipt is not shown again.
     */
    fun clearReceipt() = meta.update { it.copy(pendingReceipt = null) }

    /**
     * Clears both error and message together.
     */
    fun clearMessage() = meta.update { it.copy(error = null, message = null) }

    /** Epoch ms du prochain versement pour le membre connecté, ou null. */
    fun myPayoutEpoch(): Long? {
        // Without a user code there is no member to match, so the result is null at once.
        val myCode = uiState.value.myMwCode.trim().uppercase()
        if (myCode.isBlank()) return null
        return uiState.value.members
            .firstOrNull { it.mwCode?.uppercase() == myCode }
            ?.expectedPayoutEpochMs
    }

    /**
     * False when no group is selected, since the role is then null.
     */
    fun isManager(): Boolean {
        val role = uiState.value.selected?.myRole
        return role == com.talrara.gestionfinancesperso.domain.model.EvdaliaRole.MANAGER
    }

    /**
     * Turns a count of periods into months, rounding up and clamping to 1..12, with counts below 1
     * treated as 1. For example, 10 weekly periods give (120+51)/52 = 3, 45 daily give 74/30 = 2,
     * and 2 yearly give 24, clamped to 12.
     */
    private fun Int.toMonths(frequency: CommitmentFrequency): Int {
        val periods = coerceAtLeast(1)
        return when (frequency) {
            CommitmentFrequency.DAILY -> (periods + 29) / 30
            CommitmentFrequency.WEEKLY -> (periods * 12 + 51) / 52
            CommitmentFrequency.BIWEEKLY -> (periods * 12 + 25) / 26
            CommitmentFrequency.MONTHLY -> periods
            CommitmentFrequency.BIMONTHLY -> periods * 2
            CommitmentFrequency.QUARTERLY -> periods * 3
            CommitmentFrequency.YEARLY -> periods * 12
        }.coerceIn(1, 12)
    }

    /**
     * Month key in the device's default time zone; Locale.US keeps the digits ASCII, so the key
     * has the same shape as the dueKey built in recordMyContribution.
     */
    internal fun currentPeriodKey(): String =
        SimpleDateFormat("yyyy-MM", Locale.US).format(Date())

    /**
     * The confirmation time is when the receipt is built, after the repository call succeeded. The
     * amount and currency come from the group, not from any transaction.
     */
    private fun buildReceipt(
        group: EvdaliaGroup,
        memberName: String,
        confirmedByLabel: String,
        periodKey: String,
    ): EvdaliaReceipt =
        EvdaliaReceipt(
            groupName = group.name,
            inviteCode = group.inviteCode,
            memberName = memberName,
            amountMinor = group.contributionMinor,
            currencyCode = group.currencyCode,
            periodKey = periodKey,
            confirmedAtEpochMs = System.currentTimeMillis(),
            confirmedByLabel = confirmedByLabel,
        )

    /**
     * Short codes stored in meta.message; the UI is expected to turn them into text.
     */
    private companion object {
        const val MSG_OPENED = "opened"
        const val MSG_CREATED_LOCAL = "local"
        const val MSG_JOINED = "joined"
        const val MSG_CONTRIBUTED = "contribution_saved"
    }
}
