package app.core.holder

import android.content.Context
import android.content.pm.PackageManager
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStore
import androidx.work.impl.WorkDatabase_Impl
import cache.ConfigCache
import com.google.android.gms.common.api.g_2
import com.google.android.gms.internal.firebase_auth_api.c7_2
import com.google.android.gms.internal.firebase_auth_api.d3_2
import com.google.android.gms.internal.firebase_auth_api.e_2
import com.google.android.gms.internal.firebase_auth_api.f3_2
import com.google.android.gms.internal.firebase_auth_api.h7_2
import com.google.android.gms.internal.firebase_auth_api.p8_2
import com.google.android.gms.internal.firebase_auth_api.q8_2
import com.google.android.gms.internal.firebase_auth_api.r3
import com.google.android.gms.internal.firebase_auth_api.r8_2
import com.google.android.gms.internal.firebase_auth_api.s3
import com.google.android.gms.internal.firebase_auth_api.sf
import com.google.android.gms.internal.firebase_auth_api.tf
import com.google.android.gms.internal.firebase_auth_api.uf
import com.google.android.gms.internal.firebase_auth_api.y6_2
import com.google.android.gms.internal.firebase_auth_api.y8_2
import com.google.android.gms.internal.firebase_auth_api.z7_2
import com.google.android.gms.internal.mlkit_genai_prompt.x8_2
import com.google.common.util.concurrent.ListenableFuture
import app.billing.SqlQuery
import debug.Bootstrap
import debug.ClassTags
import extras.CreationArgs
import files.FileStore
import finance.FinanceRepository
import http.HeaderList
import insights.DriftComparator
import insights.InsightMath
import insights.WindfallRules
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECPrivateKeySpec
import java.security.spec.ECPublicKeySpec
import java.text.BreakIterator
import java.util.Calendar
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import javax.crypto.Mac
import kotlinx.coroutines.flow.first
import loadermanager.LoaderInfo
import loadermanager.LoaderViewModel
import messaging.MessengerCompat
import metrics.MetricsSource
import model.CategoryDrift
import model.CategoryType
import model.CurrencyInfo
import model.Insights
import model.MonthSummary
import model.Plan
import model.PlanMode
import model.Report
import model.RistournePeak
import model.Seasonality
import model.Target
import model.TargetKind
import model.Tip
import model.TipKind
import queries.CursorQueries
import queue.TimerKind
import queue.WorkQueue
import refs.ReferenceSlots
import remote.RemoteFactory
import remote.RemoteSource
import scheduling.BackfillScheduler
import scheduling.Startable
import segments.SegmentFinder
import sequencing.AsyncCallableTask
import sequencing.AsyncTaskFuture
import sequencing.AsyncTaskRunner
import sequencing.CompletedFuture
import sequencing.FutureUtils
import sequencing.InlineExecutor
import sequencing.NonReentrantExecutor
import sequencing.PendingFuture
import sequencing.RunState
import sequencing.SequenceListener
import services.Checks
import services.TelemetryOptions
import signing.PackageSignatures
import stacktrace.TrimmingStrategy
import support.KeysetManagerBuilder
import support.ScheduledHandle
import tasks.BoundRunnable
import telemetry.TelemetryClient
import trimming.MiddleOutTrimmer
import tuple.KindedPair
import viewmodels.ModelProvider
import wordbreak.WordIterator

/**
 * Each instance plays one role, chosen by the constructor; `kind` records which, and what
 * `primary` and `secondary` hold depends on that role. Methods cast the two fields without checks,
 * so calling a method on an instance built for another role throws ClassCastException.
 */
class TypedHolder : y6_2, TrimmingStrategy, SegmentFinder, Startable {
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null
    /**
     * Fixed at construction. toString branches on it: 17 prints the loader summary, 9 the
     * formatted params, and anything else falls back to the default.
     */
    @JvmField
    val kind: Int

    /**
     * Gives the KEM id for the curve held in `primary`. Only the three NIST curves are mapped; any
     * other curve throws.
     */
    @Throws(GeneralSecurityException::class)
    override fun zza(): ByteArray {
        return when (primary as tf) {
            tf.NIST_P256 -> {
                c7_2.c
            }
            tf.NIST_P384 -> {
                c7_2.d
            }
            tf.NIST_P521 -> {
                c7_2.e
            }
            else -> throw GeneralSecurityException("Could not determine HPKE KEM ID")
        }
    }

    /**
     * Entries look like "name=value" and are listed by toString for kind 9.
     */
    fun addFormattedParam(value: Any?, name: String) {
        (primary as ArrayList<String>).add("$name=${value}")
    }

    /**
     * Keeps argument order: `first` goes to `primary`, `second` to `secondary`. `flag` is ignored
     * and only tells this overload apart from the three-argument one.
     */
    constructor(kind: Int, first: Any?, second: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = first
        this.secondary = second
    }

