package app.ui

import app.finance.EvdaliaMember

/**
 * Records a manual contribution of [contributed] for [member] in the selected group.
 * The member's monthly amount is included only when [isTop] is set, otherwise zero.
 */
private suspend fun saveTransaction(vm: ReminderViewModel,
                                    member: EvdaliaMember,
                                    contributed: Int,
                                    isTop: Boolean) {
    // Without a selected group nothing is recorded.
    val group = vm.stateFlow.value.selectedGroup ?: return
    // A non-top entry still records the contributed value, with zero as its monthly amount.
    val contribution = if (isTop) vm.stateFlow.value.memberMonthly(member) else 0L
    vm.evdalia.pushMembers(group.id, listOf(
        app.model.ContributionEntry(member.id, contributed, contribution,
            app.finance.ContributionSource.MANUAL)
    ))
}
