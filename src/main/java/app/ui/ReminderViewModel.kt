/*
 * Builds reminder plans and message queues for a savings group's members. Working state sits in a
 * private MutableStateFlow, which is combined with the template observed for the current key to
 * form stateFlow. buildReminderPlan and placeholders read the latest stateFlow value rather than
 * subscribing. prepareMessages turns a plan into a SendQueue with one filled message per recipient
 * plus a cleaned preview, and updateItemStatus then moves that queue forward one waiting item at a
 * time.
 */
package app.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget3.RecipientPlan
import app.budget3.SavingsAllocator
import app.finance.Channel
import app.finance.ReminderKind
import app.finance.ReminderRecipient
import app.finance.EvdaliaMember
import app.sync2.FinanceStore
import app.sync2.EvdaliaRepository
import app.util.MoneyFormat
import app.cycle.PhoneNumbers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Relances manuelles avec file d'attente :
 * les messages partent un par un, chacun attend son envoi.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ReminderViewModel(private val evdalia: EvdaliaRepository, private val finance: FinanceStore, private val context: Context) : ViewModel() {

    /**
     * This is the key of the template to observe; saveTemplate returns without doing anything
     * while it is null.
     */
    private val _templateFlow = MutableStateFlow<String?>(null)

    /**
     * This flow holds every field except messageTemplate, which the combine below always
     * overwrites.
     */
    private val _uiState = MutableStateFlow(ReminderState())

    /**
     * The upstream stays active for 5 s after the last subscriber leaves. Until both sources have
     * emitted, the value is a fresh ReminderState.
     */
    val stateFlow: StateFlow<ReminderState> = combine(
        _templateFlow.flatMapLatest { key -> evdalia.observeTemplate(key) },
        _uiState
    ) { template, state -> state.copy(messageTemplate = template) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ReminderState())

    fun clearDraft() {
        _uiState.update { it.copy(pendingMessage = null) }
    }

    fun clearSelection() {
        _uiState.update { it.copy(reminderKind = null) }
    }

    /**
     * The callback runs inside a coroutine, so it never fires if the scope is cancelled before the
     * template is returned.
     */
    fun loadDefaultTemplate(onLoaded: (String) -> Unit) {
        viewModelScope.launch {
            onLoaded(evdalia.defaultReminderTemplate(context))
        }
    }

    fun updateItemStatus(status: SendStatus) {
        // Only the first waiting item gets the status. The === check changes that exact instance
        // even when another item is equal to it. With no queue or no waiting item, the state is
        // left unchanged.
        _uiState.update { state ->
            val queue = state.sendQueue ?: return@update state
            val current = queue.nextWaiting() ?: return@update state
            val items = queue.items.map { if (it === current) it.withStatus(status) else it }
            state.copy(sendQueue = queue.copy(items = items))
        }
    }

    /** Destinataires de la relance ; les membres sans numéro valide sont mis à part. */
    fun buildReminderPlan(kind: ReminderKind, paymentCycleIndex: Int): RecipientPlan? {
        val state = stateFlow.value
        val group = state.group ?: return null
        val members = state.members
        // If the cycle has no entry, the paid set is empty and every active member counts as
        // unpaid.
        val paid = state.paidMemberIds[paymentCycleIndex] ?: emptySet()
        val contribution = group.contributionMinor
        // The floor of 1 keeps the payout division below from dividing by zero.
        val beneficiaries = group.beneficiariesPerCycle.coerceAtLeast(1)
        // Inactive members are left out, and sorting by name fixes the order of recipients and of
        // the queue built from them.
        val active = members.filter { it.active }.sortedBy { it.name }
        val targets = when (kind) {
            ReminderKind.LATE, ReminderKind.UPCOMING -> active.filter { it.id !in paid }
            ReminderKind.PAYOUT -> {
                // For a payout, the targets are the active members whose assigned payout cycle
                // equals the requested index.
                val cycles = SavingsAllocator.payoutCycles(group, active)
                active.filter { cycles[it.id] == paymentCycleIndex }
            }
        }
        val recipients = ArrayList<ReminderRecipient>()
        val withoutPhone = ArrayList<EvdaliaMember>()
        for (member in targets) {
            // A member whose number does not normalize for region "CG" is listed apart and gets no
            // message.
            val phone = PhoneNumbers.normalize(member.phone, "CG")
            if (phone == null) {
                withoutPhone.add(member)
                continue
            }
            // With contribution 10_000 and 2 shares, a dues reminder asks for 20_000. A payout
            // splits the pool of all active members' dues among the beneficiaries. Without shares,
            // 10 active members and 2 beneficiaries give a payout of 50_000 each.
            val amount = when (kind) {
                // Shares of zero or less count as 1. The integer division drops the remainder, so
                // a pool of 100_000 shared by 3 beneficiaries gives 33_333 each.
                ReminderKind.PAYOUT ->
                    (if (group.usesShares) active.sumOf { it.shares.coerceAtLeast(1) * contribution }
                    else active.size * contribution) / beneficiaries
                else ->
                    if (group.usesShares) member.shares.coerceAtLeast(1) * contribution
                    else contribution
            }
            recipients.add(
                ReminderRecipient(member.id, member.name, phone, if (member.hasWhatsapp) Channel.WHATSAPP else Channel.SMS, amount)
            )
        }
        // Both lists keep the alphabetical order of the targets.
        return RecipientPlan(recipients, withoutPhone)
    }

    fun saveTemplate() {
        val template = _templateFlow.value ?: return
        viewModelScope.launch {
            evdalia.saveReminderTemplate(template)
        }
    }

    fun prepareMessages(kind: ReminderKind, paymentCycleIndex: Int, template: String) {
        // The method returns silently when no group is loaded.
        val plan = buildReminderPlan(kind, paymentCycleIndex) ?: return
        val items = plan.recipients.map { recipient ->
            var text = template
            for ((key, value) in placeholders(recipient, paymentCycleIndex)) {
                // Each key is replaced in its braced form, such as {Montant}, and any unknown
                // braces are left in the text.
                text = text.replace("{$key}", value)
            }
            QueueItem(recipient, text, SendStatus.WAITING)
        }
        // L'aperçu ne montre le montant que s'il est identique pour tous les destinataires.
        val sameAmount = plan.recipients.map { it.amountMinor }.distinct().size <= 1
        val first = plan.recipients.firstOrNull()
        var preview = template
        // The added "Nom" pair overrides the map's entry, so the preview never shows a name. The
        // amount appears only when sameAmount is true, and an empty plan gives a null first
        // recipient and an empty amount.
        for ((key, value) in placeholders(if (sameAmount) first else null, paymentCycleIndex) + ("Nom" to "")) {
            preview = preview.replace("{$key}", value)
        }
        // This step removes the gaps left by empty placeholders. "Bonjour {Nom}, payez" becomes
        // "Bonjour , payez" and then "Bonjour, payez".
        val cleaned = preview.replace(" ()", "").replace("()", "")
            .replace(Regex("\\s+,"), ",")
            .replace(Regex(" {2,}"), " ")
            .trim()
        // Any earlier queue is replaced outright by the new one.
        _uiState.update { it.copy(sendQueue = SendQueue(kind, paymentCycleIndex, items, cleaned, false)) }
    }

    fun placeholders(recipient: ReminderRecipient?, paymentCycleIndex: Int): Map<String, String> {
        val state = stateFlow.value
        val group = state.group
        // Without a group, the currency falls back to "XAF" and the group name is empty.
        val currency = currencyOf(group?.currencyCode ?: "XAF")
        val due = state.dueDateMillis(paymentCycleIndex)
        return mapOf(
            "Nom" to (recipient?.name ?: ""),
            "Montant" to (if (recipient != null) MoneyFormat.format(recipient.amountMinor, currency) else ""),
            "Mois" to SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Date(due)),
            "Echeance" to SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(due)),
            "Groupe" to (group?.name ?: ""),
            "Gestionnaire" to state.managerName
        )
    }
}
