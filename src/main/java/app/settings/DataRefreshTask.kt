/*
 * Edits the preferences through the view model's dispatcher with a DataRefreshBlock. It passes 0
 * for kind 0 and 1 for every other kind, together with the force flag.
 */
package app.settings

import androidx.datastore.preferences.core.edit
import app.flow.DataRefreshBlock
import kotlinx.coroutines.CoroutineScope

class DataRefreshTask(
    private val viewModel: SettingsViewModel,
    private val force: Boolean,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> viewModel.prefs.dispatcher.edit(DataRefreshBlock(0, force))
            else -> viewModel.prefs.dispatcher.edit(DataRefreshBlock(1, force))
        }
    }
}
