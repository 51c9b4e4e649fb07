/*
 * Builds a file-private log tag through WorkLogger.tagWithPrefix.
 */
package work.constraints

import logging.WorkLogger

private val TAG: String = WorkLogger.tagWithPrefix("BatteryChrgTracker")
