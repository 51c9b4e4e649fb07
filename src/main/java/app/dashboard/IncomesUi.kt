package app.dashboard

import app.finance.IncomeDue
import app.finance.MonthIncomes

/**
 * Nullable fields allow the month, receive target and undo candidate to be absent.
 */
data class IncomesUi(
    val month: MonthIncomes?,
    val accounts: List<Account>,
    val receiveTarget: IncomeDue?,
    val undoCandidate: IncomeDue?,
)
