/*
 * Extension suspend functions on three view models each call a repository; loadCreditAt and
 * loadEntriesAt catch and drop any failure, while saveBudgetDraft validates the draft, adds a
 * budget line, clears the draft and recomputes the forecast.
 */
package app.wealth

import app.admin.actions.TransactionsViewModel
import app.budget.ForecastViewModel
import app.model.NewBudgetLine
import app.util.parseAmount

/**
 * Writes the credit change for [timestampMs] to the database, ignoring any
 * failure, and then refreshes the screen state.
 */
        suspend fun CreditViewModel.loadCreditAt(timestampMs: Long) {
            runCatching {
                assetRepository.database.creditDao().updateAt(timestampMs)
            }
            refresh()
        }

        suspend fun ForecastViewModel.saveBudgetDraft() {
            val dashboard = state.value
            // When the dashboard has no currency, the repository default supplies both the
            // fraction digits for parsing and the ISO code.
            val currency = dashboard.currency ?: repository.defaultCurrency()
            // An amount that cannot be parsed returns early, leaving the draft untouched.
            val amount = parseAmount(currency.fractionDigits, dashboard.draftAmount) ?: return
            val title = dashboard.draftTitle.trim().toString()
            // A title that is blank after trimming also returns without saving.
            if (title.isBlank()) return
            repository.addBudgetLine(
                NewBudgetLine(
                    year = startYear,
                    title = title,
                    groupId = dashboard.draftGroupId,
                    categoryId = null,
                    plannedMinor = amount,
                    currencyCode = currency.isoCode,
                    kind = dashboard.draftKind,
                    null,
                    null,
                ),
            )
            // Title, amount and group are cleared, but draftKind is kept for the next entry.
            state.update {
                it.copy(
                    draftTitle = "",
                    draftAmount = "",
                    draftGroupId = null,
                )
            }
            computeMonthlyForecast()
        }

        suspend fun TransactionsViewModel.loadEntriesAt(timestampMs: Long) {
            runCatching {
                repository.loadEntries(timestampMs)
            }
        }
