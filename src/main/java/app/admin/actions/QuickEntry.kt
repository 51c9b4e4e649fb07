/*
 * Groups the habit list, reminder settings and last added transaction with the callbacks acting on
 * each.
 */
package app.admin.actions

import app.finance.MoneyTransaction

data class QuickEntry(
    val habits: List<QuickHabit>,
    val onTap: (QuickHabit) -> Unit,
    val reminderOn: Boolean,
    val reminderMinutes: Int,
    val onReminder: (Boolean, Int) -> Unit,
    val added: MoneyTransaction?,
    val onAddedShown: () -> Unit,
)
