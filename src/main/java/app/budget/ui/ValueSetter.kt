/*
 * Writes a value into one shared state holder after a cast chosen by index, so one class can serve
 * many form fields as a plain function value. Most indexes cast and store the input as is; a few
 * filter characters first. Any unlisted index, negative ones included, falls through to a Boolean
 * cast. Input of the wrong type for its index throws ClassCastException.
 */
package app.budget.ui

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.finance.IncomeType

/**
 * Écrit la valeur reçue dans [state] ; [index] choisit le type attendu
 * et le filtrage appliqué avant l’écriture.
 */
class ValueSetter(private val state: MutableState<Any?>, private val index: Int) : (Any?) -> Unit {
    override fun invoke(input: Any?) {
        when (index) {
            0 -> state.value = input as String
            1 -> state.value = input as String
            2 -> state.value = input as String
            3 -> state.value = input as String
            4 -> state.value = input as IncomeType
            5 -> state.value = input as Boolean
            6 -> state.value = input as Boolean
            7 -> state.value = input as String
            8 -> state.value = kh.n_2.T(32, input as String)
            9 -> state.value = input as String
            10 -> state.value = input as String
            11 -> state.value = input as String
            // Keeps only digits, plus signs and spaces, so "+33 6-12" becomes "+33 612" before the
            // further call with 20. The result is stored as a String.
            12 -> state.value = kh.n_2.T(20, (input as String).filter { it.isDigit() || it == '+' || it == ' ' }).toString()
            13 -> state.value = input as String
            14 -> state.value = kh.n_2.T(3, (input as String).filter { it.isDigit() }).toString()
            15 -> state.value = input as Boolean
            16 -> state.value = (input as String).filter { it.isDigit() || it == ' ' }.toString()
            17 -> state.value = input as String
            18 -> state.value = input as String
            19 -> state.value = input as String
            20 -> state.value = input as Long
            21 -> state.value = input as String
            22 -> state.value = input as String
            23 -> state.value = input as Boolean
            24 -> state.value = input as String
            25 -> state.value = input as String
            // A null Uri leaves the previous state untouched instead of clearing it.
            26 -> (input as Uri?)?.let { state.value = it }
            27 -> state.value = input as String
            28 -> state.value = input as String
            else -> state.value = input as Boolean
        }
    }
}
