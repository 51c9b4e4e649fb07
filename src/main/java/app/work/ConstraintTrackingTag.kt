/*
 * Holds the WorkManager log tag built with Logger's prefix helper.
 */
package app.work

import androidx.work.Logger

object ConstraintTrackingTag {
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
