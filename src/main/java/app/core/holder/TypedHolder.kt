/*
 * Bundles many unrelated helpers into one class whose integer kind, set by each constructor,
 * decides what the two untyped slots primary and secondary hold. Each constructor fills the slots
 * for one use. Each instance method casts them back to the types it needs, so a method only works
 * on an instance built with matching contents and otherwise fails with a ClassCastException. The
 * uses include byte derivation tied to a NIST curve constant, header lists, word-break navigation
 * over text, stack trace trimming, serial task chaining, a cached per-app keyset holder, work
 * dependency lookups, loader dumps and a delayed backfill start. The companion keeps one shared
 * instance, which is rebuilt whenever a different app name is requested.
 */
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
 * Implements four interfaces, but each override reads primary and secondary through its own casts,
 * so only an instance whose slots hold those types can serve that interface.
 */
class TypedHolder : y6_2, TrimmingStrategy, SegmentFinder, Startable {
    /**
     * First slot; its type depends on which constructor ran, and it stays null when the
     * constructor leaves it unset, as constructor(kind, flag) does.
     */
    @JvmField
    var primary: Any? = null
    /**
     * Second slot, paired with primary; several constructors store a helper here that is built
     * from, or works alongside, the value in primary.
     */
    @JvmField
    var secondary: Any? = null
    /**
     * Fixed at construction and never changed; toString switches on it, while the other methods
     * ignore it and rely on the slot types alone.
     */
    @JvmField
    val kind: Int

    /**
     * Maps the curve constant in primary to one of three byte constants from c7_2. c() calls this
     * while building its suite id, so an unsupported curve also fails there with
     * GeneralSecurityException.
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
     * Appends a "name=value" entry to the list made by constructor(owner); a null value is
     * rendered as the text null, and toString on a kind 9 instance later joins these entries.
     */
    fun addFormattedParam(value: Any?, name: String) {
        (primary as ArrayList<String>).add("$name=${value}")
    }

    /**
     * Keeps first in primary and second in secondary; the flag only selects this overload over the
     * three-argument one and is not stored. getInstance uses it with kind 19 to keep the app name
     * in primary and the keyset in secondary.
     */
    constructor(kind: Int, first: Any?, second: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = first
        this.secondary = second
    }

    /**
     * Stores the arguments the other way round: first goes to secondary and second to primary.
     * forCurve relies on this, passing the d3_2 value first so it lands in secondary and the curve
     * second so that zza and c() find it in primary.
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
     * Wraps a binder by its interface descriptor: exactly one slot ends up non-null, either a
     * Messenger in primary or a MessengerCompat in secondary, and any other descriptor is logged
     * and rejected with RemoteException.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        this.kind = 3
        // Reading the descriptor is itself a binder call and may throw RemoteException before
        // either slot is set.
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

    /**
     * Kind 9 starts with an empty parameter list; the owner object is only used for its simple
     * class name in toString.
     */
    constructor(owner: Any?) {
        this.kind = 9
        secondary = owner
        primary = ArrayList<String>()
    }

    /**
     * Kind 10 stores the queue in primary and a fresh x8_2 in secondary. Bootstrap.ensureLoaded
     * runs last, so if it throws, no instance is produced.
     */
    constructor(taskQueue: TaskQueue) {
        this.kind = 10
        secondary = x8_2()
        primary = taskQueue
        Bootstrap.ensureLoaded()
    }

    /**
     * With kind 8 the slots hold a counter starting at -1 and a telemetry client built with the
     * option mlkit:vision. Any other kind stores the package name and the hex form of its
     * certificate hash.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            8 -> {
                secondary = AtomicLong(-1L)
                val options = TelemetryOptions("mlkit:vision")
                primary = TelemetryClient(context, null, TelemetryClient.API, options, g_2.c)
            }
            else -> {
                val packageName = context.packageName
                Checks.checkNotEmpty(packageName)
                primary = packageName
                // A null certificate and an unknown package both leave secondary null while
                // primary still holds the package name, so users of this instance must treat the
                // hash as optional.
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

    /**
     * Kind 16 keeps the finance repository in primary and the budget source in secondary.
     */
    constructor(finance: FinanceRepository, math: InsightMath, budgetSource: BudgetSource) {
        this.kind = 16
        primary = finance
        secondary = budgetSource
    }

