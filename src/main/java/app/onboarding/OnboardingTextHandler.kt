/*
 * Forwards each text change on a charge card to callbacks.onChargeAmount together with the
 * suggestion's key, whatever value kind holds.
 */
package app.onboarding

import app.finance.ChargeSuggestion

private class OnboardingTextHandler(
    val callbacks: OnboardingCallbacks,
    val item: ChargeSuggestion,
    val kind: Int,
) : (String) -> Unit {
    override fun invoke(value: String) {
        val fn = if (kind != 0) callbacks.onChargeAmount else callbacks.onChargeAmount
        fn(item.key, value)
    }
}
