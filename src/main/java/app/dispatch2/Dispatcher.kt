/*
 * Packs many unrelated behaviours into one class: `kind` picks the behaviour and the untyped
 * `delegate` holds its state, which each method casts to the type it expects. Constructors choose
 * that state: preferences for kind 23, a storage helper for other context kinds, a consent
 * `EnumMap` for 24, a compiled schedule regex for other bare kinds, a name/value array for 17, a
 * view wrapper for 22 and a measurement object for 26. Calling a method on an instance whose
 * delegate is of another type fails with `ClassCastException`. `getInstance` lazily builds one
 * shared kind-0 instance. The session methods `onAppForeground` and `updateSession` both end in
 * `startSession`.
 */
package app.dispatch2

import app.dispatch.n3_2

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View

import app.finance.AmortizationLine
import app.image.ParsedSchedule
import app.sorting.AskContinuation

import app.render.p0_2

import cg.x0_2

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import e7.p_2

import g4.b0_2
import g4.y_2

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.EnumMap
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.regex.Pattern

import m8.h_2
import m8.j1_2
import m8.k3_2
import m8.t1_2
import m8.x1_2

import o2.z_2

import org.json.JSONException

import app.dispatch2.b_2

/**
 * Holds one of several behaviours; [kind] selects which one and [delegate] holds its state.
 */
