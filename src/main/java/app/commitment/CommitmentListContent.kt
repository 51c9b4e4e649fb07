/*
 * Builds the commitments screen as items of a lazy list, reading everything from one
 * CommitmentsUiState. The class is a function over LazyListScope, so an instance can be passed as
 * a lazy list's content, and the order of the item calls is the order on screen. A progress bar
 * and the header come first. The group summary and the expense, income and credit sections follow
 * only when a currency profile is present. Every callback is passed on unchanged to the child
 * composables.
 */
package app.commitment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.budget3.GroupResult
import app.envelope.EnvelopeItemContent
import app.finance.Commitment
import app.finance.CommitmentType
import app.finance.Currency2
import com.talrara.gestionfinancesperso.R

internal class CommitmentListContent(
    private val uiState: CommitmentsUiState,
    private val profile: Currency2?,
    private val onAdd: () -> Unit,
    private val onEdit: (Commitment) -> Unit,
    private val onSelect: (Commitment) -> Unit,
    private val onDuplicate: (Commitment) -> Unit,
    private val onDeleteItem: (Commitment) -> Unit,
    private val onPay: (Commitment) -> Unit
) : LazyListScope.() -> Unit {
    /**
     * Busy flag and lists are read once per build, so each section comes from the same state
     * snapshot.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        val busy = uiState.busy
        val commitments = uiState.commitments
        val credits = uiState.credits
        // The bar is added only while busy; the header after it is always added, even when no
        // currency is known.
        if (busy) {
            lazyListScope.item {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        }
        lazyListScope.item {
            CommitmentsHeader(onAdd = onAdd)
        }
        // The lists are only shown once the currency is known
        val currency = profile
        // With a null profile nothing below the header is emitted, not even the empty-list
        // message.
        if (currency != null) {
            val groups: GroupResult = uiState.groups
            // The summary block appears if either group list has entries, even when the flat lists
            // below are empty.
            if (!groups.commitmentGroups.isEmpty() || !groups.creditGroups.isEmpty()) {
                lazyListScope.item {
                    CommitmentsGroups(
                        uiState,
                        currency,
                        onEdit,
                        onSelect
                    )
                }
            }
            // Every type other than INCOME counts as an expense, so a commitment of any other type
            // still shows up here.
            val expenses = ArrayList<Commitment>()
            for (commitment in commitments) {
                if (commitment.type !== CommitmentType.INCOME) {
                    expenses.add(commitment)
                }
            }
            // This second pass over the same list picks out the rest, so the two lists split
            // commitments between them, keeping the original order.
            val incomes = ArrayList<Commitment>()
            for (commitment in commitments) {
                if (commitment.type === CommitmentType.INCOME) {
                    incomes.add(commitment)
                }
            }
            // The empty message needs all three lists empty; groups may still have been shown
            // above it.
            if (expenses.isEmpty() && incomes.isEmpty() && credits.isEmpty()) {
                lazyListScope.item {
                    Text(stringResource(R.string.commitments_empty))
                }
            }
            if (expenses.isNotEmpty()) {
                lazyListScope.item {
                    Text(stringResource(R.string.commitments_expenses))
                }
                // Keys come from ids, and a lazy list needs every key to be unique across all
                // sections, so an id must not repeat among expenses, incomes and credits.
                lazyListScope.items(expenses, key = { it.id }) { commitment ->
                    CommitmentsComposable(commitment, currency, onDuplicate, onDeleteItem)
                }
            }
            if (incomes.isNotEmpty()) {
                lazyListScope.item {
                    Text(stringResource(R.string.commitments_incomes))
                }
                lazyListScope.items(incomes, key = { it.id }) { commitment ->
                    CommitmentsComposable(commitment, currency, onDuplicate, onDeleteItem)
                }
            }
            if (credits.isNotEmpty()) {
                lazyListScope.item {
                    Text(stringResource(R.string.commitments_credits))
                }
                // Credits are drawn by the envelope row with the pay and delete callbacks, and
                // share onDeleteItem with the commitment rows.
                lazyListScope.items(credits, key = { it.id }) { credit ->
                    EnvelopeItemContent(
                        credit,
                        currency,
                        uiState,
                        onPay,
                        onDeleteItem
                    )
                }
            }
        }
    }
}
