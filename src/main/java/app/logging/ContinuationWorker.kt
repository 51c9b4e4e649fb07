/*
 * Bundles many unrelated suspend bodies behind one function type: the constructor fixes an integer
 * kind plus up to two captured values, and invoke picks a branch by kind, casting the receiver and
 * captured values to the types that branch expects. The branches cover DataStore preference edits
 * and migration checks, coroutine plumbing (lifecycle registration, a blocking bridge,
 * interruptible blocking calls, single-slot task replacement), cache index loading, receipt image
 * compression and catalog loading with a bundled fallback. The worker keeps no mutable state of
 * its own, so each call is independent. Pairing a kind with mismatched argument types fails at the
 * cast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(
    kotlinx.coroutines.DelicateCoroutinesApi::class,
    kotlinx.coroutines.ExperimentalCoroutinesApi::class,
    kotlinx.coroutines.InternalCoroutinesApi::class
)

package app.logging

import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.datastore.core.Data as StoreData
import androidx.datastore.core.State as StoreState
import androidx.datastore.preferences.MIGRATE_ALL_KEYS
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import androidx.room.coroutines.RawConnectionAccessor
import androidx.sqlite.SQLiteConnection
import app.budget.ForecastUiState
import app.budget.ui.RemainingLabel
import app.cache.CacheFileManager
import app.concurrent.ReferenceSlot
import app.core.MathUtils
import app.finance.PayCycle
import app.finance.EvdaliaGroup
import app.flow.PreferencesRepository
import app.flow.UserProfile
import app.ui.ReminderUiState
import app.ui.ReminderViewModel
import app.wealth.CreditUiState
import app.wealth.CreditViewModel
import catalog.CatalogParser
import catalog.CatalogRepository
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONException

/** Suspend body selected by [kind]; [first] and [second] are the values captured for it. */
class ContinuationWorker(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : suspend (Any?) -> Any? {

    /**
     * Returns Unit for side-effect branches, a Boolean for kinds 0, 6 and 16, and a computed value
     * for the rest; any kind outside 0 to 16 throws NullPointerException.
     */
    override suspend fun invoke(receiver: Any?): Any? {
        return when (kind) {
            0 -> {
                (receiver as Preferences).asMap().keys.map { it.name }.let { known ->
                    val names = second as Set<String>
                    // The MIGRATE_ALL_KEYS sentinel is matched by identity, not by contents;
                    // otherwise migration is needed when any requested name is missing from the
                    // stored keys, e.g. stored {a, b} with names {a, c} gives true, names {a}
                    // gives false, and an empty set gives false.
                    if (names === MIGRATE_ALL_KEYS) true else names.any { it !in known }
                }
            }
            1 -> {
                val scope = receiver as CoroutineScope
                val lifecycleScope = second as LifecycleCoroutineScopeImpl
                val lifecycle = lifecycleScope.lifecycle
                // INITIALIZED is the lowest state above DESTROYED, so the observer is added unless
                // the lifecycle is already destroyed, in which case the scope's job is cancelled
                // instead.
                if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
                    lifecycle.addObserver(lifecycleScope)
                } else {
                    scope.coroutineContext[Job]?.cancel(null)
                }
                Unit
            }
            2 -> {
                // Runs the block on the caller's dispatcher and blocks until it finishes, waiting again if interrupted.
                val interceptor = (receiver as CoroutineScope).coroutineContext[ContinuationInterceptor]!!
                val block = second as suspend CoroutineScope.() -> Any?
                val deferred = CompletableDeferred<Any?>()
                // UNDISPATCHED runs the block in this thread up to its first suspension, so a
                // block that never suspends has already completed the deferred before the loop,
                // and runBlocking is skipped.
                GlobalScope.launch(interceptor, CoroutineStart.UNDISPATCHED) {
                    deferred.completeWith(runCatching { block() })
                }
                while (!deferred.isCompleted) {
                    try {
                        // If the wait is interrupted, the loop waits again for as long as the
                        // deferred is still incomplete.
                        return runBlocking(interceptor) { deferred.await() }
                    } catch (e: InterruptedException) {
                        continue
                    }
                }
                // If the block failed, runCatching passed the failure to the deferred, and
                // getCompleted rethrows it here.
                deferred.getCompleted()
            }
            3 -> (first as CreditViewModel).let { viewModel ->
                if (((second as State<*>).value as CreditUiState).balance == null) viewModel.refresh()
                Unit
            }
            4 -> {
                val target = receiver as MutableMap<Any?, Any?>
                // Clearing first drops keys that are absent from the source, so the receiver ends
                // as an exact copy of it.
                target.clear()
                target.putAll(second as Map<Any?, Any?>)
                Unit
            }
            5 -> {
                val manager = first as CacheFileManager
                val file = File(manager.root(second as Context), "index")
                if (file.exists()) {
                    try {
                        val raw = file.readText()
                        // A blank file falls through to the empty list without being deleted.
                        if (raw.isNotBlank()) return manager.parseIndex(JSONArray(raw))
                    } catch (error: IOException) {
                        // A read failure leaves the file in place so a later call can try again.
                        Log.e("CacheFileManager", "Failed to read cache index file.", error)
                    } catch (error: JSONException) {
                        Log.e("CacheFileManager", "Cache index file is corrupted.", error)
                        // Malformed JSON deletes the file, so later reads start from an empty
                        // index.
                        file.delete()
                    }
                }
                emptyList<Any?>()
            }
            6 -> (second as ReferenceSlot).let { slot ->
                val scope = receiver as CoroutineScope
                // The previous task is taken out of the slot before launching, so the new task
                // first cancels and awaits it and only then runs execute.
                val previous = slot.value.getAndSet(null)
                val task = scope.launch {
                    previous?.cancelAndJoin()
                    slot.execute()
                }
                var wins = false
                // The compare-and-set fails either because another caller installed a task, which
                // ends the attempt, or because of a momentary race while the slot is still empty,
                // which retries.
                while (true) {
                    if (slot.value.compareAndSet(null, task)) {
                        wins = true
                        break
                    }
                    if (slot.value.get() != null) break
                }
                // A task that did not win the slot is cancelled; the result tells the caller
                // whether its task was installed.
                if (!wins) task.cancel()
                wins
            }
            7 -> (second as (SQLiteConnection) -> Any?).invoke((receiver as RawConnectionAccessor).rawConnection)
            8 -> (receiver as MutablePreferences).let { editor ->
                val current = editor[PreferencesRepository.savedIds]
                // A missing set is treated as empty, and the set union collapses duplicates, e.g.
                // {a} plus [a, b] stores {a, b}.
                editor[PreferencesRepository.savedIds] = (current ?: emptySet()) + (second as List<String>)
                Unit
            }
            9 -> (receiver as MutablePreferences).let { editor ->
                val cycle = second as PayCycle
                editor[PreferencesRepository.payStyle] = cycle.style.name
                // The pay day is passed through MathUtils.clamp with bounds 1 and 31; the savings
                // percentage below uses bounds 0 and 30.
                editor[PreferencesRepository.payDay] = MathUtils.clamp(cycle.payDay, 1, 31)
                editor[PreferencesRepository.payLastBusinessDay] = cycle.lastBusinessDay
                editor[PreferencesRepository.payBeforeWeekend] = cycle.paidBeforeWeekend
                val netSalary = cycle.netSalaryMinor
                // Only a positive net salary is stored; null, zero or a negative value removes the
                // key, so readers see no salary rather than 0.
                if (netSalary != null && netSalary > 0L) {
                    editor[PreferencesRepository.payNetSalaryMinor] = netSalary
                } else {
                    editor.remove(PreferencesRepository.payNetSalaryMinor)
                }
                editor[PreferencesRepository.paySavingsPct] = MathUtils.clamp(cycle.savingsPct, 0, 30)
                Unit
            }
            10 -> (receiver as MutablePreferences).let { editor ->
                val profile = second as UserProfile
                // Each blank profile field removes its key instead of storing an empty string.
                putOrRemove(editor, PreferencesRepository.profileFirstName, profile.firstName)
                putOrRemove(editor, PreferencesRepository.profileLastName, profile.lastName)
                putOrRemove(editor, PreferencesRepository.profilePhoneE164, profile.phoneE164)
                putOrRemove(editor, PreferencesRepository.profileEmail, profile.email)
                Unit
            }
            11 -> {
                // The label is forced to REMAINING only when adjustNothing is set; otherwise it is
                // left as it is.
                if ((first as ForecastUiState).adjustNothing) (second as MutableState<RemainingLabel>).value = RemainingLabel.REMAINING
                Unit
            }
            12 -> {
                // Interrupts this thread if the job is cancelled while the blocking block runs.
                val job = (receiver as CoroutineScope).coroutineContext.job
                val block = second as () -> Unit
                try {
                    val thread = Thread.currentThread()
                    // Registering on cancelling with invokeImmediately means a job that is already
                    // cancelling interrupts the thread at once, before the block starts.
                    val handle = job.invokeOnCompletion(onCancelling = true, invokeImmediately = true) { thread.interrupt() }
                    try {
                        block()
                    } finally {
                        // The handle is disposed before the interrupt flag is cleared, so a
                        // cancellation arriving after the block cannot leave a pending interrupt
                        // on this thread.
                        handle.dispose()
                        Thread.interrupted()
                    }
                    Unit
                } catch (e: InterruptedException) {
                    // An interrupt that escapes the block is reported as a cancellation, with the
                    // original exception as its cause.
                    throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(e)
                }
            }
            13 -> {
                val resolver = (first as ReminderViewModel).context.contentResolver
                // This first pass decodes only the image bounds, not the pixels, so the sample
                // size can be chosen before the full decode.
                val sample = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { bounds ->
                    resolver.openInputStream(second as Uri)?.use { stream -> BitmapFactory.decodeStream(stream, null, bounds) }
                }.let { bounds ->
                    var value = 1
                    // The sample size doubles while the longer side would still be at least 1280
                    // after halving again, e.g. 5000 px: 5000/2 = 2500 ≥ 1280 gives 2, then 5000/4
                    // = 1250 stops, so the decode is about 2500 px.
                    while (maxOf(bounds.outWidth, bounds.outHeight) / (value * 2) >= 1280) value *= 2
                    value
                }
                // A null stream or a failed decode both end in receipt_unreadable.
                val bitmap0 = resolver.openInputStream(second as Uri)?.use { stream ->
                    BitmapFactory.decodeStream(stream, null, BitmapFactory.Options().apply { inSampleSize = sample })
                } ?: throw IllegalStateException("receipt_unreadable")
                // The scaled copy brings the longer side to 1280, e.g. 2500 px gives a scale of
                // 0.512; images already at or below 1280 keep their decoded size.
                val scale = 1280f / maxOf(bitmap0.width, bitmap0.height)
                val bitmap = if (scale < 1f) Bitmap.createScaledBitmap(bitmap0, (bitmap0.width * scale).toInt(), (bitmap0.height * scale).toInt(), true) else bitmap0
                var quality = 75
                var out: ByteArray
                // The loop compresses at quality 75, 60, 45 and 30 in turn and stops at the first
                // result of 500 KiB or less.
                do {
                    out = ByteArrayOutputStream().use { stream ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
                        stream.toByteArray()
                    }
                    quality -= 15
                } while (out.size > 500 * 1024 && quality >= 30)
                // If the image is still above 500 KiB at quality 30, the call fails with
                // receipt_too_large.
                out.takeIf { it.size <= 500 * 1024 } ?: throw IllegalStateException("receipt_too_large")
            }
            14 -> {
                val vm = first as ReminderViewModel
                val template = second as EvdaliaGroup
                // Only a different template id resets the UI state and reloads, so choosing the
                // current template again does nothing.
                if (vm.templateFlow.value != template.id) {
                    vm.templateFlow.value = template.id
                    vm.uiState.update { ReminderUiState() }
                    vm.reload()
                }
                Unit
            }
            15 -> {
                val repository = second as CatalogRepository
                // Trailing slashes are trimmed so the path joins cleanly; a blank base URL skips
                // the network and uses the bundled catalog.
                val base = MoneywiseConfig.baseUrl("https://functions.example").trimEnd('/')
                if (base.isBlank()) {
                    repository.readBundledCatalog()
                } else {
                    // Any exception here, including timeouts and I/O errors, becomes null and
                    // falls back to the bundled catalog, as do a non-200 response and an
                    // unparseable body.
                    runCatching {
                        val connection = URL(base + "/catalog").openConnection() as HttpURLConnection
                        connection.connectTimeout = 8000
                        connection.readTimeout = 12000
                        try {
                            if (connection.responseCode == 200) {
                                val body = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).use { it.readText() }
                                CatalogParser.parse(body)?.also {
                                    runCatching {
                                        // The body is cached only after it parses, and a failed
                                        // write is ignored, so the parsed catalog is still
                                        // returned.
                                        File(repository.context.filesDir, "catalog_remote.json").writeText(body, Charsets.UTF_8)
                                    }
                                }
                            } else {
                                null
                            }
                        } finally {
                            // The connection is disconnected on every path, including a failed
                            // read or parse.
                            connection.disconnect()
                        }
                    }.getOrNull() ?: repository.readBundledCatalog()
                }
            }
            16 -> {
                val state = receiver as StoreState<*>
                // True only when the current state holds data whose version is not newer than the
                // given state's version; any other state kind gives false.
                state is StoreData<*> && state.version <= (second as StoreState<*>).version
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        /** Stores the trimmed value under [key], or removes the key when the value is blank. */
        @JvmStatic
        fun putOrRemove(editor: MutablePreferences, key: Preferences.Key<String>, value: String) {
            if (value.isBlank()) {
                editor.remove(key)
                return
            }
            // Only the stored value is trimmed, e.g. "  Ana " is saved as "Ana".
            editor[key] = value.trim()
        }
    }
}
