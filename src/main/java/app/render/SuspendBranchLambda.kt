/*
 * Packs twelve coroutine bodies into one suspend lambda class, chosen by caseIndex. create builds
 * a fresh copy that carries the captured arguments, and for cases 0, 2 and 4 it stores the value
 * passed in as the owner; invoke builds that copy and runs invokeSuspend once. The bodies start
 * gesture coroutines, reload a summary or group image only when its key changes, and clear or
 * write a cache index. They also store a preference, react to sign-in, reset statement ranges and
 * filters, clear a selection and complete back stack transitions.
 */
package app.render

import account.AccountRefreshLambda
import account.AccountViewModel
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import cache.CacheFileManager
import com.google.android.gms.internal.mlkit_genai_prompt.sj
import coroutine.SuspendBase
import dates.DateUtils
import dialog.DialogDestinationNavigator
import finance.AccessState
import finance.CurrencyPreference
import finance.PeriodSummary
import groups.GroupViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import media.GroupImageLoadLambda
import navigation.BackStackEntry
import navigation.DestinationNavigator
import org.json.JSONArray
import pointer.PointerScope
import prefs.PreferenceEditor
import prefs.PreferenceKey
import snapshots.TrackedEntries
import statements.DateRange
import statements.StatementFilter
import statements.StatementsState
import statements.StatementsViewModel
import summary.SummaryViewModel
import app.util.ResultUtils
import sync.SyncState
import sync.SyncViewModel
import java.io.File
import java.io.IOException
import java.util.Calendar
import kotlin.coroutines.Continuation

class SuspendBranchLambda : SuspendBase, Function2<Any?, Any?, Any?> {
    /**
     * Selects the body in create, invoke and invokeSuspend; every value above 10 falls to the last
     * case.
     */
    val caseIndex: Int
    /**
     * owner is mutable because cases 0, 2 and 4 set it after construction to the scope, map or
     * editor the lambda is invoked with.
     */
    var owner: Any? = null
    val firstArg: Any?
    val secondArg: Any?

    constructor(
        owner: Any?,
        firstArg: Any?,
        secondArg: Any?,
        completion: Continuation<*>?,
        caseIndex: Int
    ) : super(2, completion) {
        this.caseIndex = caseIndex
        this.owner = owner
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    // Used by the branches whose owner is the value the lambda is invoked with
    constructor(
        firstArg: Any?,
        secondArg: Any?,
        completion: Continuation<*>?,
        caseIndex: Int
    ) : super(2, completion) {
        this.caseIndex = caseIndex
        this.firstArg = firstArg
        this.secondArg = secondArg
    }

    @Suppress("UNCHECKED_CAST")
    override
/**
 * Each call returns a new instance, so one run never shares its fields with another. Cases 1, 3
 * and 5 to 11 keep this instance's owner and ignore value.
 */
fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = when (caseIndex) {
            0 -> {
                val created = SuspendBranchLambda(firstArg as PointerScope, secondArg as DragObserver, completion, 0)
                created.owner = value
                created
            }
            1 -> SuspendBranchLambda(owner as SummaryViewModel, firstArg as PeriodSummary, secondArg as CurrencyPreference, completion, 1)
            2 -> {
                val created = SuspendBranchLambda(firstArg as CacheFileManager, secondArg as Context, completion, 2)
                created.owner = value
                created
            }
            3 -> SuspendBranchLambda(owner as CacheFileManager, firstArg as Context, secondArg as Map<*, *>, completion, 3)
            4 -> {
                val created = SuspendBranchLambda(firstArg as PreferenceKey, secondArg as Long?, completion, 4)
                created.owner = value
                created
            }
            5 -> SuspendBranchLambda(owner as SyncViewModel, firstArg as Function0<*>, secondArg as MutableState<*>, completion, 5)
            6 -> SuspendBranchLambda(owner as SyncViewModel, firstArg as AccountViewModel, secondArg as MutableState<*>, completion, 6)
            7 -> SuspendBranchLambda(owner as StatementsViewModel, firstArg as StatementFilter?, secondArg as String?, completion, 7)
            8 -> SuspendBranchLambda(owner as StatementsState, firstArg as Function0<*>, secondArg as Function0<*>, completion, 8)
            9 -> SuspendBranchLambda(owner as AccessState, firstArg as StatementsState, secondArg as MutableState<*>, completion, 9)
            10 -> SuspendBranchLambda(owner as GroupViewModel, firstArg as String, secondArg as Uri?, completion, 10)
            else -> SuspendBranchLambda(owner as MutableState<*>, firstArg as DialogDestinationNavigator, secondArg as TrackedEntries, completion, 11)
        }
        return lambda as Continuation<Unit>
    }

