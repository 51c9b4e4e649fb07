package app.ui

import app.finance.MemberContact
import app.finance.EvdaliaMember
import app.rotation.memberByTurn
import app.rotation.turnByMember
import kotlinx.coroutines.flow.update

/**
 * Saves a member's settings edits: for unit-based groups the payout amount (a multiple
 * of the group's unit) and payout position, otherwise only the payout position, which
 * must not already be taken. The member's contact details are saved when they changed.
 */
private suspend fun savePayment(vm: ReminderViewModel,
                       member: EvdaliaMember,
                       payoutAmount: Long, payoutPeriod: Int?,
                       contact: MemberContact) {
    val memberId = member.id
    val group = vm.stateFlow.value.selectedGroup ?: return
    if (group.usesUnits()) {
        // Flooring the unit at 1 keeps the modulo and division below from dividing by zero.
        val unit = group.currencyUnit.coerceAtLeast(1L)
        // With a unit of 500, an amount of 1500 gives 3 units, while 1200 or 0 fails with
        // "amount_not_multiple".
        check(payoutAmount > 0 && payoutAmount % unit == 0L) { "amount_not_multiple" }
        val units = (payoutAmount / unit).toInt()
        val slotChanged = payoutPeriod != member.payoutPeriod
        // A specific number reserves the position
        val editedSlot = payoutPeriod != null
        // No update is sent unless the unit count or the position changed.
        if (units != member.parts || slotChanged) {
            vm.evdalia.updateMemberSettings(group.id, member.id, units, payoutPeriod,
                reserve = editedSlot, lock = member.payoutLocked)
        }
    } else if (payoutPeriod != null) {
        val currentTurn = turnByMember(group, vm.stateFlow.value.members)[memberId]
        // A member without a current turn, or asking for a different one, triggers the check.
        if (currentTurn == null || payoutPeriod != currentTurn) {
            // A turn already held by someone else is refused.
            if (payoutPeriod in memberByTurn(group, vm.stateFlow.value.members).keys) {
                throw IllegalStateException("turn_taken")
            }
            vm.evdalia.updateMemberSettings(group.id, member.id, 1, payoutPeriod,
                reserve = true, lock = member.payoutLocked)
        }
    }
    val current = MemberContact(member.contactPhone, member.contactEmail, member.contactNote)
    // Contact details are written only when they differ from the stored ones.
    if (contact != current) vm.evdalia.saveGroupSettings(group.id, memberId, contact)
    vm.state.update { it.copy(message = "member_saved") }
}
