package com.talrara.gestionfinancesperso.presentation.charges

import com.talrara.gestionfinancesperso.domain.model.CommitmentFrequency

private fun
    /**
     * The stored flag is the inverse of the switch: checking it clears hasCollectiveAdjustment,
     * unchecking sets it.
     */
    adjustCardToggle(
    function: ((Any, (ChargeDraft) -> ChargeDraft) -> Unit),
    draft: ChargeDraft,
    checked: Boolean
): Unit { function(draft.key) { it.copy(hasCollectiveAdjustment = !checked, ) } }

private fun
    /**
     * Each update is keyed by draft.key, so only that draft changes.
     */
    adjustCardText(
    function: ((Any, (ChargeDraft) -> ChargeDraft) -> Unit),
    draft: ChargeDraft,
    v: String
): Unit { function(draft.key) { it.copy(customLabel = v, ) } }

private fun
    adjustCardTextAlt(
    function: ((Any, (ChargeDraft) -> ChargeDraft) -> Unit),
    draft: ChargeDraft,
    v: String
): Unit { function(draft.key) { it.copy(customLabel = v, ) } }

private fun
    adjustCardFrequency(
    function: ((Any, (ChargeDraft) -> ChargeDraft) -> Unit),
    draft: ChargeDraft,
    frequency: CommitmentFrequency
): Unit { function(draft.key) { it.copy(frequency = frequency, ) } }

private fun
    adjustCardDigits(
    function: ((Any, (ChargeDraft) -> ChargeDraft) -> Unit),
    draft: ChargeDraft,
    v: String
): Unit {
    // The first two digits win, so "1a23" stores "12", and digit-free input stores an empty day.
    function(
        draft.key,
        {
            // Keeps only the digits of the input, at most two of them.
            it.copy(
                expectedDay = v.filter(Char::isDigit).take(2),
            )
        },
    )
}