    /**
     * Kind 0 pairs the work database with a DependencyAdapter built on the same database;
     * getDependentIds casts primary back to that database.
     */
    constructor(database: WorkDatabase_Impl) {
        this.kind = 0
        primary = database
        secondary = DependencyAdapter(database, 0)
    }

    /**
     * Kind 11 keeps the caller's strategy array and a MiddleOutTrimmer built with 7, which trim
     * uses as its final step.
     */
    constructor(strategies: Array<TrimmingStrategy>) {
        this.kind = 11
        primary = strategies
        secondary = MiddleOutTrimmer(7)
    }

    /**
     * Copies both maps, so registrations through registerPrimitiveConstructor never change the
     * maps inside q8, and later changes to q8's maps are not seen here.
     */
    constructor(q8: q8_2) {
        this.kind = 7
        primary = HashMap(q8.a)
        secondary = HashMap(q8.b)
    }

    /**
     * Kind 17 keeps the owner for toString and fetches the LoaderViewModel from the store under a
     * key made of a fixed prefix and the class's qualified name; dumpLoaders reads its loaders
     * from secondary.
     */
    constructor(owner: LifecycleOwner, store: ViewModelStore) {
        this.kind = 17
        primary = owner
        val defaultExtras = CreationArgs.EMPTY
        val provider = ModelProvider(store, LoaderViewModel.FACTORY, defaultExtras)
        val modelClass = LoaderViewModel::class
        // qualifiedName is null for local and anonymous classes, which is the case the exception
        // text describes.
        val className = modelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        secondary = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:$className", modelClass) as LoaderViewModel
    }

    /**
     * Kind 20 fills a fresh ConfigCache with the given source and factory, a Config built with 21
     * and an empty concurrent map before storing it, so the cache is complete by the time it
     * reaches secondary.
     */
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

    /**
     * Kind 4 pairs a handle with its future; a null future throws NullPointerException with the
     * message future, after primary is set but before secondary is.
     */
    constructor(handle: ScheduledHandle, future: ScheduledFuture<*>?) {
        this.kind = 4
        primary = handle
        Objects.requireNonNull(future, "future")
        secondary = future
    }

    /**
     * The handle flag is set before the future is cancelled; cancel(false) does not interrupt a
     * run that is already in progress.
     */
    fun cancelTask() {
        (primary as ScheduledHandle).cancelled = true
        (secondary as ScheduledFuture<*>).cancel(false)
    }

    /**
     * Builds default contents by kind: 2 for serial chaining, 7 for empty registration maps, 14
     * for two counters at zero, and any other kind for a ReferenceSlots of 16 entries together
     * with a ReferenceQueue.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                // The chain's first predecessor is CompletedFuture.NULL; the first call to
                // enqueueWork swaps it out and waits on it.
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
        var off = offset
        while (true) {
            val wordIterator = secondary as WordIterator
            // checkOffset validates each offset before the iterator moves, including every
            // intermediate break that the loop stops at.
            wordIterator.checkOffset(off)
            // Example: for the text "ab  cd" with breaks at 0, 2, 4 and 6, starting at 6 gives 4;
            // c at index 4 is not whitespace, so 4 is returned.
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
            // Unlike the backward walk, the character tested sits just before the break. With
            // breaks at 0, 2, 4 and 6 in "ab  cd", starting at 0 gives 2, and b at index 1 ends
            // the walk with 2.
            if (!Character.isWhitespace((primary as CharSequence).get(off - 1))) {
                return off
            }
        }
    }

    /**
     * Moves forward over breaks until the character right after a break is not whitespace;
     * reaching the end of the text yields -1, because there is no character at that offset to
     * test. For "ab  cd" starting at 0, break 2 is skipped because index 2 is a space, and 4 is
     * returned.
     */
    override fun skipWhitespaceForward(offset: Int): Int {
        val s = primary as CharSequence
        var off = offset
        while (true) {
            val wordIterator = secondary as WordIterator
            wordIterator.checkOffset(off)
            off = (wordIterator.iterator as BreakIterator).following(off)
            if (off == BreakIterator.DONE || off == s.length) {
                return -1
            }
            if (!Character.isWhitespace(s.get(off))) {
                return off
            }
        }
    }

