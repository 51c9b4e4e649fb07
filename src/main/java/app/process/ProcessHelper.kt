/*
 * Describes the app's running processes as ProcessInfo values and wraps Log calls under the
 * FirebaseCrashlytics tag. getCurrentProcessInfo first looks up the current pid in the list from
 * getAppProcesses. If the pid is absent, it builds a fallback entry from the platform's process
 * name. Every entry is built through EntryViewModel, setting bits 1, 2 and 4 of setFlags before
 * build is called.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import report.EntryViewModel
import report.ProcessInfo
import report.ProcessInfoImpl

class ProcessHelper {
    fun getCurrentProcessInfo(context: Context): ProcessInfo {
        val pid = android.os.Process.myPid()
        val list = getAppProcesses(context)
        // Matches the current process by pid among the app's processes.
        val existing = list.firstOrNull { (it as ProcessInfoImpl).pid == pid }
        if (existing != null) {
            return existing
        }
        // API levels above 33 use Process.myProcessName, 28 to 33 use Application.getProcessName,
        // and older levels get an empty name.
        val procName = when {
            Build.VERSION.SDK_INT > 33 -> android.os.Process.myProcessName()
            Build.VERSION.SDK_INT >= 28 -> Application.getProcessName() ?: ""
            else -> ""
        }
        return EntryViewModel().apply {
            processName = procName
            this.pid = pid
            // setFlags records which builder fields have been assigned
            setFlags = (setFlags.toInt() or 1).toByte()
            // The fallback entry has importance 0 and is never marked as the default process.
            importance = 0
            isDefaultProcess = false
            setFlags = (setFlags.toInt() or 2 or 4).toByte()
        }.build()
    }

    companion object {
        @JvmField
        val defaultInstance: ProcessHelper = ProcessHelper()

        @JvmField
        val altInstance: ProcessHelper = ProcessHelper()

        @JvmStatic
        fun getAppProcesses(context: Context): ArrayList<ProcessInfo> {
            // Only processes running under this app's uid are kept.
            val uid = context.applicationInfo.uid
            // Compared with each process name below to mark the default process.
            val packageName = context.applicationInfo.processName
            // "activity" is the ActivityManager service name; a missing manager or a null process
            // list gives an empty result.
            val manager = context.getSystemService("activity") as? ActivityManager
            val processes = manager?.runningAppProcesses?.filterNotNull() ?: emptyList()
            return processes.filter { it.uid == uid }.mapTo(ArrayList<ProcessInfo>()) { proc ->
                EntryViewModel().apply {
                    // A process without a name aborts the whole listing with a
                    // NullPointerException.
                    processName = proc.processName ?: throw NullPointerException("Null processName")
                    pid = proc.pid
                    setFlags = (setFlags.toInt() or 1).toByte()
                    importance = proc.importance
                    setFlags = (setFlags.toInt() or 2).toByte()
                    isDefaultProcess = processName == packageName
                    setFlags = (setFlags.toInt() or 4).toByte()
                }.build()
            }
        }
    }

    /**
     * Levels 4 (INFO) and above always pass; lower levels depend on Log.isLoggable for the tag.
     */
    fun isLoggable(level: Int): Boolean {
        if (4 <= level) {
            return true
        }
        return Log.isLoggable("FirebaseCrashlytics", level)
    }

    /**
     * Level 2 is VERBOSE, so output depends on the tag's configured log level.
     */
    fun logVerbose(message: String) {
        if (isLoggable(2)) {
            Log.v("FirebaseCrashlytics", message, null)
        }
    }

    /**
     * Level 3 is DEBUG, likewise gated by the tag's log level.
     */
    fun logDebug(message: String?) {
        if (isLoggable(3)) {
            Log.d("FirebaseCrashlytics", message, null)
        }
    }

    /**
     * Level 5 is WARN, which always passes isLoggable.
     */
    fun logWarning(message: String, throwable: Exception) {
        if (isLoggable(5)) {
            Log.w("FirebaseCrashlytics", message, throwable)
        }
    }
}
