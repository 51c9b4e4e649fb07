package app.norrodor

import androidx.annotation.StringRes
import font.style.f_2

/**
 * Equality compares onClick by reference, so otherwise identical tiles with different lambdas
 * differ.
 */
data class HubTile(
    @StringRes val label: Int,
    val sub: String?,
    val icon: f_2,
    val onClick: () -> Unit
)
