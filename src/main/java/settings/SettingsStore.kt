package settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first

/** Device-level settings that the app start reads. */
@Singleton
class SettingsStore @Inject constructor(private val dataStore: DataStore<Preferences>) {

    /** This install's id: made once, then read back unchanged. */
    suspend fun getDefaultDeviceId(): String {
        dataStore.data.first()[DEVICE_ID]?.let { return it }
        var id = ""
        // The re-check inside edit keeps the first id if another writer stored one meanwhile.
        dataStore.edit { prefs -> id = prefs[DEVICE_ID] ?: UUID.randomUUID().toString().also { prefs[DEVICE_ID] = it } }
        return id
    }

    /** This version stores no font choice, so the system font stays and there is nothing to restore. */
    suspend fun restoreFontSetting() = Unit

    private companion object {
        val DEVICE_ID = stringPreferencesKey("default_device_id")
    }
}
