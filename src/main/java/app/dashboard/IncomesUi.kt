/*
 * Holds the dashboard's income state and builds it, passing the month and the receive and undo
 * targets through unchanged while keeping only active accounts in the given currency.
 */
package app.dashboard

import app.finance.IncomeDue
import app.finance.MoneyAccount
import app.finance.MonthIncomes

data class IncomesUi(
    val month: MonthIncomes?,
    val accounts: List<MoneyAccount>,
    val receiveTarget: IncomeDue?,
    val undoCandidate: IncomeDue?,
)

internal fun buildIncomesUi(
    items: MonthIncomes,
    accounts: List<MoneyAccount>,
    receive: IncomeDue?,
    undo: IncomeDue?,
    currencyCode: String
): IncomesUi {
    return IncomesUi(
        items,
        accounts.filter { it.active && it.currencyCode == currencyCode },
        receive,
        undo
    )
}
