/*
 * Applies a picked lender profile by passing its lender type, then its interest basis, to the two
 * callbacks. It then sets the loading flag to false. Both branches of kind run the same steps, so
 * the result does not depend on kind.
 */
package app.commitment

import androidx.compose.runtime.MutableState
import app.finance.InterestBasis
import app.finance.LenderProfile
import app.finance.LenderType

internal class ProfileChangeAction(
    private val onFirstChange: (LenderType) -> Unit,
    private val onSecondChange: (InterestBasis) -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val kind: Int
) : (LenderProfile) -> Unit {
    override fun invoke(profile: LenderProfile) {
        when (kind) {
            0 -> {
                onFirstChange(profile.lenderType)
                onSecondChange(profile.interestBasis)
                // The flag is cleared only after both callbacks have run.
                isLoading.value = false
            }

            else -> {
                onFirstChange(profile.lenderType)
                onSecondChange(profile.interestBasis)
                isLoading.value = false
            }
        }
    }
}