class Dispatcher(
    var delegate: Any?,
    val kind: Int,
) : com.google.android.gms.common.api.internal.k_2<Any?, Any?>,
    OnCompleteListener<Any?>,
    OnSuccessListener<Any?>,
    f.b_2<Any?>,
    l.m_2 {

    /**
     * Leaves `delegate` null and never reads `flag`, so callers that cast `delegate` must assign
     * it first; `takeStream` tolerates null.
     */
    constructor(kind: Int, flag: Boolean) : this(null, kind)

    constructor(context: Context, kind: Int) : this(null, kind) {
        when (kind) {
            23 -> {
                // Kind 23 keeps the preferences as delegate. The marker file lives in
                // `noBackupFilesDir`, which Android excludes from backups, so a missing marker
                // alongside non-empty preferences means the preferences came back from a restore
                // and are wiped.
                val preferences = context.getSharedPreferences("com.google.android.gms.appid", 0)
                delegate = preferences
                val file = File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup")
                if (file.exists()) {
                    return
                }
                try {
                    // `createNewFile` returns false if the file appeared since the `exists` check;
                    // nothing is cleared then.
                    if (!file.createNewFile()) {
                        return
                    }
                    val isEmpty = synchronized(this) {
                        preferences.all.isEmpty()
                    }
                    if (isEmpty) {
                        return
                    }
                    Log.i("FirebaseMessaging", "App restored, clearing state")
                    synchronized(this) {
                        // `commit` writes synchronously, so the cleared state is on disk before
                        // the constructor returns.
                        preferences.edit().clear().commit()
                    }
                } catch (exception: IOException) {
                    // Level 3 is `Log.DEBUG`; a failure to create the marker is only logged and
                    // the preferences stay as they are.
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + exception.message)
                    }
                }
            }
            else -> {
                // Every kind other than 23, including the 0 used by `getInstance`, stores the
                // storage helper. It reads the default account key and then the options stored
                // under a key derived from it. The parsed options are discarded and
                // `JSONException` is swallowed, so a malformed entry never fails construction.
                val storage = b_2.a(context)
                delegate = storage
                storage.b()
                val string = storage.e("defaultGoogleSignInAccount")
                if (TextUtils.isEmpty(string)) {
                    return
                }
                val jsonString = storage.e(b_2.f("googleSignInOptions", string))
                if (jsonString != null) {
                    try {
                        GoogleSignInOptions.l(jsonString)
                    } catch (_: JSONException) {
                    }
                }
            }
        }
    }

    /**
     * `owner` is not used; the measurement object becomes the delegate under kind 26, which is
     * what `isDebugLoggable` casts.
     */
    constructor(owner: x1_2?, measurement: j1_2?) : this(measurement, 26)

    /**
     * Copies into a fresh `EnumMap`, so later `mapStatus` and `setConsent` writes do not reach the
     * caller's map.
     */
    constructor(map: EnumMap<t1_2, h_2>) : this(
        EnumMap<t1_2, h_2>(t1_2::class.java).apply { putAll(map) },
        24,
    )

    /**
     * Kind 24 starts with an empty consent map; any other kind stores the regex. Group 1 is a 1–3
     * digit number after line start or whitespace, group 2 an optional day/month/year joined by
     * `/`, `-` or `.`, and group 3 a run of at least three digits, spaces, dots or commas.
     */
    constructor(kind: Int) : this(null, kind) {
        delegate = when (kind) {
            24 -> EnumMap<t1_2, h_2>(t1_2::class.java)
            // Line index, optional date, then the amount.
            else -> Regex("(?i)(?:^|\\s)(\\d{1,3})\\s+[^\\d]*?(\\d{1,2}[/\\-.]\\d{1,2}[/\\-.]\\d{2,4})?\\s*[^\\d]*?([\\d\\s.,]{3,})")
        }
    }

    /**
     * Stores the builder's list as an array of alternating names and values, printed by `toString`
     * under kind 17.
     */
    constructor(builder: gg.e_2) : this((builder.a as ArrayList<String>).toTypedArray(), 17)

    /**
     * From API 30 it uses one wrapper type and also sets its `c` field to the view; older releases
     * use another wrapper type. Both are stored under kind 22.
     */
    constructor(view: View) : this(
        if (Build.VERSION.SDK_INT >= 30) l3.j_2(view, 20).apply { c = view } else a3.d_2(view, 20),
        22,
    )

    companion object {

        @JvmField
        var instance: Dispatcher? = null

        // Locks on the class object so concurrent callers get a single instance. Using the
        // application context keeps the singleton from holding an Activity.
        @JvmStatic
        fun getInstance(context: Context): Dispatcher {
            val applicationContext = context.applicationContext
            synchronized(Dispatcher::class.java) {
                var current = instance
                if (current == null) {
                    current = Dispatcher(applicationContext, 0)
                    instance = current
                }
                return current
            }
        }
    }

    /** Shrinks the drawing area by the given insets and moves the origin to its top left corner. */
    fun inset(left: Float, top: Float, right: Float, bottom: Float) {
        // Needs a `y5.m_2` delegate. The new size is the current size minus the insets on each
        // axis, e.g. 100×80 with insets 10, 5, 10, 5 gives 80×70. The size is validated before
        // anything is changed, then the transform is shifted by (left, top).
        val requestBuilder = delegate as y5.m_2
        val briefing = requestBuilder.n()
        val size = d8.u9_2.a(
            g1.f_2.d(requestBuilder.q()) - (right + left),
            g1.f_2.b(requestBuilder.q()) - (bottom + top),
        )
        // The negated `>=` tests also reject NaN, not just negative sizes.
        if (!(g1.f_2.d(size) >= 0.0f) || !(g1.f_2.b(size) >= 0.0f)) {
            throw IllegalArgumentException("Width and height must be greater than or equal to zero")
        }
        requestBuilder.D(size)
        briefing.j(left, top)
    }

    override fun accept(dialog: Any?, flags: Any?) {
        when (this.kind) {
            // Kind 3 marshals a binder call by hand: interface token, a 1 marking that a
            // parcelable follows, the client, then the callback binder. It uses transaction code 2
            // with a reply parcel; `readException` rethrows a remote failure here. The task itself
            // is completed later through the callback, not in this method.
            3 -> {
                val client = this.delegate as a7.d_2
                val request: e7.e_2 = dialog as b7.g_2
                val source = flags as TaskCompletionSource<Any?>
                val callback = b7.e_2(source)
                val proxy = request.m() as b7.c_2 as b7.a_2
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService")
                val tmp = x7.b_2.a
                parcel.writeInt(1)
                client.writeToParcel(parcel, 0)
                parcel.writeStrongBinder(callback)
                val reply = Parcel.obtain()
                try {
                    proxy.a.transact(2, parcel, reply, 0)
                    reply.readException()
                } finally {
                    parcel.recycle()
                    reply.recycle()
                }
            }
            else -> {
                // Every other kind sends transaction 1 with flag 1 (`FLAG_ONEWAY`) and no reply
                // parcel. So the task is completed with null as soon as the call is sent, not when
                // the remote side finishes.
                val source = flags as TaskCompletionSource<Any?>
                val proxy: a8.a_2 = (dialog as g7.a_2).m() as g7.b_2
                val request = this.delegate as p_2
                val parcel = proxy.b()
                y7.a_2.b(parcel, request)
                try {
                    proxy.b.transact(1, parcel, null, 1)
                } finally {
                    parcel.recycle()
                }
                source.setResult(null)
            }
        }
    }

    /**
     * Hands the stream over once: clearing `delegate` makes a second call return null and drops
     * this object's reference.
     */
    fun takeStream(): InputStream? {
        val inputStream = delegate as InputStream?
        delegate = null
        return inputStream
    }

    fun onReset() {
        return
    }

    /**
     * Needs the regex delegate. Example: "3 15/04/24 1.234,56" gives index 3, date "15/04/24" and
     * amount "1.234,56", which becomes 123456 minor units due at midnight on 15 April 2024.
     */
    fun parseTransactions(text: String, nowMs: Long): ParsedSchedule {
        val lines = ArrayList<AmortizationLine>()
        var linesParsed = 0
        val iterator = text.lineSequence().iterator()
        while (iterator.hasNext()) {
            val trimmed = iterator.next().trim()
            val matchResult = (delegate as Regex).find(trimmed)
            if (matchResult == null) {
                continue
            }
            // Counts every regex match, including lines later dropped for a bad amount, so the
            // returned count can exceed the number of lines.
            linesParsed = linesParsed + 1
            val number = matchResult.groupValues[1]
            val monthOffset = number.toIntOrNull()
            if (monthOffset == null) {
                continue
            }
            val numa = matchResult.groupValues[2]
            val numb = matchResult.groupValues[3]
            // Strips everything but digits, commas and dots, so a grouped amount such as "1
            // 234,56" becomes "1234,56".
            val pattern = Pattern.compile("[^\\d,.]")
            val replaced = pattern.matcher(numb).replaceAll("")
            var sanitized = replaced
            var minorUnits: Long? = null
            if (!sanitized.isBlank()) {
                // "1.234,56" becomes "1234.56"; a lone comma is the decimal separator.
                if (sanitized.contains(',') && sanitized.contains('.')) {
                    sanitized = sanitized.replace(".", "").replace(',', '.')
                } else if (sanitized.contains(',')) {
                    sanitized = sanitized.replace(',', '.')
                }
                val parsed = sanitized.toDoubleOrNull()
                if (parsed != null) {
                    val asDouble = parsed
                    minorUnits =
                        if (sanitized.contains('.')) {
                            BigDecimal(sanitized).movePointRight(2).toLong()
                        } else {
                            asDouble.toLong()
                        }
                }
            }
            if (minorUnits == null) {
                continue
            }
            val rawDate = numa
            // Reads the date as day, month, year. Any missing or non-numeric part falls back to
            // `nowMs`, and a two-digit year gets 2000 added.
            val epochMs = if (!rawDate.isBlank()) {
                val parts = rawDate.split('/', '-', '.')
                if (parts.size >= 3) {
                    val day = parts[0].toIntOrNull()
                    if (day == null) {
                        nowMs
                    } else {
                        val month = parts[1].toIntOrNull()
                        if (month == null) {
                            nowMs
                        } else {
                            val yearRaw = parts[2].toIntOrNull()
                            if (yearRaw == null) {
                                nowMs
                            } else {
                                val year = if (yearRaw < 100) 2000 + yearRaw else yearRaw
                                // Fields 1, 2 and 5 are `YEAR`, `MONTH` (zero-based, hence `month
                                // - 1`) and `DAY_OF_MONTH`; fields 11–14 zero the time of day. The
                                // calendar is lenient by default, so 31/02 rolls into March.
                                Calendar.getInstance(Locale.FRANCE).apply {
                                    set(1, year)
                                    set(2, month - 1)
                                    set(5, day)
                                    set(11, 0)
                                    set(12, 0)
                                    set(13, 0)
                                    set(14, 0)
                                }.timeInMillis
                            }
                        }
                    }
                } else {
                    nowMs
                }
            } else {
                // No date: the line index counts months from now.
                Calendar.getInstance().apply {
                    timeInMillis = nowMs
                    // Field 2 is `MONTH`: index 1 keeps the current month and index 3 lands two
                    // months ahead.
                    add(2, monthOffset - 1)
                }.timeInMillis
            }

            // The whole amount is recorded as both principal and total; interest and remaining
            // balance are always zero.
            lines.add(
                AmortizationLine(
                    index = monthOffset,
                    dueDateMs = epochMs,
                    principalMinor = minorUnits,
                    interestMinor = 0L,
                    totalMinor = minorUnits,
                    remainingAfterMinor = 0L,
                ),
            )
        }
        // The order comes entirely from the `AskContinuation(6)` comparator.
        val sortedLines = lines.sortedWith(AskContinuation(6))
        return ParsedSchedule(linesParsed, sortedLines)
    }

    /**
     * Needs a `b0_2` delegate. Each grant flag becomes 0 (`PERMISSION_GRANTED`) or -1
     * (`PERMISSION_DENIED`) in the map's iteration order. `pollFirst` takes the oldest pending
     * request; with none pending it only warns and returns.
     */
    override fun e(result: Any?) {
        val indices = result as Map<*, *>
        val fragmentManager = delegate as b0_2

        val keys = (indices.keys as Set<String>).toTypedArray()
        val arrayList = ArrayList(indices.values)
        val grantResults = IntArray(arrayList.size)
        for (i in arrayList.indices) {
            grantResults[i] = if (arrayList[i] as Boolean) 0 else -1
        }
        val launchedInfo = fragmentManager.C.pollFirst() as y_2?
        if (launchedInfo == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
            return
        }
        val who = launchedInfo.a
        if (fragmentManager.c.i(who) == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $who")
        }
    }

    /**
     * The pivot packs two coordinates into one `Long`, unpacked by `g1.c_2.d` and `e`. Translating
     * to the pivot, applying `d(x, y)` and translating back centres that operation on the pivot
     * instead of the origin.
     */
    fun rotate(x: Float, y: Float, pivot: Long) {
        val requestBuilder = delegate as y5.m_2
        val briefing = requestBuilder.n()
        briefing.j(g1.c_2.d(pivot), g1.c_2.e(pivot))
        briefing.d(x, y)
        briefing.j(-g1.c_2.d(pivot), -g1.c_2.e(pivot))
    }

    fun translate(x: Float, y: Float) {
        val requestBuilder = delegate as y5.m_2
        requestBuilder.n().j(x, y)
    }

    /**
     * Needs a `g0.i0` delegate. The value computed by `g0.i0.a` and tested by `i2.i0.b` picks
     * `Cursor` or `Selection` as the mode passed to `n`.
     */
    fun applyState(value: z_2, cursor: Long, isFocused: Boolean, onInlineFieldSelected: n3_2) {
        val manager = delegate as g0.i0
        manager.n(
            if (i2.i0.b(g0.i0.a(
                    manager,
                    value,
                    cursor,
                    isFocused,
                    false,
                    onInlineFieldSelected,
                    false,
                ))
            ) {
                p0_2.Cursor
            } else {
                p0_2.Selection
            },
        )
    }

    /**
     * The path is "/" plus `stream.j.d`. A body sets `stream.q` and is appended as an encoded
     * query after "?". Writing under `stream.n.w`'s lock serialises it with other users of that
     * lock. On failure, an error from the closing access to `mg.b_2.a` is attached as suppressed
     * so the original throwable still propagates.
     */
    fun sendRequest(method: x0_2, body: ByteArray?) {
        mg.b_2.c()
        try {
            val stream = delegate as fg.j_2
            var format = "/" + (stream.j.d as String)
            if (body != null) {
                stream.q = true
                format = format + "?" + y8.d_2.c.c(body)
            }
            synchronized(stream.n.w) {
                fg.i.j(stream.n, method, format)
            }
        } catch (th: Throwable) {
            try {
                mg.b_2.a.javaClass
            } catch (suppressed: Throwable) {
                th.addSuppressed(suppressed)
            }
            throw th
        }
        mg.b_2.a.javaClass
    }

    /**
     * Holds both this object's monitor and the storage's reentrant lock. `apply` clears memory at
     * once but writes to disk asynchronously.
     */
    @Synchronized
    fun clearAll() {
        val storage = delegate as b_2
        val reentrantLock = storage.a
        reentrantLock.lock()
        try {
            storage.b.edit().clear().apply()
        } finally {
            reentrantLock.unlock()
        }
    }

    /**
     * Needs a `k3_2` delegate. Only when `store.B(now)` is true does it raise flag `C` and check
     * the process importance. 100 is `IMPORTANCE_FOREGROUND`, and only then is a session started.
     * Its second argument is `elapsedRealtime`, or 0 when the `e1` check in `measurement.d` fails.
     */
    fun onAppForeground() {
        val service = delegate as k3_2
        service.s()
        val measurement = service.a as j1_2
        val store = measurement.e
        j1_2.j(store)
        if (store.B(System.currentTimeMillis())) {
            val refreshedStore = measurement.e
            j1_2.j(refreshedStore)
            refreshedStore.C.b(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == 100) {
                val logger = measurement.f
                j1_2.l(logger)
                logger.E.a("Detected application was in foreground")
                val currentTimeMillis = System.currentTimeMillis()
                val elapsedRealtime = if (measurement.d.D(null, m8.z_2.e1)) {
                    SystemClock.elapsedRealtime()
                } else {
                    0L
                }
                startSession(currentTimeMillis, elapsedRealtime)
            }
        }
    }

    /**
     * Needs a `j1_2` delegate. Level 3 is `Log.DEBUG`, checked against the tag returned by
     * `logger.C()`.
     */
    fun isDebugLoggable(): Boolean {
        val measurement = delegate as j1_2
        val logger = measurement.f
        j1_2.l(logger)
        return Log.isLoggable(logger.C(), 3)
    }

    /**
     * When `store.B(currentTimeMs)` holds, it raises flag `C` and calls `x` on `measurement.q()`.
     * The timestamp always goes into `G`, and a raised `C` then starts a session with the
     * timestamp first and the `sessionId` argument second.
     */
    fun updateSession(currentTimeMs: Long, sessionId: Long) {
        val service = delegate as k3_2
        service.s()
        service.w()
        val measurement = service.a as j1_2
        val store = measurement.e
        j1_2.j(store)
        if (store.B(currentTimeMs)) {
            j1_2.j(store)
            store.C.b(true)
            measurement.q().x()
        }
        j1_2.j(store)
        store.G.b(currentTimeMs)
        if (store.C.a()) {
            startSession(currentTimeMs, sessionId)
        }
    }

    /**
     * -30 gives `TCF`, -20 and 0 both give `API`, -10 gives `MANIFEST`, 30 gives `INITIALIZATION`
     * and anything else gives `UNSET`. `put` replaces any earlier status for the same source.
     */
    fun mapStatus(source: t1_2, statusCode: Int) {
        val status =
            when (statusCode) {
                -30 -> h_2.TCF
                -20 -> h_2.API
                -10 -> h_2.MANIFEST
                0 -> h_2.API
                30 -> h_2.INITIALIZATION
                else -> h_2.UNSET
            }
        val enumMap = delegate as EnumMap<t1_2, h_2>
        enumMap.put(source, status)
    }

    /**
     * Each completed task counts the latch down once, successful or not.
     */
    override fun onComplete(task: Task<Any?>) {
        val countDownLatch = delegate as CountDownLatch
        countDownLatch.countDown()
    }

    override fun onSuccess(result: Any?) {
        val callback = delegate as (Any?) -> Unit
        callback.invoke(result)
    }

    /**
     * Returns without effect when `measurement.c()` is false. The first argument is a millisecond
     * timestamp, and its whole seconds (12345 ms gives 12) become the `_sid` property and the
     * value stored in `H`. Clearing flag `C` stops `updateSession` from starting another session
     * until `store.B` raises it again. An `_s` event is always logged, plus `_ssr` when a referrer
     * is stored.
     */
    fun startSession(sessionId: Long, durationMs: Long) {
        val service = delegate as k3_2
        service.s()
        val measurement = service.a as j1_2
        if (!measurement.c()) {
            return
        }
        val store = measurement.e
        j1_2.j(store)
        store.G.b(sessionId)
        val elapsedSinceBoot = SystemClock.elapsedRealtime()
        val logger = measurement.f
        j1_2.l(logger)
        logger.E.b(elapsedSinceBoot, "Session started, time")
        val sessionIdSeconds = sessionId / 1000
        val events = measurement.D
        j1_2.k(events)
        events.D(sessionId, sessionIdSeconds, "auto", "_sid")
        j1_2.j(store)
        store.H.b(sessionIdSeconds)
        store.C.b(false)
        val bundle = Bundle()
        bundle.putLong("_sid", sessionIdSeconds)
        j1_2.k(events)
        events.A(sessionId, durationMs, bundle, "auto", "_s")
        val referrer = store.M.o()
        if (!TextUtils.isEmpty(referrer)) {
            val bundle2 = Bundle()
            bundle2.putString("_ffr", referrer)
            j1_2.k(events)
            events.A(sessionId, durationMs, bundle2, "auto", "_ssr")
        }
    }

    /**
     * Overwrites any consent already set for `source`.
     */
    fun setConsent(source: t1_2, consent: h_2) {
        val enumMap = delegate as EnumMap<t1_2, h_2>
        enumMap.put(source, consent)
    }

    /**
     * Kind 17 prints one "name: value" line per pair, and an odd trailing element is dropped
     * because `size / 2` rounds down. Kind 24 prints "1" then one code per `t1_2` constant in
     * declaration order, using `UNSET` for missing entries. Other kinds use the default
     * `toString`.
     */
    override fun toString(): String {
        when (this.kind) {
            17 -> {
                val sb = StringBuilder()
                val namesAndValues = delegate as Array<String>
                var i = 0
                while (i < namesAndValues.size / 2) {
                    sb.append(if (i * 2 in namesAndValues.indices) namesAndValues[i * 2] else null)
                    sb.append(": ")
                    sb.append(if (i * 2 + 1 in namesAndValues.indices) namesAndValues[(i * 2) + 1] else null)
                    sb.append("\n")
                    i++
                }
                return sb.toString()
            }
            24 -> {
                val sb2 = StringBuilder("1")
                for (source in t1_2.values()) {
                    val consent = (delegate as EnumMap<t1_2, h_2?>).get(source) ?: h_2.UNSET
                    sb2.append(consent.a)
                }
                return sb2.toString()
            }
            else -> return super.toString()
        }
    }
}
