/*
 * Adapts a one-argument input callback to the two-argument callback held in projectName. Each call
 * wraps the incoming value in a setting object and reports it under the draft's key.
 */
package app.charges

import app.db.StringSetting
import app.settings.BooleanSetting

// Several input handlers share this class; [type] selects which value is sent for the draft's key.
class PreferenceSetter(
    private val projectName: (String, Any) -> Unit,
    private val connection: ChargeDraft,
    private val type: Int,
) : (Any?) -> Unit {
    override fun invoke(inputData: Any?) {
        when (type) {
            // Type 0 expects a Boolean; every other type expects a String, and any other input
            // fails the cast.
            0 -> {
                projectName.invoke(connection.key, BooleanSetting(1, inputData as Boolean))
            }

            1 -> {
                val str = inputData as String
                projectName.invoke(connection.key, StringSetting(str, 16))
            }

            2 -> {
                val s = inputData as String
                projectName.invoke(connection.key, StringSetting(s, 15))
            }

            else -> {
                // Any type other than 0, 1 or 2, including negative values, lands here.
                val s2 = inputData as String
                projectName.invoke(connection.key, StringSetting(s2, 17))
            }
        }
    }
}
