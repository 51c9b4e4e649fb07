/*
 * Rebuilds an asset from the edit dialog's state holders and the already parsed amount, rate and
 * year, then hands it to onSave when invoked as a no-argument function. It copies the original, so
 * fields not set here keep their values.
 */
package app.wealth

import androidx.compose.runtime.MutableState
import app.finance.Asset
import app.finance.AssetType
import app.finance.Currency
import app.ui.compose.MoneyFormat
import java.util.Calendar

/** Reconstruit l'actif depuis les états de la modale et le remet au callback onSave. */
internal class SaveTransactionAction(val onSave: (Asset) -> Unit, val original: Asset, val amount: Long?, val rate: Double?, val year: Int?, val fromIdState: MutableState<String>, val typeState: MutableState<AssetType>, val labelState: MutableState<String>, val currency: Currency, val valueState: MutableState<Long?>, val toIdState: MutableState<String>, val extraState: MutableState<Long?>) : () -> Unit {
    /**
     * amount, rate and year must be non-null before this runs: each is force-unwrapped, and a null
     * throws NullPointerException. Blank text in labelState or toIdState gives null instead of
     * calling MoneyFormat.toStableId.
     */
    override fun invoke() = onSave(original.copy(
        // Date = 1er juillet de l'année saisie.
        date = Calendar.getInstance().apply { set(year!!, 6, 1, 0, 0, 0) }.timeInMillis,
        label = fromIdState.value.trim(),
        type = typeState.value,
        amountMinor = amount!!, interestRatePercent = rate!!,
        estimatedValueMinor = labelState.value.takeIf { it.isNotBlank() }?.let { MoneyFormat.toStableId(currency.numericCode, it) },
        currentValueMinor = valueState.value,
        linkedCategoryId = toIdState.value.takeIf { it.isNotBlank() }?.let { MoneyFormat.toStableId(currency.numericCode, it) },
        repaidMinor = extraState.value,
    ))
}
