/*
 * Writes an incoming value into a shared MutableState, with kind choosing the expected type and
 * any trimming or filtering applied on the way. Because the argument arrives as Any, a value of
 * the wrong type fails with ClassCastException only when the callback runs.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import app.budget.BudgetEntry
import app.model.AssetDraft
import app.model.DebtDraft
import app.model.LedgerScope

private class ValueSetter(private val kind: Int, private val valueState: MutableState<*>) : (Any) -> kotlin.Unit {

    /**
     * The cast of MutableState<*> to a concrete type is erased at runtime, so a state holding
     * another type still accepts the write, and the mismatch only shows up later when the value is
     * read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any) {
        when (kind) {
            0 -> { (valueState as MutableState<String>).value = it as String }
            1 -> { (valueState as MutableState<String>).value = it as String }
            // Keeps the first 60 characters: a 75-character input is stored as its first 60, and
            // shorter text is stored unchanged.
            2 -> { (valueState as MutableState<String>).value = (it as String).take(60) }
            // Capped at 240 characters; unlike the digit-only kinds, all characters are kept.
            3 -> { (valueState as MutableState<String>).value = (it as String).take(240) }
            4 -> { (valueState as MutableState<String>).value = it as String }
            5 -> { (valueState as MutableState<String>).value = it as String }
            // Drops non-digits, then keeps at most three: "1a2b34" becomes "1234", then "123".
            // isDigit also accepts non-ASCII digits.
            6 -> { (valueState as MutableState<String>).value = (it as String).filter { ch -> ch.isDigit() }.take(3) }
            7 -> { (valueState as MutableState<String>).value = it as String }
            8 -> { (valueState as MutableState<String>).value = it as String }
            // Kinds 9, 14, 18, 22 and 26 replace a whole object rather than text, so the argument
            // must already have that exact type.
            9 -> { (valueState as MutableState<DafPage>).value = it as DafPage }
            // Capped at 300 characters.
            10 -> { (valueState as MutableState<String>).value = (it as String).take(300) }
            11 -> { (valueState as MutableState<String>).value = it as String }
            12 -> { (valueState as MutableState<String>).value = it as String }
            13 -> { (valueState as MutableState<String>).value = it as String }
            14 -> { (valueState as MutableState<AssetDraft>).value = it as AssetDraft }
            15 -> { (valueState as MutableState<String>).value = it as String }
            16 -> { (valueState as MutableState<String>).value = it as String }
            17 -> { (valueState as MutableState<String>).value = it as String }
            18 -> { (valueState as MutableState<DebtDraft>).value = it as DebtDraft }
            19 -> { (valueState as MutableState<String>).value = it as String }
            // Same digit filter as kind 6 but with no length cap: "12-34" becomes "1234".
            20 -> { (valueState as MutableState<String>).value = (it as String).filter { ch -> ch.isDigit() } }
            21 -> { (valueState as MutableState<String>).value = it as String }
            22 -> { (valueState as MutableState<LedgerScope>).value = it as LedgerScope }
            23 -> { (valueState as MutableState<String>).value = it as String }
            24 -> { (valueState as MutableState<String>).value = it as String }
            25 -> { (valueState as MutableState<String>).value = it as String }
            26 -> { (valueState as MutableState<BudgetEntry>).value = it as BudgetEntry }
            27 -> { (valueState as MutableState<String>).value = it as String }
            else -> { (valueState as MutableState<String>).value = it as String }
        }
    }
}
