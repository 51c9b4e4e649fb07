/*
 * Draws one of five pieces of content, chosen by kind, and hands its untyped constructor values to
 * that content after casting them. Kinds 0, 1 and 2 forward to PlanForm, CommitmentEditScaffold
 * and CancelButtonLambda. Any kind other than 0 to 3 forwards to CreditItemCard. Each of these
 * receives a Currency, the flag and callbacks. Kind 3 draws an amount text field above a
 * height-limited list of options. What state, target, callback and extra hold depends on kind, so
 * the constructor arguments must match the kind or a cast fails during composition.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.commitment.CancelButtonLambda
import app.commitment.CommitmentEditScaffold
import app.dashboard.ui.OptionListContent
import app.dashboard.ui.SharedUiComponents
import app.finance.Credit
import app.finance.CreditItem
import app.finance.Currency
import app.ui.credits.CreditItemCard
import app.finance.CreditProgress

private class PaymentSheetContent(
    private val kind: Int,
    private val state: Any,
    private val flag: Boolean,
    private val callback: Any,
    private val target: Any,
    private val extra: Any,
) : @Composable (Composer, Int) -> Unit {
    @Composable
    override fun invoke(composer: Composer, changed: Int) = when (kind) {
        0 -> PlanForm(
            state as Currency,
            target as PlanFormModel,
            extra as String,
            flag,
            callback as (PlanFormModel) -> Unit,
            composer,
            updateChangedFlags(1),
        )
        1 -> CommitmentEditScaffold(
            target as CreditProgress,
            state as Currency,
            flag,
            callback as (CreditProgress) -> Unit,
            extra as (CreditProgress) -> Unit,
            composer,
            updateChangedFlags(1),
        )
        2 -> CancelButtonLambda(
            target as Credit,
            state as Currency,
            flag,
            extra as () -> Unit,
            callback as () -> Unit,
            composer,
            updateChangedFlags(1),
        )
        3 -> {
            // For kind 3, state holds the amount text and extra holds the current selection, both
            // as shared MutableState values.
            val amtText = state as MutableState<String>
            val options = target as List<*>
            val onSelect = callback as (Any?) -> Unit
            val selection = extra as MutableState<*>
            // When the changed flags report no change and the composer allows skipping, the
            // previous output is kept instead of being composed again.
            if ((changed and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(
                        value = amtText.value,
                        onValueChange = { amtText.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = SharedUiComponents.AmountLabelLambda,
                        singleLine = true,
                    )
                    // The list content is rebuilt only when one of its inputs changes.
                    val listContent = remember(options, flag, onSelect, selection, amtText) {
                        OptionListContent(onSelect, options, selection, amtText, flag)
                    }
                    // The height cap makes the list scroll within at most 320 dp instead of
                    // growing with the number of options.
                    LazyColumn(
                        modifier = Modifier.heightIn(max = 320.dp),
                        content = listContent,
                    )
                }
            }
        }
        else -> CreditItemCard(
            target as CreditItem,
            state as Currency,
            flag,
            extra as () -> Unit,
            callback as (CreditItem) -> Unit,
            composer,
            updateChangedFlags(1),
        )
    }
}
