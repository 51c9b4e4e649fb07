/*
 * Creates four trackers once, in init, all sharing one taskExecutor. Three are
 * ReceiverConstraintTracker instances told apart only by the integer argument 0, 1 or 2. The
 * network tracker is a NetworkTracker.
 */
package work.constraints

import android.content.Context
import networkstate.NetworkState
import taskexecutor.TaskExecutor
import tracking.Tracker

/**
 * Holds the constraint trackers, each created with the application context.
 */
class ConstraintTrackers(context: Context, taskExecutor: TaskExecutor?) {
  @JvmField
  val batteryTracker: Tracker<Boolean?>

  /**
   * Unlike the other fields, this one is typed as the concrete ReceiverConstraintTracker rather
   * than as Tracker.
   */
  @JvmField
  val batteryNotLowTracker: ReceiverConstraintTracker

  @JvmField
  val networkTracker: Tracker<NetworkState?>

  @JvmField
  val storageTracker: Tracker<Boolean?>

  init {
    batteryTracker = ReceiverConstraintTracker(context.applicationContext, taskExecutor, 0)
    batteryNotLowTracker = ReceiverConstraintTracker(context.applicationContext, taskExecutor, 1)
    networkTracker = NetworkTracker(context.applicationContext, taskExecutor)
    storageTracker = ReceiverConstraintTracker(context.applicationContext, taskExecutor, 2)
  }
}
