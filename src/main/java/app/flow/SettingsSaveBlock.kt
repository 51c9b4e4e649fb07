package app.flow

import androidx.datastore.preferences.core.MutablePreferences

/** Writes the daily entry reminder's time (minutes after midnight) and switch. */
class SettingsSaveBlock(private val minutes: Int, private val enabled: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[PreferencesRepository.DAILY_REMINDER_MINUTES] = minutes
        preferences[PreferencesRepository.DAILY_REMINDER_ON] = enabled
    }
}
