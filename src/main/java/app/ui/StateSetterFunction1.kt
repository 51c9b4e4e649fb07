/*
 * Stores each incoming value into one shared MutableState. caseId chooses the cast and any limit
 * applied first: some cases cut strings to a maximum length, some keep only digits and then cut,
 * and most store the value unchanged. The final branch merges an Answer into the state's existing
 * map and rebuilds it through CreditAnswers.from.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.compose.CreditAnswers
import app.finance.JournalEntry

/**
 * Setters for remembered state; [caseId] selects how the new value is filtered or limited before it is stored.
 */
class StateSetterFunction1(val state: MutableState<Any?>, val caseId: Int) : Function1<Any?, Unit> {
    /**
     * Any caseId outside 0 to 28 takes the answer-merging branch.
     */
    override fun invoke(value: Any?) { when (caseId) {
        // Keeps the first 64 characters, and shorter input is stored unchanged.
        0 -> { state.value = (value as String).take(64) }
        1 -> { state.value = (value as String).take(1000) }
        2 -> { state.value = value as String }
        3 -> { state.value = value as String }
        4 -> { state.value = value as String }
        // Non-digits are dropped before the cut, so "1a2b34" becomes "1234" and then "123", and
        // empty input stays empty.
        5 -> { state.value = (value as String).filter { it.isDigit() }.take(3) }
        6 -> { state.value = value as String }
        7 -> { state.value = value as String }
        8 -> { state.value = value as String }
        9 -> { state.value = value as Boolean }
        10 -> { state.value = (value as String).filter { it.isDigit() }.take(3) }
        11 -> { state.value = value as String }
        12 -> { state.value = value as String }
        13 -> { state.value = value as Int2 }
        14 -> { state.value = value as String }
        15 -> { state.value = value as String }
        16 -> { state.value = value as String }
        17 -> { state.value = value as String }
        18 -> { state.value = value as AnnexRow }
        19 -> { state.value = value as String }
        20 -> { state.value = value as String }
        // With a cap of two, "a5b67" becomes "567" and then "56".
        21 -> { state.value = (value as String).filter { it.isDigit() }.take(2) }
        22 -> { state.value = value as String }
        23 -> { state.value = value as Boolean }
        24 -> { state.value = value as JournalEntry }
        25 -> { state.value = value as String }
        26 -> { state.value = value as String }
        27 -> { state.value = value as Boolean }
        // The branch below reads the current value as a map and adds the answer under answer.key,
        // so an existing entry with the same key is replaced.
        28 -> { state.value = (value as String).take(40) }
        else -> { val answer = value as Answer; state.value = CreditAnswers.from((state.value as Map<Any?, Any?>) + (answer.key to answer)) }
    } }
}
