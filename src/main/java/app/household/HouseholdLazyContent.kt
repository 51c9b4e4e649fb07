package app.household

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.ui.compose.ScreenBlock
import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.household.HouseholdUiState

/**
 * This implements Function1 so an instance can be handed directly wherever a LazyListScope content
 * lambda is expected.
 */
internal class HouseholdLazyContent(
    private val onCreate: (String) -> Unit,
    private val onJoin: (String) -> Unit,
    private val onCredit: (Long, String) -> Unit,
    private val state: HouseholdUiState,
    private val nameState: MutableState<String>,
    private val codeState: MutableState<String>,
    private val amountState: MutableState<String>
) : Function1<LazyListScope, Unit> {
    /**
     * Items are emitted in a fixed order: title, create, join, then invite code, credit, message,
     * error and balance. Each of the last five appears only when its field is set.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.item {
            Text(
                text = stringResource(R.string.household_title),
                style = MaterialTheme.typography.titleLarge
            )
        }
        lazyListScope.item {
            HouseholdSectionLambda(
                onAction = onCreate,
                valueState = nameState,
                padding = 0
            )
        }
        lazyListScope.item {
            HouseholdSectionLambda(
                onAction = onJoin,
                valueState = codeState,
                padding = 1
            )
        }
        val code = state.inviteCode
        if (code != null) {
            lazyListScope.item {
                Text(text = code)
            }
        }
        // The credit block is offered as soon as a household exists.
        if (state.householdId != null) {
            lazyListScope.item {
                ScreenBlock(
                    onCredit = onCredit,
                    amountState = amountState
                )
            }
        }
        val message = state.message
        if (message != null) {
            lazyListScope.item {
                Text(text = message)
            }
        }
        val error = state.error
        if (error != null) {
            lazyListScope.item {
                Text(text = error)
            }
        }
        val envelopeBalance = state.envelopeBalance
        // The check is for null, not zero, so a zero balance still shows a line.
        if (envelopeBalance != null) {
            lazyListScope.item {
                // Passing balance = 0 selects the balance-line branch of BalanceLambda.
                BalanceLambda(envelopeBalance = envelopeBalance, balance = 0)
            }
        }
    }
}
