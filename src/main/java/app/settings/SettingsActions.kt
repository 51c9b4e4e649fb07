/*
 * Kind 0 casts its argument to String and launches selectPeriod in viewModelScope. Other kinds
 * expect a KeyboardActionScope and call verifyLicense. A wrong argument type throws
 * ClassCastException.
 */
package app.settings

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SettingsActions(
    private val viewModel: HomeViewModel,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (kind) {
            0 -> { p1 as String; viewModel.viewModelScope.launch { viewModel.selectPeriod(p1) } }
            else -> { p1 as KeyboardActionScope; viewModel.verifyLicense() }
        }
    }
}
