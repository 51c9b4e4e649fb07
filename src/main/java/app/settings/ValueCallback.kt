/*
 * Receives a dialog's entered value and passes it to a HomeViewModel method chosen by test. Every
 * branch then sets sink to null, even when nothing is saved.
 */
package app.settings

import androidx.compose.runtime.MutableState
import app.finance.PayCycle

// Rappels de saisie des dialogues de réglages : [test] choisit l'action, puis le dialogue est fermé.
class ValueCallback<T>(
    private val repo: HomeViewModel,
    private val sink: MutableState<T?>,
    private val test: Int,
) : (Any) -> Unit {
    override fun invoke(w1: Any) {
        when (test) {
            0 -> {
                // Blank account names are not saved, but sink is still cleared.
                if ((w1 as String).isNotBlank()) repo.saveAccount(w1)
                sink.value = null
            }

            1 -> {
                // Cases 1 and 2 differ only in the second argument passed to saveCategory.
                repo.saveCategory(w1 as String, 0)
                sink.value = null
            }

            2 -> {
                repo.saveCategory(w1 as String, 1)
                sink.value = null
            }

            else -> {
                // The value must be a PayCycle here, otherwise the cast throws ClassCastException.
                repo.setPayCycle(w1 as PayCycle)
                sink.value = null
            }
        }
    }
}
