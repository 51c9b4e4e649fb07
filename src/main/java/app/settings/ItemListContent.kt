/*
 * Renders countries or currencies as selectable options. The branch is picked from the runtime
 * type of the first item, and every element is then cast to that type. Country titles use the
 * English name only when the default locale language is "en", and the French one otherwise.
 */
package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.Locale
import app.finance.Country
import app.finance.Currency2

@Composable
fun ItemListContent(
    items: List<Any>,
    selected: String,
    onSelect: (Any) -> Unit,
) {
    // An empty list falls to the else branch and emits nothing.
    when (items.firstOrNull()) {
        is Country -> items.forEach { item ->
            val country = item as Country
            SelectableOption(
                title = "${country.flagEmoji}  ${if (Locale.getDefault().language == "en") country.nameEn else country.nameFr}",
                subtitle = "${country.iso2} · ${country.currencyCode}",
                selected = country.iso2.equals(selected, ignoreCase = true),
                onClick = remember(onSelect, country) { { onSelect(country) } },
            )
        }
        else -> items.forEach { item ->
            val currency = item as Currency2
            SelectableOption(
                title = currency.isoCode,
                subtitle = currency.name,
                selected = currency.isoCode == selected,
                onClick = remember(onSelect, currency) { { onSelect(currency) } },
            )
        }
    }
}
