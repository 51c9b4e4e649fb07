/*
 * Carries the currency, review, settings, cushion source and savings, plus a nullable dream goal,
 * context and year plan, and untyped reviewed and envelope collections.
 */
package app.ui.compose

import app.finance.Currency2
import app.finance.DafReview
import app.finance.DafSettings
import app.finance.DreamContext
import app.finance.DreamPlan
import app.finance.LifeGoal
import app.finance.RistourneSavings

internal data class Computed(
    val currency: Currency2,
    val review: DafReview,
    val settings: DafSettings,
    val cushionSource: CushionSource,
    val ristourne: RistourneSavings,
    val dreamGoal: LifeGoal?,
    val dreamContext: DreamContext?,
    val dreamYearPlan: DreamPlan?,
    val reviewed: Set<*>,
    val envelopes: List<*>,
)
