/*
 * Holds the inputs for a new goal as one immutable value; only targetDateEpochMs and whyNote may
 * be null.
 */
package app.model

import app.finance.ProjectType

data class NewLifeGoal(
    val title: String,
    val targetAmountMinor: Long,
    val currencyCode: String,
    val targetDateEpochMs: Long?,
    val projectType: ProjectType,
    val whyNote: String?,
)
