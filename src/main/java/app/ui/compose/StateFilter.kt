/*
 * Adapts one flow's values for a downstream collector, with an integer mode fixed at construction
 * choosing the transformation on every emit. Mode 0 forwards a UiState unchanged only when it
 * passes a gate, and mode 1 reduces it to its year and month. Higher modes cast the value to b_2
 * and forward its c result for one PreferenceKeys key, with a default in some branches. Each
 * branch casts directly, so the incoming value must be of the type its mode expects.
 */
package app.ui.compose

import app.cycle.CycleCalendar
import app.flow.PreferenceKeys
import app.flow.UserProfile
import b4.b_2
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that transforms each incoming value according to [mode]
 * and passes the result on to [downstream].
 */
class StateFilter(val downstream: FlowCollector<Any?>, val mode: Int) : FlowCollector<Any?> {

    /**
     * Always yields mode 0, the current-period gate.
     */
    constructor(downstream: FlowCollector<Any?>, store: StateStore) : this(downstream, 0)

    override suspend fun emit(value: Any?) {
        // Any mode outside 0..28, negatives included, falls to the else branch.
        when (mode) {
            0 -> {
                // Passes the state on only while it shows the current period.
                val state = value as UiState
                // Editing states and inactive schedules are dropped before the reminder is
                // checked, and downstream receives nothing for them.
                if (!state.isEditing && state.schedule.isActive()) {
                    val reminder = state.reminder
                    if (reminder != null && reminder.enabled) {
                        val year = state.year
                        val month = state.month
                        val current = CycleCalendar.yearMonthOf(System.currentTimeMillis())
                        // Both sides are (year, month) pairs compared by equality. A state from
                        // another month, or from the same month of another year, is dropped.
                        if (current == Pair(year, month)) {
                            downstream.emit(value)
                        }
                    }
                }
            }
            1 -> {
                val state = value as UiState
                downstream.emit(Pair(state.year, state.month))
            }
            // A null result becomes false. A non-null value of another type fails the cast with
            // ClassCastException.
            2 -> downstream.emit((value as b_2).c(PreferenceKeys.BALANCE_HIDDEN) as Boolean? ?: false)
            3 -> downstream.emit((value as b_2).c(PreferenceKeys.THEME))
            4 -> downstream.emit((value as b_2).c(PreferenceKeys.BIOMETRIC_ENABLED) as Boolean? ?: false)
            5 -> downstream.emit((value as b_2).c(PreferenceKeys.LANGUAGE))
            // Set-valued branches emit an empty set when c returns null, so downstream never gets
            // null from them.
            6 -> downstream.emit((value as b_2).c(PreferenceKeys.HIDDEN_CATEGORIES) as Set<*>? ?: emptySet<Any?>())
            7 -> downstream.emit((value as b_2).c(PreferenceKeys.HIDDEN_ACCOUNTS) as Set<*>? ?: emptySet<Any?>())
            8 -> downstream.emit((value as b_2).c(PreferenceKeys.FAVORITE_CATEGORIES) as Set<*>? ?: emptySet<Any?>())
            9 -> downstream.emit((value as b_2).c(PreferenceKeys.FAVORITE_ACCOUNTS) as Set<*>? ?: emptySet<Any?>())
            // Branches without an elvis forward c's result as it is, null included.
            10 -> downstream.emit((value as b_2).c(PreferenceKeys.DEFAULT_ACCOUNT))
            11 -> downstream.emit((value as b_2).c(PreferenceKeys.DEFAULT_CATEGORY))
            12 -> downstream.emit((value as b_2).c(PreferenceKeys.START_SCREEN))
            // When c returns null, the string XAF is emitted instead.
            13 -> downstream.emit((value as b_2).c(PreferenceKeys.CURRENCY) as String? ?: "XAF")
            14 -> downstream.emit((value as b_2).c(PreferenceKeys.DATE_FORMAT))
            15 -> downstream.emit((value as b_2).c(PreferenceKeys.NUMBER_FORMAT))
            16 -> downstream.emit((value as b_2).c(PreferenceKeys.FIRST_DAY_OF_WEEK))
            17 -> downstream.emit((value as b_2).c(PreferenceKeys.LAST_BACKUP))
            18 -> downstream.emit((value as b_2).c(PreferenceKeys.LAST_SYNC))
            19 -> downstream.emit((value as b_2).c(PreferenceKeys.DISMISSED_TIPS) as Set<*>? ?: emptySet<Any?>())
            20 -> downstream.emit((value as b_2).c(PreferenceKeys.SEEN_FEATURES) as Set<*>? ?: emptySet<Any?>())
            21 -> {
                val prefs = value as b_2
                // Each missing field becomes an empty string, so a UserProfile is built even when
                // all four lookups return null.
                val profile = UserProfile(
                    prefs.c(PreferenceKeys.PROFILE_FIRST_NAME) as String? ?: "",
                    prefs.c(PreferenceKeys.PROFILE_LAST_NAME) as String? ?: "",
                    prefs.c(PreferenceKeys.PROFILE_EMAIL) as String? ?: "",
                    prefs.c(PreferenceKeys.PROFILE_PHONE) as String? ?: ""
                )
                downstream.emit(profile)
            }
            22 -> downstream.emit((value as b_2).c(PreferenceKeys.REMINDER_TIME))
            23 -> downstream.emit((value as b_2).c(PreferenceKeys.REMINDER_DAYS) as Set<*>? ?: emptySet<Any?>())
            24 -> downstream.emit((value as b_2).c(PreferenceKeys.CHART_TYPE))
            25 -> downstream.emit((value as b_2).c(PreferenceKeys.SORT_ORDER))
            26 -> {
                // A null count is emitted as 3, while a stored 0 stays 0.
                val count = (value as b_2).c(PreferenceKeys.PERIOD_COUNT) as Int? ?: 3
                downstream.emit(count)
            }
            27 -> downstream.emit((value as b_2).c(PreferenceKeys.PINNED_ITEMS) as Set<*>? ?: emptySet<Any?>())
            // Unset notifications default to false, whereas the else branch below defaults
            // onboarding to true.
            28 -> downstream.emit((value as b_2).c(PreferenceKeys.NOTIFICATIONS_ENABLED) as Boolean? ?: false)
            else -> downstream.emit((value as b_2).c(PreferenceKeys.SHOW_ONBOARDING) as Boolean? ?: true)
        }
    }
}
