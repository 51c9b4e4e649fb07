/*
 * Runs one save as a suspend block in a coroutine scope, with the constructor choosing the branch.
 * Kind 0 creates or updates a life goal through the session store. Kind 1 saves a new money
 * account and then refreshes the accounts view model. The two constructors fill the same fields,
 * and extra holds a different type in each.
 */
package app.ui.compose

import app.model.NewLifeGoal
import app.model.NewMoneyAccount
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import app.finance.AccountKind
import app.finance.Currency2
import app.finance.ProjectType
import wallet.AccountsViewModel

class SaveRecordTask : suspend (CoroutineScope) -> Unit {
    val kind: Int
    val form: GoalFormState?
    val owner: Any
    val text: String
    val timestamp: Long
    val account: Currency2
    /**
     * Holds the Long? deadline for kind 0 and the AccountKind for kind 1; invoke casts it back by
     * kind.
     */
    val extra: Any?

    constructor(form: GoalFormState, session: AdvisorSession, text: String, timestamp: Long, account: Currency2, deadline: Long?) {
        kind = 0
        this.form = form
        owner = session
        this.text = text
        this.timestamp = timestamp
        this.account = account
        extra = deadline
    }

    constructor(viewModel: AccountsViewModel, text: String, accountKind: AccountKind, account: Currency2, timestamp: Long) {
        kind = 1
        form = null
        owner = viewModel
        this.text = text
        this.timestamp = timestamp
        this.account = account
        extra = accountKind
    }

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val session = owner as AdvisorSession
                // The kind-0 constructor takes a non-null form, so the assertion holds for that
                // path.
                val current = form!!.lifeGoal
                // Without an existing goal a new one is saved with project type OTHER; otherwise
                // copy changes the title, timestamp and deadline and keeps the goal's other
                // fields.
                if (current == null) {
                    session.store.save(NewLifeGoal(text, timestamp, account.isoCode, extra as Long?, ProjectType.OTHER, null))
                } else {
                    session.store.updateGoal(current.copy(title = text, timestamp = timestamp, deadline = extra as Long?))
                }
            }
            else -> {
                val viewModel = owner as AccountsViewModel
                val accountKind = extra as AccountKind
                // A failed save is reported after the list is refreshed; cancellation stops at once.
                val result = runCatching {
                    // The name is trimmed, so "  Savings " is stored as "Savings".
                    viewModel.store.saveAccount(NewMoneyAccount(text.trim(), accountKind, account.isoCode, timestamp))
                }
                // Cancellation is rethrown before refresh, so a cancelled save does not refresh
                // the list.
                result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
                viewModel.refresh()
                // Rethrows the stored failure after the refresh; a successful save returns
                // normally.
                result.getOrThrow()
            }
        }
    }
}