    /**
     * Swaps argument order: `first` goes to `secondary`, `second` to `primary`. forCurve relies on
     * this, so the curve ends up in `primary` and the HKDF in `secondary`, as zza and c expect.
     */
    constructor(
        kind: Int,
        first: Any?,
        second: Any?
    ) {
        this.kind = kind
        this.secondary = first
        this.primary = second
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Exactly one of the two fields ends up non-null: `primary` for a platform Messenger,
     * `secondary` for the compat wrapper. Any other descriptor is logged and rejected with
     * RemoteException.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        this.kind = 3
        val descriptor = binder.interfaceDescriptor
        if (Objects.equals(descriptor, "android.os.IMessenger")) {
            primary = Messenger(binder)
            secondary = null
        } else {
            if (!Objects.equals(descriptor, "com.google.android.gms.iid.IMessengerCompat")) {
                Log.w("MessengerIpcClient", "Invalid interface descriptor: $descriptor")
                throw RemoteException()
            }
            secondary = MessengerCompat(binder)
            primary = null
        }
    }

    constructor(owner: Any?) {
        this.kind = 9
        secondary = owner
        primary = ArrayList<String>()
    }

    constructor(taskQueue: TaskQueue) {
        this.kind = 10
        secondary = x8_2()
        primary = taskQueue
        Bootstrap.ensureLoaded()
    }

    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                secondary = AtomicLong(-1L)
                val options = TelemetryOptions("mlkit:vision")
                primary = TelemetryClient(context, null, TelemetryClient.API, options, g_2.c)
            }
            else -> {
                // When not kind 8, `primary` is the package name and `secondary` is the hex
                // certificate hash. `secondary` is null when there is no single certificate or the
                // package cannot be found; neither case throws.
                val packageName = context.packageName
                Checks.checkNotEmpty(packageName)
                primary = packageName
                try {
                    val certificate = PackageSignatures.certificateHash(context, packageName)
                    if (certificate == null) {
                        Log.e("FBA-PackageInfo", "single cert required: $packageName")
                        secondary = null
                    } else {
                        secondary = PackageSignatures.toHex(certificate)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.e("FBA-PackageInfo", "no pkg: $packageName")
                    secondary = null
                }
            }
        }
    }

    constructor(finance: FinanceRepository, math: InsightMath, budgetSource: BudgetSource) {
        this.kind = 16
        primary = finance
        secondary = budgetSource
    }

    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        primary = database
        secondary = DependencyAdapter(database, 0)
    }

    constructor(strategies: Array<TrimmingStrategy>) {
        this.kind = 11
        primary = strategies
        secondary = MiddleOutTrimmer(7)
    }

    /**
     * Both maps are copied, so later registrations do not change the maps inside `q8`.
     */
    constructor(q8: q8_2) {
        this.kind = 7
        primary = HashMap(q8.a)
        secondary = HashMap(q8.b)
    }

    constructor(owner: LifecycleOwner, store: ViewModelStore) {
        this.kind = 17
        primary = owner
        val defaultExtras = CreationArgs.EMPTY
        val provider = ModelProvider(store, LoaderViewModel.FACTORY, defaultExtras)
        val modelClass = LoaderViewModel::class
        // Local and anonymous classes have no qualified name, so they cannot form a key.
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // This key has the same form as ViewModelProvider's default key, so the same store always
        // returns the same LoaderViewModel.
        secondary = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass) as LoaderViewModel
    }

    constructor(metrics: MetricsSource, source: RemoteSource, factory: RemoteFactory) {
        this.kind = 20
        val config = Config(21)
        val configCache = ConfigCache()
        configCache.source = source
        configCache.factory = factory
        configCache.config = config
        configCache.entries = ConcurrentHashMap()
        primary = metrics
        secondary = configCache
    }

    constructor(handle: ScheduledHandle, future: ScheduledFuture<*>?) {
        this.kind = 4
        primary = handle
        // A null future fails here rather than later in cancelTask.
        Objects.requireNonNull(future, "future")
        secondary = future
    }

    /**
     * The flag is set before cancelling. cancel(false) does not interrupt a run that has already
     * started, so that run can still see the flag.
     */
    fun cancelTask() {
        (primary as ScheduledHandle).cancelled = true
        (secondary as ScheduledFuture<*>).cancel(false)
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                // Starting from a finished future means the first enqueueWork call runs without
                // waiting on anything.
                primary = AtomicReference<Any?>(CompletedFuture.NULL)
                secondary = TaskQueue(5, false)
            }
            7 -> {
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
            }
            14 -> {
                primary = AtomicLong()
                secondary = AtomicLong()
            }
            else -> {
                primary = ReferenceSlots(arrayOfNulls<Reference<*>>(16))
                secondary = ReferenceQueue<Any?>()
            }
        }
    }

    /**
     * Walks back over the word breaks before `offset` and returns the first one whose character
     * is not whitespace, or `-1` if there's no such break.
     */
    override fun previousNonWhitespace(offset: Int): Int {
        // This checks the character at the break itself, while nextNonWhitespace checks the
        // character just before its break.
        var off = offset
        while (true) {
            val wordIterator = secondary as WordIterator
            wordIterator.checkOffset(off)
            off = (wordIterator.iterator as BreakIterator).preceding(off)
            if (off == BreakIterator.DONE) {
                return -1
            }
            if (!Character.isWhitespace((primary as CharSequence)[off])) {
                return off
            }
        }
    }

    /**
     * Walks forward over the word breaks after `offset` and returns the first one preceded by a
     * character that is not whitespace, or `-1` if there's no such break.
     */
    override fun nextNonWhitespace(offset: Int): Int {
        var off = offset
        while (true) {
            val wordIterator = secondary as WordIterator
            wordIterator.checkOffset(off)
            off = (wordIterator.iterator as BreakIterator).following(off)
            if (off == BreakIterator.DONE) {
                return -1
            }
            if (!Character.isWhitespace((primary as CharSequence).get(off - 1))) {
                return off
            }
        }
    }

    override fun skipWhitespaceForward(offset: Int): Int {
        val s = primary as CharSequence
        var off = offset
        while (true) {
            val wordIterator = secondary as WordIterator
            wordIterator.checkOffset(off)
            off = (wordIterator.iterator as BreakIterator).following(off)
            // At the end of the text there is no character at `off` to test, so this also returns
            // -1.
            if (off == BreakIterator.DONE || off == s.length) {
                return -1
            }
            if (!Character.isWhitespace(s.get(off))) {
                return off
            }
        }
    }

    override fun skipWhitespaceBackward(position: Int): Int {
        var pos = position
        while (true) {
            val wordIterator = secondary as WordIterator
            wordIterator.checkOffset(pos)
            pos = (wordIterator.iterator as BreakIterator).preceding(pos)
            // At position 0 there is no character before `pos`, so this also returns -1.
            if (pos == BreakIterator.DONE || pos == 0) {
                return -1
            }
            if (!Character.isWhitespace((primary as CharSequence).get(pos - 1))) {
                return pos
            }
        }
    }

    companion object {
        @JvmField
        var instance: TypedHolder? = null

        @JvmStatic
        @Throws(GeneralSecurityException::class)
        fun forCurve(curve: tf): TypedHolder {
            return when (curve) {
                tf.NIST_P256 -> {
                    TypedHolder(
                        6,
                        d3_2("HmacSha256", false, 23),
                        tf.NIST_P256
                    )
                }

                tf.NIST_P384 -> {
                    TypedHolder(
                        6,
                        d3_2("HmacSha384", false, 23),
                        tf.NIST_P384
                    )
                }

                tf.NIST_P521 -> {
                    TypedHolder(
                        6,
                        d3_2("HmacSha512", false, 23),
                        tf.NIST_P521
                    )
                }

                else -> {
                    throw GeneralSecurityException("invalid curve type: $curve")
                }
            }
        }

        @JvmStatic
        @Throws(GeneralSecurityException::class, IOException::class)
        fun createKeyset(context: Context?, appName: String): h7_2 {
            return KeysetManagerBuilder(1).let { builder ->
                val sb = StringBuilder("com.google.firebase.auth.api.crypto.")
                sb.append(appName)
                // The null check comes after the first StringBuilder is built, but it still runs
                // before the builder is used.
                if (context == null) {
                    throw IllegalArgumentException("need an Android context")
                }
                builder.context = context
                // The pref file name and keyset name must match the entry that retryStorageCrypto
                // removes. Otherwise a broken keyset would never be cleared.
                builder.keysetName = "StorageCryptoKeyset"
                builder.prefFileName = sb.toString()
                builder.keyTemplate = s3.b
                val sb2 = StringBuilder("android-keystore://firebear_main_key_id_for_storage_crypto.")
                sb2.append(appName)
                val masterKeyUri = sb2.toString()
                if (!masterKeyUri.startsWith("android-keystore://")) {
                    throw IllegalArgumentException("key URI must start with android-keystore://")
                }
                builder.masterKeyUri = masterKeyUri
                builder
            }.build()
        }

        @JvmStatic
        fun getInstance(context: Context, appName: String): TypedHolder {
            val current = instance
            // Only one instance is cached. Asking with a different app name replaces it, so
            // alternating between app names rebuilds the keyset on every switch.
            if (current == null || (current.primary as String?) != appName) {
                val keysetHandle: h7_2? = try {
                    r3.a()
                    createKeyset(context, appName)
                } catch (e: GeneralSecurityException) {
                    retryStorageCrypto(context, appName, e)
                } catch (e: IOException) {
                    retryStorageCrypto(context, appName, e)
                }
                // The keyset handle can be null if both setup attempts failed. Callers get an
                // instance either way.
                instance = TypedHolder(19, appName, keysetHandle, false)
            }
            return instance!!
        }

        // A broken stored keyset is dropped and rebuilt once; an I/O failure just leaves no keyset.
        private fun retryStorageCrypto(
            context: Context,
            appName: String,
            e: Exception
        ): h7_2? {
            Log.e("FirebearStorageCryptoHelper", "Exception encountered during crypto setup:\n${e.message}")
            if (e is GeneralSecurityException) {
                // Removes the same pref file and key that createKeyset uses, so the second attempt
                // starts from an empty keyset.
                context.getSharedPreferences("com.google.firebase.auth.api.crypto.$appName", 0).edit()
                    .remove("StorageCryptoKeyset").apply()
                try {
                    return createKeyset(context, appName)
                } catch (e2: Exception) {
                    when (e2) {
                        is GeneralSecurityException, is IOException -> {
                            Log.e("FirebearStorageCryptoHelper", "Exception encountered during second attempt to crypto setup:\n${e2.message}")
                        }

                        else -> throw e2
                    }
                }
            }
            return null
        }
    }

    fun addHeader(
        name: String,
        value: String?
    ) {
        // Names and values share one flat list, laid out as name0, value0, name1, value1.
        val namesAndValues = (secondary as HeaderList).namesAndValues
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        for (i in name.indices) {
            val charAt = name[i]
            // Only printable ASCII is accepted: control characters up to 0x1f and everything from
            // 0x7f up are rejected.
            if (charAt <= '\u001f' || charAt >= '\u007f') {
                throw IllegalArgumentException(
                    "Unexpected char %#04x at %d in header name: %s".format(
                        Locale.US,
                        charAt.code,
                        i,
                        name
                    )
                )
            }
        }
        if (value == null) {
            throw IllegalArgumentException("value == null")
        }
        for (i in value.indices) {
            val charAt2 = value[i]
            if (charAt2 <= '\u001f' || charAt2 >= '\u007f') {
                throw IllegalArgumentException(
                    "Unexpected char %#04x at %d in header value: %s".format(
                        Locale.US,
                        charAt2.code,
                        i,
                        value
                    )
                )
            }
        }
        // Replaces every existing header with this name, comparing without case. After removing a
        // pair, the index steps back 2 so that the +2 lands on the pair that moved into this slot.
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i] as String?, ignoreCase = true)) {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                i -= 2
            }
            i += 2
        }
        namesAndValues.add(name)
        // Leading and trailing characters up to the space character are trimmed. The name is
        // stored exactly as given.
        namesAndValues.add(value.trim { it <= ' ' })
    }

    override fun toString(): String {
        return when (kind) {
            17 -> {
                StringBuilder(128).let {
                    it.append("LoaderManager{")
                    it.append(Integer.toHexString(System.identityHashCode(this)))
                    it.append(" in ")
                    ClassTags.append(primary as LifecycleOwner, it)
                    it.append("}}")
                    it.toString()
                }
            }
            9 -> {
                StringBuilder(100).let {
                    it.append(secondary!!.javaClass.simpleName)
                    it.append('{')
                    val entries = primary as ArrayList<String>
                    val size = entries.size
                    // For example, entries "a=1" and "b=2" on an owner of class Foo print as
                    // "Foo{a=1, b=2}".
                    for (i in 0 until size) {
                        it.append(entries[i])
                        if (i < size - 1) {
                            it.append(", ")
                        }
                    }
                    it.append('}').toString()
                }
            }
            else -> {
                super.toString()
            }
        }
    }

    fun enqueueWork(callable: AsyncCallableTask, executor: Executor): ListenableFuture<*> {
        val taskExecutor = NonReentrantExecutor(RunState.NOT_RUN)
        taskExecutor.delegate = executor
        taskExecutor.sequencer = this
        val task = KindedPair(1, taskExecutor, callable)
        val newFuture = PendingFuture()
        // Each task only starts once the previously queued one has finished.
        val oldFuture = (primary as AtomicReference<Any?>).getAndSet(newFuture) as ListenableFuture<*>
        val taskFuture = AsyncTaskFuture()
        taskFuture.task = AsyncTaskRunner(taskFuture, task)
        // The task only becomes runnable on `taskExecutor` once the previous task's future
        // completes.
        oldFuture.addListener(taskFuture, taskExecutor)
        val outputFuture = FutureUtils.nonCancelling(taskFuture)
        val listener = SequenceListener(taskFuture, newFuture, oldFuture, outputFuture, taskExecutor, 0)
        val directExecutor = InlineExecutor.INSTANCE
        // The same listener is attached to both the returned future and the task future, so it
        // runs whichever finishes first.
        outputFuture.addListener(listener, directExecutor)
        taskFuture.addListener(listener, directExecutor)
        return outputFuture
    }

    @Throws(GeneralSecurityException::class)
    fun registerPrimitiveConstructor(primitiveConstructor: p8_2?) {
        val map = primary as HashMap<r8_2, p8_2>
        if (primitiveConstructor == null) {
            throw NullPointerException("primitive constructor must be non-null")
        }

        val key = r8_2(primitiveConstructor.a, primitiveConstructor.b)

        // Registering the same constructor twice does nothing. A different constructor under an
        // existing key throws and leaves the map unchanged.
        if (map.containsKey(key)) {
            val existing = map[key]!!
            // Equality is checked in both directions, so a one-sided equals override cannot let a
            // different object pass.
            if (existing != primitiveConstructor || primitiveConstructor != existing) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: $key"
                )
            }
            return // Don't try to insert again.
        }

        map[key] = primitiveConstructor
    }

    fun dumpLoaders(prefix: String, writer: PrintWriter) {
        val viewModel = secondary as LoaderViewModel
        // Prints nothing at all when there are no loaders.
        if (viewModel.loaders.size() > 0) {
            writer.print(prefix)
            writer.println("Loaders:")
            val innerPrefix = "$prefix    "
            for (i in 0 until viewModel.loaders.size()) {
                val info = viewModel.loaders.valueAt(i) as LoaderInfo
                writer.print(prefix)
                writer.print("  #")
                writer.print(viewModel.loaders.keyAt(i))
                writer.print(": ")
                writer.println(info.toString())
                writer.print(innerPrefix)
                writer.print("mId=")
                // mId, mArgs, mProcessingChange and waiting print fixed values; they are not read
                // from the loader.
                writer.print(0)
                writer.print(" mArgs=")
                writer.println(null as Any?)
                writer.print(innerPrefix)
                writer.print("mLoader=")
                writer.println(info.loader)
                val loader = info.loader
                val loaderInfoPrefix = "$innerPrefix  "
                writer.print(loaderInfoPrefix)
                writer.print("mId=")
                writer.print(0)
                writer.print(" mListener=")
                writer.println(loader.listener)
                if (loader.started || loader.contentChanged) {
                    writer.print(loaderInfoPrefix)
                    writer.print("mStarted=")
                    writer.print(loader.started)
                    writer.print(" mContentChanged=")
                    writer.print(loader.contentChanged)
                    writer.print(" mProcessingChange=")
                    writer.println(false)
                }
                if (loader.abandoned || loader.reset) {
                    writer.print(loaderInfoPrefix)
                    writer.print("mAbandoned=")
                    writer.print(loader.abandoned)
                    writer.print(" mReset=")
                    writer.println(loader.reset)
                }
                if (loader.task != null) {
                    writer.print(loaderInfoPrefix)
                    writer.print("mTask=")
                    writer.print(loader.task)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                if (loader.cancellingTask != null) {
                    writer.print(loaderInfoPrefix)
                    writer.print("mCancellingTask=")
                    writer.print(loader.cancellingTask)
                    writer.print(" waiting=")
                    writer.println(false)
                }
                val observer = info.observer
                if (observer != null) {
                    writer.print(innerPrefix)
                    writer.print("mCallbacks=")
                    writer.println(observer)

                    val callbacksPrefix = "$innerPrefix  "
                    writer.print(callbacksPrefix)
                    writer.print("mDeliveredData=")
                    writer.println(observer.deliveredData)
                }
                writer.print(innerPrefix)
                writer.print("mData=")
                val sb = StringBuilder(64)
                ClassTags.append(info.value, sb)
                writer.println(sb.append("}").toString())
                writer.print(innerPrefix)
                writer.print("mStarted=")
                writer.println(info.hasActiveObservers())
            }
        }
    }

    fun getDependentIds(prerequisiteId: String?): ArrayList<String?> {
        val database = primary as WorkDatabase_Impl
        val query = SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        when {
            // A null id binds SQL NULL. Because `= NULL` is never true in SQL, no rows match and
            // the result is empty.
            prerequisiteId == null -> query.bindNull(1)
            else -> query.bindString(1, prerequisiteId)
        }
        database.assertNotSuspendingTransaction()
        val cursor = CursorQueries.query(database, query, false)
        val list: ArrayList<String?>
        try {
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                // A NULL column comes back as a null entry, not as a skipped row.
                list.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
        } finally {
            // The cursor is closed and the query released even if reading fails partway.
            cursor.close()
            query.release()
        }
        return list
    }

    fun createMarkerFile() {
        val markerName = primary as String
        try {
            val store = secondary as FileStore
            // createNewFile leaves an existing marker untouched. Failures are only logged, so
            // callers cannot tell whether the marker exists.
            File(store.rootDir as File, markerName).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $markerName", e)
        }
    }

    /**
     * Trims the given stacktrace and generates a new StackTraceElement array of
     * equal or lesser length.
     *
     * @param st the full stack trace to trim.
     * @return the trimmed stack trace.
     */
    override fun trim(st: Array<StackTraceElement>): Array<StackTraceElement> {
        // Stacks of 1024 frames or fewer are returned as they are.
        if (st.size <= 1024) return st

        val strategies = primary as Array<TrimmingStrategy>
        // Only the first strategy is consulted, however many were supplied.
        val strategyCount = 1

        var trimmed = st
        for (i in 0 until strategyCount) {
            val strategy = strategies[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.trim(st)
        }

        // Anything still over 1024 frames is cut by the middle-out trimmer as a last resort.
        if (trimmed.size > 1024) {
            return (secondary as MiddleOutTrimmer).trim(trimmed)
        }

        return trimmed
    }

    /**
     * Derives the shared secret from our private key and the peer's encoded public key `bs`. The
     * peer key must be an uncompressed point on the curve held in `primary`.
     */
    @Throws(GeneralSecurityException::class)
    override fun c(bs: ByteArray, keyPair: KindedPair): ByteArray {
        val prkParts = arrayOfNulls<ByteArray>(4)
        val curve = primary as tf
        val privateKeyBytes = (keyPair.first as e_2).b()
        val privateParams = z7_2.B(curve)
        val secret = f3_2.v(privateKeyBytes)
        val privateSpec = ECPrivateKeySpec(secret, privateParams)
        val factory = uf.f
        val privateKey = (factory.a.a("EC") as KeyFactory).generatePrivate(privateSpec) as ECPrivateKey
        val publicParams = z7_2.B(curve)
        val point = z7_2.C(publicParams.curve, sf.UNCOMPRESSED, bs)
        val publicSpec = ECPublicKeySpec(point, publicParams)
        val sharedPoint = z7_2.P(privateKey, (factory.a.a("EC") as KeyFactory).generatePublic(publicSpec) as ECPublicKey)
        // The KEM context is `bs` followed by our own public key. Both sides must join these in
        // the same order to get the same secret.
        val kemContext = f3_2.J(bs, (keyPair.second as e_2).b())
        val kemId = zza()
        val suiteId = f3_2.J(c7_2.m, kemId)
        val hkdf = secondary as d3_2
        val macLength = Mac.getInstance(hkdf.b).macLength
        val label = c7_2.o
        // The extract input is label, suite id, "eae_prk" and the shared point, in that order.
        // Reordering these would give a different key.
        prkParts[0] = label
        prkParts[1] = suiteId
        val charset = y8_2.a
        prkParts[2] = "eae_prk".toByteArray(charset)
        prkParts[3] = sharedPoint
        // The output is one MAC length long, for example 32 bytes for HmacSha256.
        return hkdf.a(
            macLength,
            hkdf.b(f3_2.J(*prkParts), null),
            f3_2.J(c7_2.b(2, macLength), label, suiteId, "shared_secret".toByteArray(charset), kemContext)
        )
    }

    suspend fun buildReport(
        year: Int,
        currency: CurrencyInfo,
        seasonality: Seasonality,
        plan: Plan?,
        ristournePeak: RistournePeak?,
        cushionMonths: Double?,
        targetCushionMonths: Int,
        now: Long
    ): Report {
        val finance = primary as FinanceRepository
        val previousYearRows = FinanceRepository.transactionsForYear(finance, year - 1).first()
        val currentYearRows = FinanceRepository.transactionsForYear(finance, year).first()
        val rows = (previousYearRows + currentYearRows).map { Pair(it.transaction, it.category) }
        val commitments = finance.loadCommitments()
        val ristourneIds = commitments.filter { it.ristourne != null }.map { it.id }.toSet()

        // The budget covers January up to December, or up to the current month if that comes first.
        val yearEnd = String.format("%04d-12", year)
        val calendarNow = Calendar.getInstance()
        calendarNow.timeInMillis = now
        val currentMonth = String.format(
            "%04d-%02d",
            calendarNow.get(Calendar.YEAR),
            calendarNow.get(Calendar.MONTH) + 1
        )
        val lastMonth = if (yearEnd > currentMonth) currentMonth else yearEnd
        // A budget lookup that throws, or a budget with a total of zero or less, leaves the report
        // without a budget.
        val budget = runCatching {
            (secondary as BudgetSource).loadBudget(String.format("%04d-01", year), lastMonth, currency.code, now)
        }.getOrNull()
        val budgetSnapshot = if (budget == null || budget.total <= 0L) null else budget

        val currencyCode = currency.code
        val decimals = currency.decimals
        // Decimals are clamped to 0–4. With 2 decimals, unit is 100 and step is 1000, which is
        // 10.00 in major units. With 0 decimals, step is also 1000.
        val clampedDecimals = decimals.coerceIn(0, 4)
        var unit = 1L
        for (i in 0 until clampedDecimals) {
            unit *= 10L
        }
        // Amounts suggested to the user are rounded to this step.
        var step = if (decimals == 0) 1000L else 10 * unit
        if (step < 1L) {
            step = 1L
        }

        val calendar = Calendar.getInstance()
        val nowCalendar = Calendar.getInstance()
        nowCalendar.timeInMillis = now
        val isCurrentYear = nowCalendar.get(Calendar.YEAR) == year
        // Calendar months start at 0, hence the +1. A past year counts all 12 months.
        val lastMonthIndex = if (isCurrentYear) nowCalendar.get(Calendar.MONTH) + 1 else 12

        // Linked rows and rows in other currencies are left out of every total below.
        val sameCurrency = rows.filter { it.first.linkedId == null && it.first.currency == currencyCode }
        // The shared `calendar` is reset before each read, so these filters must stay sequential.
        val currentRows = sameCurrency.filter { row ->
            calendar.timeInMillis = row.first.date
            if (calendar.get(Calendar.YEAR) == year) {
                calendar.timeInMillis = row.first.date
                calendar.get(Calendar.MONTH) + 1 <= lastMonthIndex
            } else {
                false
            }
        }
        val previousRows = sameCurrency.filter { row ->
            calendar.timeInMillis = row.first.date
            calendar.get(Calendar.YEAR) == year - 1
        }

        val incomeByMonth = LongArray(12)
        val expenseByMonth = LongArray(12)
        val ristourneByMonth = LongArray(12)
        var windfall = 0L
        for ((transaction, category) in currentRows) {
            calendar.timeInMillis = transaction.date
            val month = calendar.get(Calendar.MONTH)
            val amount = transaction.amount
            // Income is checked first, so a ristourne only moves money out of expenses, never out
            // of income.
            if (category.type == CategoryType.INCOME) {
                incomeByMonth[month] += amount
                val match = WindfallRules.match(transaction, category, commitments, 0L)
                windfall += match?.amount ?: 0L
            } else if (InsightMath.isRistourne(ristourneIds, transaction)) {
                ristourneByMonth[month] += amount
            } else {
                expenseByMonth[month] += amount
            }
        }

        // These two totals cover the whole previous year. The per-category figures below cover
        // only the same months.
        val previousIncome = previousRows
            .filter { it.second.type == CategoryType.INCOME }
            .sumOf { it.first.amount }
        val previousExpense = previousRows
            .filter { it.second.type == CategoryType.EXPENSE && !InsightMath.isRistourne(ristourneIds, it.first) }
            .sumOf { it.first.amount }
        val expenseTotal = expenseByMonth.sum()

        val byCategory = currentRows
            .filter { it.second.type == CategoryType.EXPENSE && !InsightMath.isRistourne(ristourneIds, it.first) }
            .groupBy { it.second.id }
        // Same months of the previous year, so both periods compare like for like.
        val previousByCategory = previousRows
            .filter { row ->
                if (row.second.type == CategoryType.EXPENSE && !InsightMath.isRistourne(ristourneIds, row.first)) {
                    calendar.timeInMillis = row.first.date
                    calendar.get(Calendar.MONTH) + 1 <= lastMonthIndex
                } else {
                    false
                }
            }
            .groupBy { it.second.id }
            .mapValues { (_, categoryRows) -> categoryRows.sumOf { it.first.amount } }

        val drifts = byCategory.map { (key, categoryRows) ->
            val categoryId = (key as Number).toLong()
            val category = categoryRows.first().second
            val amount = categoryRows.sumOf { it.first.amount }
            val previous = previousByCategory[categoryId] ?: 0L
            // For example, 300 spent out of 1200 in total gives a share of 25.0. With 200 spent
            // last year, the change is 50.0. With nothing last year, the change is null.
            val share = if (expenseTotal > 0L) amount * 100.0 / expenseTotal else 0.0
            val change = if (previous > 0L) (amount - previous) * 100.0 / previous else null
            CategoryDrift(categoryId, category.name, category.icon, category.color, amount, share, previous, change)
        }
        val sortedDrifts = drifts.sortedWith(DriftComparator(3))
        // A drift counts as growing when it rose at least 20% and makes up at least 5% of
        // spending. A null change counts as 0 here, so it never qualifies.
        val growingDrifts = sortedDrifts.filter { (it.change ?: 0.0) >= 20.0 && it.share >= 5.0 }
        val topDrifts = growingDrifts.sortedWith(DriftComparator(4)).take(3)

        val months = (1..12).map { month ->
            MonthSummary(month, incomeByMonth[month - 1], expenseByMonth[month - 1], ristourneByMonth[month - 1])
        }
        val incomeTotal = incomeByMonth.sum()
        val savings = incomeTotal - expenseTotal
        val savingsRate = if (incomeTotal > 0L) savings * 100.0 / incomeTotal else null
        val activeMonths = months.count { it.income > 0L || it.expense > 0L }
        // Averages divide by months that had any income or expense, never less than one. Integer
        // division truncates: 12000 over 4 active months gives 3000.
        val divisor = (if (activeMonths < 1) 1 else activeMonths).toLong()
        val averageIncome = incomeTotal / divisor
        val averageSavings = savings / divisor

        val tips = ArrayList<Tip>()
        val incomeMonths = months.count { it.income > 0L }
        if (incomeMonths < 6) {
            tips.add(Tip(TipKind.LOG_MORE))
        }
        if (savingsRate != null && savingsRate < 10.0) {
            // Suggests saving 10% of average monthly income, rounded to the step.
            tips.add(Tip(TipKind.SAVE_FIRST, amount = InsightMath.roundToStep(10 * averageIncome / 100, step), percent = 10))
        }
        for (drift in topDrifts.take(2)) {
            tips.add(Tip(TipKind.CAP_DRIFT, drift, drift.amount - drift.previous))
        }
        // On ties, maxByOrNull keeps the earliest month. The peak only counts when its factor is
        // at least 1.2.
        val peakMonth = (1..12).maxByOrNull { seasonality.factorFor(it) }
            ?.takeIf { seasonality.factorFor(it) >= 1.2 }
        if (peakMonth != null) {
            tips.add(Tip(TipKind.ANTICIPATE_PEAK, number = peakMonth))
        }
        if (windfall > 0L) {
            // A GAP plan suggests setting aside half of a windfall; otherwise the suggestion is
            // 30%.
            val sharePercent = if (plan?.mode == PlanMode.GAP) 50 else 30
            tips.add(Tip(TipKind.WINDFALL_SHARE, amount = windfall, percent = sharePercent))
        }
        if (cushionMonths != null && cushionMonths < targetCushionMonths) {
            tips.add(Tip(TipKind.BUILD_CUSHION, number = targetCushionMonths))
        }
        if (savingsRate != null && savingsRate >= 20.0) {
            tips.add(Tip(TipKind.KEEP_GOING, percent = savingsRate.toInt()))
        }

        val targets = ArrayList<Target>()
        // The plan's own figure wins. Otherwise the target is the larger of 10% of average income
        // and average savings, rounded, and dropped if it is not positive.
        val monthlySaving = plan?.monthlySaving
            ?: InsightMath.roundToStep(maxOf(averageIncome * 10 / 100, averageSavings), step).takeIf { it > 0L }
        if (monthlySaving != null) {
            targets.add(Target(TargetKind.MONTHLY_SAVING, amount = monthlySaving))
        }
        val milestone = plan?.milestones?.firstOrNull { it.year == year + 1 }
        if (milestone != null) {
            targets.add(Target(TargetKind.DREAM_MILESTONE, amount = milestone.amount, year = milestone.year))
        }
        val topDrift = topDrifts.firstOrNull()
        if (topDrift != null) {
            // `lastMonthIndex` is already 12 for past years. The guard against zero only protects
            // the division.
            val elapsedMonths = if (isCurrentYear) lastMonthIndex else 12
            targets.add(
                Target(
                    TargetKind.CAP_CATEGORY,
                    amount = InsightMath.roundToStep(topDrift.previous / (if (elapsedMonths < 1) 1 else elapsedMonths), step),
                    drift = topDrift
                )
            )
        }
        if (ristournePeak != null) {
            targets.add(
                Target(
                    TargetKind.PEAK_RISTOURNE,
                    amount = ristournePeak.amount,
                    number = ristournePeak.month,
                    year = ristournePeak.year
                )
            )
        }
        if (cushionMonths != null && cushionMonths < targetCushionMonths) {
            targets.add(Target(TargetKind.CUSHION, number = targetCushionMonths))
        }

        val ristourneTotal = ristourneByMonth.sum()
        val topCategories = sortedDrifts.take(6)
        val insights = Insights("", emptyList(), emptyList(), false)
        return Report(
            year, isCurrentYear, currencyCode, months, incomeTotal, expenseTotal, ristourneTotal, windfall,
            previousIncome, previousExpense, topCategories, topDrifts, seasonality, plan, tips, targets, insights, null
        ).copy(budget = budgetSnapshot)
    }

    override fun start() {
        val delay = BackfillScheduler.initialDelayMs
        val workQueue = primary as WorkQueue
        val task = BoundRunnable(this, 25)
        // Backfill is queued, not run: it starts after the scheduler's initial delay.
        workQueue.enqueueAfterDelay(TimerKind.INDEX_BACKFILL, delay, task)
    }
}
