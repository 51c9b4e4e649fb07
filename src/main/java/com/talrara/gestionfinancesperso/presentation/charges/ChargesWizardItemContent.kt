package com.talrara.gestionfinancesperso.presentation.charges

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.talrara.gestionfinancesperso.domain.model.Currency

/** Draws the adjust card of the row item at the given index. — in charges wizard */
class ChargesWizardItemContent(private val items: List<ChargeDraft>, private val state: ChargesWizardUiState, private val currency: Currency, private val onUpdate: Function2<ChargeDraft, ChargeDraft, Unit>) { @Composable operator fun invoke(scope: LazyItemScope, index: Int) {
    // The index must lie within items or the lookup throws, so pass the same list the key and
    // content-type lookups index.
    val draft = items[index]
    AdjustCard(draft = draft, state = state, currency = currency, onUpdate = onUpdate)
} }
