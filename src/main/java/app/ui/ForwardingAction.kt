package app.ui

import app.finance.EvdaliaPlan

internal class ForwardingAction(
    private val handler: (Any?) -> Unit,
    private val onComplete: () -> Unit,
    private val mode: Int,
) : (Any?) -> Unit {
    /**
     * Mode 0 expects a EvdaliaDraft and forwards it as a EvdaliaPlan. Any other mode expects a
     * String. A value of the wrong type throws before handler runs.
     */
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val draft = value as EvdaliaDraft
                handler(
                    EvdaliaPlan(
                        draft.name,
                        draft.currency,
                        draft.slots,
                        draft.slotLabel,
                        draft.amountMinor,
                    ),
                )
                // onComplete runs only after handler returns without throwing.
                onComplete()
            }
            else -> {
                handler(value as String)
                onComplete()
            }
        }
    }
}
