/*
 * Acts as the final step of a three-input combine, with caseId picking the output. Case 0 copies
 * fields from the preference and license-form bundles into a SettingsUiState and reads version
 * data from the owning HomeViewModel. Any other case concatenates two ledger lists, windows and
 * groups them, then builds one HabitualExpense per repeated group before sorting and trimming.
 */
package app.settings

import app.dispatch.SelectorComparator
import androidx.lifecycle.ViewModel
import app.finance.Currency2
import app.finance.LedgerEntry
import app.budget3.ExpenseWindowFilter
import app.budget3.HabitualExpense
import app.budget3.HabitualSort

/**
 * Combine transforms with three inputs.
 *
 * caseId 0: builds the settings screen state of [HomeViewModel] from the stored preferences,
 * the license form and the (payment method, flag) pair.
 *
 * Other caseId: groups recent ledger entries by normalized note (or by category when there is
 * no note), keeps groups seen at least twice and returns up to six recurring expenses.
 */
class ReportSuspendLambda(private val caseId: Int, private val owner: ViewModel) :
    suspend (Any?, Any?, Any?) -> Any {
    /**
     * Inputs arrive untyped, so each branch casts them, and an input of the wrong type ends in
     * ClassCastException.
     */
    override suspend fun invoke(p1: Any?, p2: Any?, p3: Any?): Any = when (caseId) {
        0 -> {
            val prefs = p1 as PrefsBundle
            val investor = p2 as InvestorBundle
            val payment = p3 as Pair<*, *>
            // owner is cast to HomeViewModel only in this branch, so the other case accepts any
            // ViewModel.
            val vm = owner as HomeViewModel
            // selectedCountry compares iso2 without regard to case and is null when no country
            // matches the stored code.
            SettingsUiState(
                currencies = prefs.currencies,
                countries = prefs.countries,
                currency = prefs.code,
                versionName = vm.versionInfo.first,
                versionCode = vm.versionInfo.second,
                email = prefs.userCode,
                displayName = prefs.sponsor,
                countryIso2 = prefs.country,
                selectedCountry = prefs.countries.find { it.iso2.equals(prefs.country, ignoreCase = true) },
                isPremium = investor.premium,
                isAdmin = kh.n_2.C(kh.n_2.V(PAY_URL, '/')),
                licenseKeyDraft = investor.activationDraft,
                licenseKeyStatus = investor.activationMessage,
                accounts = prefs.accounts,
                accountNameDraft = investor.draftAccountName,
                accountKindDraft = investor.draftAccountKind,
                categories = prefs.categories,
                paymentMethod = payment.first as String,
                prepaid = payment.second as Boolean,
            )
        }
        else -> {
            val ledgerEntries = p1 as List<LedgerEntry>
            val extraEntries = p2 as List<LedgerEntry>
            val currency = p3 as Currency2
            // The window spans 30 × 86,400,000 = 2,592,000,000 ms, so ExpenseWindowFilter receives
            // now minus 30 days as its lower bound.
            val dayMs = 86_400_000L  // ms per day
            val windowDays = 30
            val now = System.currentTimeMillis()
            // The lists are concatenated before filtering, so an entry present in both counts
            // twice toward its group's size.
            val group = (ledgerEntries + extraEntries).asSequence()
                .filter(ExpenseWindowFilter(currency.code, now - dayMs * windowDays, now))
                .groupBy { e ->
                    val note = e.transaction.note?.trim()?.lowercase()?.replace(Regex("\\s+"), " ")
                    // For example, "  Rent   Payment " becomes "rent payment", while a null or
                    // blank note falls back to a key such as "#7" built from the category id.
                    if (note.isNullOrEmpty()) {
                        "#" + e.category.id
                    } else {
                        note
                    }
                }
            // Groups with a single entry are dropped, so a note seen once in the window is never
            // reported.
            val habitual = group.filter { (_, entries) -> entries.size >= 2 }
                .map { (_, entries) ->
                    val n = entries.maxBy { it.transaction.occurredAtEpochMs }
                    // Most frequent amount; on a tie the amount of the latest entry wins
                    val mostCommonAmount = entries.groupingBy { it.transaction.amountMinor }.eachCount().maxWith(
                        Comparator { left, right ->
                            compareValues(left.value, right.value).let { if (it != 0) return@Comparator it }
                            // Among amounts with equal counts, the latest entry's amount ranks
                            // higher; for example, with counts 500→2 and 700→2 and a latest entry
                            // of 700, the result is 700.
                            compareValues(
                                if (left.key == n.transaction.amountMinor) 1 else 0,
                                if (right.key == n.transaction.amountMinor) 1 else 0,
                            )
                        }
                    ).key
                    // Note, category, budget line and account come from the latest entry, with the
                    // note only trimmed; the count is the group size.
                    HabitualExpense(
                        n.transaction.note?.trim().orEmpty(),
                        n.category,
                        mostCommonAmount,
                        n.transaction.budgetLineId,
                        n.transaction.accountId,
                        entries.size,
                    )
                }
                .sortedWith(SelectorComparator(HabitualSort(13), 10))

            // Yields at most six items, and an empty list when no key repeats.
            habitual.take(6)
        }
    }

    companion object {
        /**
         * Read only by case 0 as the input to the isAdmin expression.
         */
        private const val PAY_URL = "https://shop.example/plans/abonnement"
    }
}
