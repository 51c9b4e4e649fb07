package app.dashboard

import app.finance.Currency2
import app.finance.WindfallAdvice

/** A pending windfall with its split advice, and how many more windfalls are waiting after it. */
data class WindfallUi(
    val advice: WindfallAdvice,
    val currency: Currency2,
    val othersWaiting: Int,
)
