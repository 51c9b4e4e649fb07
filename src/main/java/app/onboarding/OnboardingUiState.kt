package app.onboarding

import app.finance.Category
import app.finance.ChargeSuggestion
import app.finance.Currency2
import app.util.parseAmount

/** The onboarding form with the lists it picks from. */
internal data class OnboardingUiState(
    val form: OnboardingForm,
    val availableCurrencies: List<Currency2>,
    val availableCategories: List<Category>,
    val availableExpenseCategories: List<ChargeSuggestion>,
) {
    val selectedCurrency: Currency2? get() = availableCurrencies.firstOrNull { it.isoCode == form.selectedCode }

    /** The query is trimmed and matched on code, name or symbol, ignoring case; blank keeps all. */
    val filteredCurrencies: List<Currency2>
        get() {
            val query = form.query.trim()
            if (query.isEmpty()) return availableCurrencies
            return availableCurrencies.filter {
                it.isoCode.contains(query, true) || it.name.contains(query, true) || it.symbol.contains(query, true)
            }
        }

    val incomeCategories: List<Category> get() = availableCategories

    val chargeSuggestions: List<ChargeSuggestion> get() = availableExpenseCategories

    /** Typed text in the selected currency's minor units; null without a currency or a valid amount. */
    fun toMinor(text: String): Long? = selectedCurrency?.let { parseAmount(it.minorUnits, text) }

    /** Total of the amounts typed for the mandatory charges. */
    fun sumOneTimeCharges(): Long = sumCharges(optional = false)

    /** Total of the amounts typed for the optional charges. */
    fun sumRecurringCharges(): Long = sumCharges(optional = true)

    private fun sumCharges(optional: Boolean): Long =
        chargeSuggestions.filter { it.optional == optional }.sumOf { toMinor(form.charges[it.key].orEmpty()) ?: 0L }
}