    override
/**
 * invokeSuspend is called directly with Unit as the result. Only case 0 returns the body's result,
 * which is the second launched Job; every other case returns Unit. The casts of p1 match what
 * create stores as the owner in cases 0, 2 and 4.
 */
fun invoke(p1: Any?, p2: Any?): Any? {
        return when (caseIndex) {
            0 -> (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendBranchLambda).invokeSuspend(Unit)
            2 -> {
                (create(p1 as Map<*, *>, p2 as Continuation<*>) as SuspendBranchLambda).invokeSuspend(Unit)
                Unit
            }
            4 -> {
                (create(p1 as PreferenceEditor, p2 as Continuation<*>) as SuspendBranchLambda).invokeSuspend(Unit)
                Unit
            }
            else -> {
                (create(p1 as CoroutineScope, p2 as Continuation<*>) as SuspendBranchLambda).invokeSuspend(Unit)
                Unit
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override
/**
 * Each body first passes the incoming result to throwOnFailure before doing any work. No body
 * suspends, so each one finishes within this single call.
 */
fun invokeSuspend(result: Any?): Any? {
        when (caseIndex) {
            0 -> {
                ResultUtils.throwOnFailure(result)
                val scope = owner as CoroutineScope
                val pointerScope = firstArg as PointerScope
                val observer = secondArg as DragObserver
                // Two gesture coroutines, variants 1 and 2, are launched in the same scope so they
                // run side by side; only the second Job is returned.
                scope.launch(start = CoroutineStart.DEFAULT, block = PointerGestureLambda(pointerScope, observer, null, 1))
                return scope.launch(start = CoroutineStart.DEFAULT, block = PointerGestureLambda(pointerScope, observer, null, 2))
            }
            1 -> {
                ResultUtils.throwOnFailure(result)
                val viewModel = owner as SummaryViewModel
                val summary = firstArg as PeriodSummary
                val currencyCode = (secondArg as CurrencyPreference).currencyCode
                val date = Calendar.getInstance()
                // The quarter uses the current date with zero-based months: August is month 7, so
                // 7 / 3 + 1 = 3 and the text ends in -Q3.
                val q = "${date.get(Calendar.YEAR)}-Q${date.get(Calendar.MONTH) / 3 + 1}"
                val id = summary.id
                val monthDate = Calendar.getInstance()
                monthDate.timeInMillis = summary.date
                // Calendar months are zero-based, hence the +1. A summary date in March gives
                // month 2, which formats as YYYY-03 with zero padding.
                val month = String.format("%04d-%02d", monthDate.get(Calendar.YEAR), monthDate.get(Calendar.MONTH) + 1)
                // Quarter, summary, month and entry count together decide whether a reload is needed
                val cacheKey = q + "|" + id + "|" + month + "|" + summary.entries.size
                // A load starts only for a new key, and the key is stored before launching, so a
                // repeat call with the same data does nothing.
                if (cacheKey != viewModel.lastRequestKey) {
                    viewModel.lastRequestKey = cacheKey
                    viewModel.viewModelScope.launch(block = SummaryLoadLambda(viewModel, cacheKey, summary, currencyCode, null, 3))
                }
                return Unit
            }
            2 -> {
                ResultUtils.throwOnFailure(result)
                // Each entry is removed through the iterator after its cache entry is removed,
                // which avoids a concurrent modification error and leaves the owner map empty when
                // the loop completes.
                val a = (owner as MutableMap<Any?, Any?>).entries.iterator()
                while (a.hasNext()) {
                    val entry = a.next()
                    CacheFileManager.removeEntry(firstArg as CacheFileManager, secondArg as Context, entry.value as sj)
                    a.remove()
                }
                return Unit
            }
            3 -> {
                ResultUtils.throwOnFailure(result)
                val manager = owner as CacheFileManager
                val context = firstArg as Context
                // The index is rewritten in full into the file named index in the cache directory.
                val file = File(manager.cacheDirectory(context), "index")
                val values = JSONArray()
                // An entry whose key differs from the value's own id is logged and left out of the
                // index instead of failing the write.
                for ((key, value) in secondArg as Map<String, sj>) {
                    if (key != value.zza()) {
                        Log.w("CacheFileManager", "IDs in key ($key) and value (${value.zza()}) do not match. Ignored.")
                        continue
                    }
                    values.put(value.zzc())
                }
                // A failed write is logged, and the IOException is rethrown to the caller.
                try {
                    file.writeText(values.toString(), Charsets.UTF_8)
                    return Unit
                } catch (e: IOException) {
                    Log.e("CacheFileManager", "Failed to write cache index file.", e)
                    throw e
                }
            }
            4 -> {
                ResultUtils.throwOnFailure(result)
                (owner as PreferenceEditor).set(firstArg as PreferenceKey, secondArg as Long?)
                return Unit
            }
            5 -> {
                ResultUtils.throwOnFailure(result)
                // Only a state flagged as just signed in clears the error and calls the callback;
                // otherwise the body does nothing.
                if (((secondArg as MutableState<*>).value as SyncState).justSignedIn) {
                    (owner as SyncViewModel).uiState.update { it.copy(error = null) }
                    (firstArg as Function0<*>).invoke()
                }
                return Unit
            }
            6 -> {
                ResultUtils.throwOnFailure(result)
                // This uses the same check as case 5, but it refreshes the account in the account
                // view model's scope instead of calling a callback.
                if (((secondArg as MutableState<*>).value as SyncState).justSignedIn) {
                    (owner as SyncViewModel).uiState.update { it.copy(error = null) }
                    val value = firstArg as AccountViewModel
                    value.viewModelScope.launch(block = AccountRefreshLambda(value, null, 3))
                }
                return Unit
            }
            7 -> {
                ResultUtils.throwOnFailure(result)
                val value = owner as StatementsViewModel
                val filter = firstArg as StatementFilter?
                val rangeState = value.dateRange
                val now = StatementsViewModel.currentTime()
                val start = DateUtils.monthsBefore(12, StatementsViewModel.currentTime())
                // The range is reset to the twelve months ending now before any filter or account
                // is applied.
                rangeState.value = DateRange(start, now)
                // A null filter or null account id leaves that part of the view model unchanged.
                if (filter != null) {
                    value.applyFilter(filter)
                }
                val accountId = secondArg as String?
                if (accountId != null) {
                    value.selectAccount(accountId)
                }
                return Unit
            }
            8 -> {
                ResultUtils.throwOnFailure(result)
                // Both callbacks run, in this order, only once the statements are loaded.
                if ((owner as StatementsState).isLoaded) {
                    (firstArg as Function0<*>).invoke()
                    (secondArg as Function0<*>).invoke()
                }
                return Unit
            }
            9 -> {
                ResultUtils.throwOnFailure(result)
                // The shared value is cleared when access is not active or when a statement
                // selection exists.
                if (!(owner as AccessState).isActive() || (firstArg as StatementsState).selection != null) {
                    (secondArg as MutableState<Any?>).value = null
                }
                return Unit
            }
            10 -> {
                ResultUtils.throwOnFailure(result)
                val value = owner as GroupViewModel
                val firstVal = firstArg as String
                val uri = secondArg as Uri?
                if (value.lastUri != uri) {
                    value.lastUri = uri
                    value.viewModelScope.launch(block = GroupImageLoadLambda(value, firstVal, uri, null))
                }
                return Unit
            }
            else -> {
                ResultUtils.throwOnFailure(result)
                val entries = (owner as MutableState<*>).value as Set<*>
                val navigator: DestinationNavigator = firstArg as DialogDestinationNavigator
                val pending = secondArg as TrackedEntries
                // An entry is completed only when it is neither on the navigator's back stack nor
                // in the pending set. For example, an entry popped from the stack and not tracked
                // finishes its transition here.
                for (entry in entries as Iterable<BackStackEntry>) {
                    if (!(navigator.state.backStack.value as List<*>).contains(entry) && !pending.contains(entry)) {
                        navigator.state.completeTransition(entry)
                    }
                }
                return Unit
            }
        }
    }
}
