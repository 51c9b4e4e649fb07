/*
 * Holds the navigation route strings as constants, all of them fixed paths except the envelope
 * route, which takes arguments.
 */
package com.talrara.gestionfinancesperso.presentation.navigation

object Routes {
    const val ONBOARDING = "onboarding"
    const val HOME = "home"
    const val BUDGET_ASSISTANT = "budget_assistant"
    const val COMMITMENTS = "commitments"
    const val EVDALIA = "evdalia"
    const val CHARGES_WIZARD = "charges_wizard"
    const val TRANSACTIONS = "transactions"
    const val CREDIT_TRACKING = "credit_tracking"

    /**
     * Route pattern with a required lineId path argument and year and month query arguments. For
     * example, lineId 7 and month 3 give "envelope/7?year=…&month=3".
     */
    const val ENVELOPE = "envelope/{lineId}?year={year}&month={month}"
    /**
     * Must keep the same segment and parameter names as ENVELOPE, or the built string will not
     * match that pattern.
     */
    fun envelope(lineId: Long, year: Int, month: Int) = "envelope/$lineId?year=$year&month=$month"

    const val FORECAST = "forecast"
    const val CREDIT = "credit"
    const val PROFILE = "profile"
    const val DAF = "daf"
    const val CAPACITY = "capacity"
    const val HOUSEHOLD = "household"
    const val CREDIT_WIZARD = "credit_wizard"
}
