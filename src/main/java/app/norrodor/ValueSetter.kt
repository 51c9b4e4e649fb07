/*
 * Builds lambdas that write each value they receive into the given Compose state.
 */
package app.norrodor

import androidx.compose.runtime.MutableState

internal fun valueSetter(state: MutableState<AskResult>) = { value: AskResult -> state.value = value }

internal fun textSetter(state: MutableState<String>) = { value: String -> state.value = value }
