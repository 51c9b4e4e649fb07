/*
 * Lays out the currency step of onboarding: a heading, a search field bound to the state's query,
 * and a fixed-height scrolling list whose rows report the tapped ISO code to the view model.
 */
package com.talrara.gestionfinancesperso.presentation.onboarding

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.talrara.gestionfinancesperso.domain.model.Currency

/**
 * The rows come from items rather than from st, so the caller picks the list shown. st is still
 * needed for the query text and the selected code.
 */
@Composable
private fun CurrencyStep(st: OnboardingUiState, items: List<Currency>, vm: OnboardingViewModel) {
    Text("Choisis ta devise", style = MaterialTheme.typography.headlineSmall)
    Spacer(Modifier.height(12.dp))
    // The field shows st.query, so typed text only appears once onQuery updates the state.
    OutlinedTextField(st.query, { vm.onQuery(it) }, label = { Text("Rechercher (code, nom, symbole)") },
        singleLine = true, modifier = Modifier.fillMaxWidth())
    Spacer(Modifier.height(8.dp))
    // Read once here and handed to every row.
    val haptics = LocalHapticFeedback.current
    LazyColumn(Modifier.fillMaxWidth().height(320.dp)) {
        // No key is given, so rows are tracked by position. When the list changes, the row at an
        // index may be reused for a different currency.
        items(items) { currency -> CurrencyItemContent(currency, st, haptics, vm::onSelect) }
    }
}
