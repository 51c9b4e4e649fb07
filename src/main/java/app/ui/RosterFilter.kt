/*
 * One function object with two behaviours chosen by constructor: with a MutableState of Int list
 * each call toggles a turn in that list and returns Unit; with a query string each call tests a
 * Country and returns a Boolean. The private primary constructor ties mode to the state's type, so
 * the unchecked casts in invoke line up.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.finance.Country
import app.cycle.PhoneNumbers
import java.util.Locale

class RosterFilter private constructor(
    private val mode: Int,
    private val state: Any?,
    private val useSecond: Boolean,
) : (Any?) -> Any? {
    constructor(state: MutableState<List<Int>>, useSecond: Boolean) : this(
        mode = 0,
        state = state,
        useSecond = useSecond,
    )

    constructor(state: String, useSecond: Boolean) : this(
        mode = 1,
        state = state,
        useSecond = useSecond,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any = if (mode == 0) {
        val state = this.state as MutableState<List<Int>>
        val turn = value as Int
        // With [2, 5] and turn 3, useSecond gives [2, 3, 5] and otherwise [3], a single choice;
        // turn 5 is already present, so either way it yields [2].
        state.value = when {
            state.value.contains(turn) -> state.value - turn
            useSecond -> (state.value + turn).sorted()
            else -> listOf(turn)
        }
        kotlin.Unit
    } else {
        val query = state as String
        val country = value as Country
        // An empty query matches every country.
        if (query.isEmpty()) {
            true
        } else {
            val name = if (useSecond) country.nameFr else country.nameEn

            // Match on the localized name, then the ISO code, then the calling code.
            name.lowercase(Locale.ROOT).contains(query, ignoreCase = false) ||
                country.iso2.lowercase(Locale.ROOT).contains(query, ignoreCase = false) ||
                PhoneNumbers.getCountryCallingCode(country.iso2).contains(query, ignoreCase = false)
        }
    }
}
