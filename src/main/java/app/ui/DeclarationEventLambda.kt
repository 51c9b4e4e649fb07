/*
 * When invoked, dispatches to the view model an ActionContinuation for the declaration if kind is
 * 0, otherwise a ConfirmPurchaseJob passing true.
 */
package app.ui

import app.finance.PaymentDeclaration
import app.sync.ActionContinuation

internal class DeclarationEventLambda(
    private val kind: Int,
    private val viewModel: ReminderViewModel,
    private val declaration: PaymentDeclaration,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> viewModel.dispatch(ActionContinuation(viewModel, declaration))
            else -> viewModel.dispatch(ConfirmPurchaseJob(viewModel, declaration, true))
        }
    }
}
