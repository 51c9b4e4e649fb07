package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Logs events to Firebase Analytics. Int and Long values are stored as longs; booleans and any
 * other value are stored as strings, the latter cut down to 100 characters.
 */
class AnalyticsLogger(context: Context) {
  val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

  fun logEvent(name: String, vararg params: Pair<String, Any>) {
    val bundle = Bundle()
    for ((key, value) in params) {
      // Int is widened to long so both integer types land under the same Bundle type. Booleans are
      // stored as "true" or "false" strings, not numbers.
      when (value) {
        is Int -> bundle.putLong(key, value.toLong())
        is Long -> bundle.putLong(key, value)
        is Boolean -> bundle.putString(key, value.toString())
        else -> bundle.putString(key, value.toString().take(100))
      }
    }
    // The Bundle is sent even when params is empty.
    analytics.logEvent(name, bundle)
  }
}
