/*
 * Returns the value stored under the key, or the given default when get returns null.
 */
package app.compose

import prefs.PreferenceEditor
import prefs.PreferenceKey
import java.io.Serializable

public fun PreferenceEditor.getOrDefault(key: PreferenceKey, default: Serializable): Any {
    return get(key) ?: default
}