    /**
     * Mirror of skipWhitespaceForward that tests the character before each break and gives -1 at
     * the start of the text, where index -1 does not exist. For "ab  cd" starting at 6, break 4 is
     * skipped because index 3 is a space, and break 2 is returned because index 1 holds b.
     */
    override fun skipWhitespaceBackward(position: Int): Int {
        var pos = position
        while (true) {
            val wordIterator = secondary as WordIterator
            wordIterator.checkOffset(pos)
            pos = (wordIterator.iterator as BreakIterator).preceding(pos)
            if (pos == BreakIterator.DONE || pos == 0) {
                return -1
            }
            if (!Character.isWhitespace((primary as CharSequence).get(pos - 1))) {
                return pos
            }
        }
    }

    companion object {
        /**
         * Single shared instance for getInstance; it is replaced rather than reused when a
         * different app name is requested.
         */
        @JvmField
        var instance: TypedHolder? = null

        /**
         * Each supported curve pairs with the HMAC name of matching size, 256, 384 or 512, and
         * every d3_2 is built with false and 23; any other curve throws.
         */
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

        /**
         * Configures a KeysetManagerBuilder with the keyset name StorageCryptoKeyset, a preference
         * file name ending in the app name, the template s3.b and a master key URI that also ends
         * in the app name, then returns the result of build().
         */
        @JvmStatic
        @Throws(GeneralSecurityException::class, IOException::class)
        fun createKeyset(context: Context?, appName: String): h7_2 {
            return KeysetManagerBuilder(1).let { builder ->
                val sb = StringBuilder("com.google.firebase.auth.api.crypto.")
                sb.append(appName)
                // The context check runs after the file name is built but before the builder is
                // touched, so a null context fails with IllegalArgumentException and changes
                // nothing.
                if (context == null) {
                    throw IllegalArgumentException("need an Android context")
                }
                builder.context = context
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

        /**
         * Returns the shared instance when it was made for this app name. Otherwise it builds a
         * keyset and replaces the shared instance with a kind 19 holder of the name and that
         * keyset. The keyset is null when setup failed, so callers must handle a null secondary.
         */
        @JvmStatic
        fun getInstance(context: Context, appName: String): TypedHolder {
            val current = instance
            if (current == null || (current.primary as String?) != appName) {
                val keysetHandle: h7_2? = try {
                    // r3.a() runs before every first keyset build, and a GeneralSecurityException
                    // from it goes through the same retry path.
                    r3.a()
                    createKeyset(context, appName)
                } catch (e: GeneralSecurityException) {
                    retryStorageCrypto(context, appName, e)
                } catch (e: IOException) {
                    retryStorageCrypto(context, appName, e)
                }
                instance = TypedHolder(19, appName, keysetHandle, false)
            }
            // instance is non-null here because the branch above assigns it whenever it was null
            // or held another app name.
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
                // Clears only the StorageCryptoKeyset entry in the same preference file that
                // createKeyset is given, so the second attempt starts without the stored keyset;
                // apply writes in the background.
                context.getSharedPreferences("com.google.firebase.auth.api.crypto.$appName", 0).edit()
                    .remove("StorageCryptoKeyset").apply()
                try {
                    return createKeyset(context, appName)
                } catch (e2: Exception) {
                    // Only the two expected failure types are swallowed on the second try;
                    // anything else propagates through getInstance to its caller.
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

    /**
     * Validates both parts, then replaces every existing header of that name, compared ignoring
     * case, with one new pair at the end of the flat name/value list in secondary.
     */
    fun addHeader(
        name: String,
        value: String?
    ) {
        val namesAndValues = (secondary as HeaderList).namesAndValues
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        for (i in name.indices) {
            val charAt = name[i]
            // Only characters 0x20 through 0x7e are allowed, so tab, newline and any non-ASCII
            // character throw; the message shows the offending code as in 0x0a, along with its
            // index.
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
        // A null value is rejected only after the name passes, so a bad name is reported first.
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
        // Entries alternate name and value. Example: [Accept, a, X, b] with name accept removes
        // the first pair, steps back by 2 so index 0 is checked again, finds X and keeps [X, b].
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
        // Trimming strips leading and trailing characters up to and including space; the check
        // above already rejected control characters, so only spaces go here. The example then ends
        // as [X, b, accept, c].
        namesAndValues.add(value.trim { it <= ' ' })
    }

    /**
     * Kind 17 prints the identity hash in hex and the owner through ClassTags. Kind 9 prints the
     * owner's simple class name with the added parameters, such as Foo{a=1, b=2}. Other kinds fall
     * back to the default Object text.
     */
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
                    // A kind 9 instance built with a null owner throws NullPointerException here.
                    it.append(secondary!!.javaClass.simpleName)
                    it.append('{')
                    val entries = primary as ArrayList<String>
                    val size = entries.size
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

    /**
     * Chains the callable behind every earlier call on this kind 2 holder. The new pending future
     * is swapped into primary, and the task runs through a NonReentrantExecutor that wraps the
     * caller's executor once the previous future completes.
     */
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
        // Registering taskFuture as a listener on the old future is what starts it; the
        // NonReentrantExecutor, which also keeps this holder as its sequencer, hands the run to
        // the caller's executor.
        oldFuture.addListener(taskFuture, taskExecutor)
        // Callers get the wrapped future, not taskFuture; SequenceListener is attached to both on
        // the inline executor and also holds newFuture and oldFuture.
        val outputFuture = FutureUtils.nonCancelling(taskFuture)
        val listener = SequenceListener(taskFuture, newFuture, oldFuture, outputFuture, taskExecutor, 0)
        val directExecutor = InlineExecutor.INSTANCE
        outputFuture.addListener(listener, directExecutor)
        taskFuture.addListener(listener, directExecutor)
        return outputFuture
    }

    /**
     * Registers under the key built from the constructor's a and b. Re-registering an equal
     * constructor is a no-op, while a different one for a taken key throws, so the first
     * registration for a key wins. A null argument throws NullPointerException.
     */
    @Throws(GeneralSecurityException::class)
    fun registerPrimitiveConstructor(primitiveConstructor: p8_2?) {
        val map = primary as HashMap<r8_2, p8_2>
        if (primitiveConstructor == null) {
            throw NullPointerException("primitive constructor must be non-null")
        }

        val key = r8_2(primitiveConstructor.a, primitiveConstructor.b)

        if (map.containsKey(key)) {
            val existing = map[key]!!
            // Equality is checked in both directions, so a pair that is equal only one way still
            // counts as a conflict.
            if (existing != primitiveConstructor || primitiveConstructor != existing) {
                throw GeneralSecurityException(
                    "Attempt to register non-equal PrimitiveConstructor object for already existing object of type: $key"
                )
            }
            return // Don't try to insert again.
        }

        map[key] = primitiveConstructor
    }

    /**
     * Prints nothing when there are no loaders. Otherwise each loader gets a header line at
     * prefix, its details at prefix plus four spaces and its loader state two spaces deeper. State
     * lines appear only when the matching flags or tasks are set.
     */
    fun dumpLoaders(prefix: String, writer: PrintWriter) {
        val viewModel = secondary as LoaderViewModel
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
                // Callback lines appear only for a loader that has an observer.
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
                // mData is written through ClassTags, with a closing brace added here, and
                // mStarted reports whether the loader info has active observers.
                ClassTags.append(info.value, sb)
                writer.println(sb.append("}").toString())
                writer.print(innerPrefix)
                writer.print("mStarted=")
                writer.println(info.hasActiveObservers())
            }
        }
    }

    /**
     * Returns the work spec ids whose dependency row names prerequisiteId, in cursor order; null
     * column values stay in the list as null entries.
     */
    fun getDependentIds(prerequisiteId: String?): ArrayList<String?> {
        val database = primary as WorkDatabase_Impl
        val query = SqlQuery.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        when {
            // Binding null makes prerequisite_id=? compare against NULL, which SQL never treats as
            // true, so a null id gives an empty list.
            prerequisiteId == null -> query.bindNull(1)
            else -> query.bindString(1, prerequisiteId)
        }
        database.assertNotSuspendingTransaction()
        val cursor = CursorQueries.query(database, query, false)
        val list: ArrayList<String?>
        try {
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                list.add(if (cursor.isNull(0)) null else cursor.getString(0))
            }
        } finally {
            cursor.close()
            query.release()
        }
        return list
    }

    /**
     * Creates an empty file named by primary in the store's root directory. An existing file is
     * left as it is, since createNewFile's false result is ignored, and an IOException is only
     * logged.
     */
    fun createMarkerFile() {
        val markerName = primary as String
        try {
            val store = secondary as FileStore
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
        // Arrays of 1024 or fewer elements come back as the same array, not a copy.
        if (st.size <= 1024) return st

        val strategies = primary as Array<TrimmingStrategy>
        // Only the first strategyCount strategies are consulted, and the loop stops once the
        // result is at most 1024 elements.
        val strategyCount = 1

        var trimmed = st
        for (i in 0 until strategyCount) {
            val strategy = strategies[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.trim(st)
        }

        // Whatever still exceeds 1024 elements goes to the MiddleOutTrimmer from the constructor
        // as the final step.
        if (trimmed.size > 1024) {
            return (secondary as MiddleOutTrimmer).trim(trimmed)
        }

        return trimmed
    }

    /**
     * Builds an EC private key from the bytes of keyPair.first and an EC public key from bs read
     * as an uncompressed point, both on the curve in primary. It then passes the value z7_2.P
     * gives for the pair through the d3_2 in secondary twice.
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
        // The context joins bs with the bytes of keyPair.second; the suite id joins c7_2.m with
        // zza's bytes, so an unsupported curve throws at this step.
        val kemContext = f3_2.J(bs, (keyPair.second as e_2).b())
        val kemId = zza()
        val suiteId = f3_2.J(c7_2.m, kemId)
        val hkdf = secondary as d3_2
        // The output length equals the MAC length of the algorithm named by the d3_2's b field,
        // and the same length is encoded at the front of the second call's input.
        val macLength = Mac.getInstance(hkdf.b).macLength
        val label = c7_2.o
        // The four parts are joined in this order before the first d3_2 call, with the label
        // eae_prk third and the shared point last; changing the order changes every derived byte.
        prkParts[0] = label
        prkParts[1] = suiteId
        val charset = y8_2.a
        prkParts[2] = "eae_prk".toByteArray(charset)
        prkParts[3] = sharedPoint
        return hkdf.a(
            macLength,
            hkdf.b(f3_2.J(*prkParts), null),
            f3_2.J(c7_2.b(2, macLength), label, suiteId, "shared_secret".toByteArray(charset), kemContext)
        )
    }

    /**
     * Schedules a BoundRunnable over this holder with 25 on the work queue in primary, under
     * INDEX_BACKFILL and after BackfillScheduler.initialDelayMs, so nothing runs during the call.
     */
    override fun start() {
        val delay = BackfillScheduler.initialDelayMs
        val workQueue = primary as WorkQueue
        val task = BoundRunnable(this, 25)
        workQueue.enqueueAfterDelay(TimerKind.INDEX_BACKFILL, delay, task)
    }
}
