package app.wealth

import androidx.compose.runtime.MutableState
import app.finance.Currency

/** Enregistre la saisie d'un des trois champs puis la propage via [updateAmountFields]. */
internal class FieldChangeHandler(val state: MutableState<String>, val onChange: (String) -> Unit, val currency: Currency, val secondState: MutableState<String>, val thirdState: MutableState<String>, val field: Int) : (String) -> Unit {
    override fun invoke(raw: String) {
        // The raw text is stored first, so the field shows exactly what was typed.
        state.value = raw
        // Le champ modifié garde sa place parmi les trois états transmis.
        when (field) {
            // Any field value other than 0 or 1 counts as the third field.
            0 -> updateAmountFields(onChange, currency, state, secondState, thirdState, first = raw)
            1 -> updateAmountFields(onChange, currency, secondState, state, thirdState, second = raw)
            else -> updateAmountFields(onChange, currency, secondState, thirdState, state, third = raw)
        }
    }
}
