/*
 * Loads the charges wizard's data once at creation, publishes it as a read-only state flow, and
 * turns the user's drafts into fixed-charge commitments. The init coroutine reads vendors,
 * categories, budget lines, commitments and two years of transactions. From these it builds
 * suggestions and derives monthly income, then clears loading. saveDrafts wraps its writes in the
 * saving flag and reports how many drafts were stored. moveToPreviousStep walks back through the
 * ScreenComposables order.
 */
package app.charges

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.budget3.BudgetMath
import app.core.MathUtils
import app.finance.CommitmentType
import app.finance.Currency2
import app.finance.LedgerScope
import app.model.NewCommitment
import app.sync2.FinanceStore
import app.util.FrequencyUtils
import app.util.parseAmount
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Locale

class ChargesWizardViewModel(
    private val repository: FinanceStore,
    private val chargesUseCase: BudgetMath,
) : ViewModel() {
    /**
     * Starts at PICK with loading true, and holds no currency until init has published data.
     */
    private val uiState = MutableStateFlow(
        ChargesWizardUiState(
            loading = true,
            step = ScreenComposables.PICK,
            currency = null,
            suggestions = emptyList(),
            categories = emptyList(),
            lines = emptyList(),
            drafts = emptyList(),
            monthlyIncomeMinor = 0L,
            saving = false,
            savedCount = null,
        ),
    )
    val uiStateFlow = uiState.asStateFlow()

    init {
        // Each flow is read once with first(), so later repository changes do not refresh this
        // state.
        viewModelScope.launch {
            val calendar = Calendar.getInstance()
            val year = calendar.get(Calendar.YEAR)
            val currency = repository.currentCurrency()
            val vendors = repository.suggestionsFlow().first()
            val categories = repository.categoriesFlow().first()
            val lines = repository.linesFlow(year).first()
            val commitments = repository.commitments()
            val transactions = repository.transactionsFlow(year, LedgerScope.ALL).first()
            // Last year's transactions are also read and are passed to buildSuggestions together
            // with this year's.
            val previousTransactions = repository.transactionsFlow(year - 1, LedgerScope.ALL).first()
            // Only active income commitments in the current currency count. Each is annualized,
            // the results are summed, and the sum is integer-divided by 12, so annual totals of
            // 1200005 give 100000 and the remainder is dropped.
            val monthlyIncomeMinor = commitments
                .filter { commitment ->
                    commitment.active &&
                        commitment.type == CommitmentType.INCOME &&
                        commitment.currencyCode == currency.isoCode
                }
                .sumOf { FrequencyUtils.annualAmount(it.amountMinor, it.frequency) } / 12
            uiState.update { state ->
                val snapshot = repository.budgetSnapshot().first()
                state.copy(
                    loading = false,
                    currency = currency,
                    categories = categories,
                    lines = lines,
                    suggestions = chargesUseCase.buildSuggestions(
                        snapshot = snapshot,
                        localeLanguage = Locale.getDefault().language,
                        vendors = vendors,
                        categories = categories,
                        transactions = transactions + previousTransactions,
                        commitments = commitments,
                        lines = lines,
                    ),
                    monthlyIncomeMinor = monthlyIncomeMinor,
                )
            }
        }
    }

    /**
     * Saves the drafts of the state passed in, not the current one, and parses each amount with
     * the currency the caller supplies.
     */
    suspend fun saveDrafts(state: ChargesWizardUiState, currency: Currency2) {
        uiState.update { it.copy(saving = true) }
        var savedCount = 0
        state.drafts.forEach { draft ->
            val amount = parseAmount(currency.minorUnits, draft.amountText)
            // A draft whose amount does not parse or is not positive is skipped and not counted.
            // The per-period amount is stored, not the annualized one.
            if (amount != null && amount > 0) {
                repository.addCommitment(
                    NewCommitment(
                        title = draft.title,
                        type = CommitmentType.FIXED_CHARGE,
                        amountMinor = amount,
                        currencyCode = currency.isoCode,
                        frequency = draft.frequency,
                        endDateMillis = null,
                        paymentDayOfMonth = draft.dayText.toIntOrNull()?.let {
                            // The day is clamped into 1..28, so 31 becomes 28 and 0 becomes 1;
                            // non-numeric text leaves the day null.
                            MathUtils.clamp(it, 1, 28)
                        },
                        ledgerId = null,
                        vendorId = null,
                        optional = draft.optional,
                        categoryId = draft.categoryId,
                        lineId = draft.budgetLineId,
                        hasTransfer = false,
                        groupId = null,
                    ),
                )
                savedCount += 1
            }
        }
        // If any addCommitment call throws, this line is not reached and savedCount is not set.
        uiState.update { it.copy(saving = false, savedCount = savedCount) }
    }

    /**
     * At PICK, returns false and leaves the state unchanged. Otherwise it moves to the entry one
     * ordinal lower and returns true.
     */
    fun moveToPreviousStep(): Boolean {
        val current = uiState.value.step
        if (current == ScreenComposables.PICK) {
            return false
        }
        // Reads it.step inside update rather than current, so the step used comes from the latest
        // state.
        uiState.update { it.copy(step = ScreenComposables.entries[it.step.ordinal - 1]) }
        return true
    }

}
