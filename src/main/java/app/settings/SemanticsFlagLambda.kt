package app.settings

import app.charges.ChargeDraft

/**
 * Mode 0: semantics block that passes [enabled] to the semantics receiver.
 * Other modes: returns a copy of a [ChargeDraft] with `optional` set to `!enabled`.
 */
class SemanticsFlagLambda(private val mode: Int, private val enabled: Boolean) : Function1<Any, Any> {
    /**
     * Mode 0 returns Unit. Other modes need a ChargeDraft or the cast throws.
     */
    override fun invoke(p1: Any): Any = when (mode) {
        0 -> {
            g2.t_2.g(p1 as g2.j_2, enabled)
            Unit
        }
        else -> {
            val draft = p1 as ChargeDraft
            // Inverted: enabled true gives optional false, in a new copy.
            draft.copy(optional = !enabled)
        }
    }
}
