/*
 * Groups commitments, installment rows, acknowledgements, budget lines and credit portfolio into
 * one immutable value with generated equality and copy.
 */
package app.ui.compose

import app.finance.Ack
import app.finance.BudgetLine
import app.finance.Commitment
import app.finance.CreditPortfolio
import app.finance.InstallmentRow

data class Sources(
    val commitments: List<Commitment>,
    val installments: List<InstallmentRow>,
    val acks: Set<Ack>,
    val lines: List<BudgetLine>,
    val credits: CreditPortfolio,
)
