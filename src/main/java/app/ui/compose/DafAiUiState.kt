/*
 * Holds an optional briefing, its loading flag, and remaining-against-limit counts, with limit
 * defaulting to 3.
 */
package app.ui.compose

import app.evdalia.Briefing

data class DafAiUi(
  val briefing: Briefing? = null,
  val briefingLoading: Boolean = false,
  val remaining: Int? = null,
  val limit: Int = 3,
)
