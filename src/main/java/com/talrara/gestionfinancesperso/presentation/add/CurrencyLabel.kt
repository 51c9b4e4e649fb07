/*
 * Draws a currency as a single Text line that shows its ISO code, then a middle dot, then its
 * name.
 */
package com.talrara.gestionfinancesperso.presentation.add

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.talrara.gestionfinancesperso.domain.model.Currency

@Suppress("FunctionName")
internal class CurrencyLabel(private val currency: Currency) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // A currency with code EUR and name Euro shows as "EUR · Euro".
        Text(text = "${currency.isoCode} · ${currency.name}")
    }
}
