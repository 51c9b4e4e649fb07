/*
 * Renders one row of a currency list as a full-width text button for the currency at the given
 * index. Its click handler is a CurrencyPickAction built from the view model, that currency and
 * the picker-open state. The handler is remembered, keyed on the view model and currency, so
 * recomposition reuses it.
 */
package com.talrara.gestionfinancesperso.presentation.add

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.talrara.gestionfinancesperso.domain.model.Currency

private class CurrencyItemContent(
    private val items: List<Currency>,
    private val viewModel: QuickAddViewModel,
    private val currencyPickerOpen: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws, so the caller's item count must match this list.
        val currency = items[index]
        val onClick =
            remember(viewModel, currency) {
                // Passing currencyPickerOpen lets the action reach the state that controls whether
                // the picker is open.
                CurrencyPickAction(viewModel, currency, currencyPickerOpen)
            }
        TextButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            content = { CurrencyLabel(currency)(this) },
        )
    }
}
