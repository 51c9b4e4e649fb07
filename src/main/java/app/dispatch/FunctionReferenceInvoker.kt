/*
 * Acts as a three-argument function object bound to a receiver. invoke casts the receiver and the
 * arguments to the types its kind expects, then does one of three things: it starts a drag (kind
 * 0), it passes the arguments through to the receiver's c (kind 2), or it reads a view model's
 * current state and launches a task in its viewModelScope (all other kinds). The first constructor
 * takes the reference metadata and the kind from its caller. The second binds an fl engine and
 * always uses kind 2. Arguments of the wrong type make the casts throw ClassCastException.
 */
package app.dispatch

import androidx.lifecycle.viewModelScope

import com.google.android.gms.internal.mlkit_genai_prompt.fl
import com.google.mlkit.genai.common.StreamingCallback
import com.google.mlkit.genai.prompt.GenerateContentRequest
import com.talrara.gestionfinancesperso.R

import categories.CategoryTask
import categories.CategoryViewModel
import dates.DateCalculator
import dates.DateHelper
import draganddrop.DecorationShadowBuilder
import dreams.DreamTask
import dreams.DreamViewModel
import geometry.PackedSize
import ledger.LedgerEditTask
import ledger.LedgerTask
import app.envelope.LedgerViewModel
import model.EntryKind
import profile.ProfileSection
import profile.ProfileTask
import profile.ProfileUpdateTask
import profile.ProfileViewModel
import savings.SavingsViewModel
import sharing.SharingTask
import units.DensityValues
import util.AmountParser

import java.util.Calendar

import kotlin.coroutines.Continuation
import kotlinx.coroutines.launch

/**
 * Function reference of arity 3; [kind] selects which target the reference invokes.
 */
class FunctionReferenceInvoker : kotlin.jvm.internal.k_2, Function3<Any?, Any?, Any?, Any?> {
    /**
     * Kinds 0 to 8 each have their own branch. Any other value, negative ones included, falls to
     * the final ProfileUpdateTask branch.
     */
    @JvmField
    val kind: Int

    /**
     * The super call takes flags before owner and receiver, so its argument order differs from
     * this parameter list.
     */
    constructor(
        arity: Int,
        receiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        kind: Int
    ) : super(arity, flags, owner, receiver, name, signature) {
        this.kind = kind
    }

    /**
     * Arity is fixed at 3 and flags at 0. The signature string lists a request, a streaming
     * callback and a continuation, and these are the three casts kind 2 applies.
     */
    constructor(engine: fl) : super(
        3,
        0,
        fl::class.java,
        engine,
        "generateContentInternal",
        "generateContentInternal(Lcom/google/mlkit/genai/prompt/GenerateContentRequest;Lcom/google/mlkit/genai/common/StreamingCallback;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
    ) {
        kind = 2
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            // A non-null first argument is rejected with ClassCastException. The shadow builder is
            // given the host view's current display density and font scale together with the
            // packed decoration size and the draw lambda.
            0 -> {
                if (p1 != null) {
                    throw ClassCastException()
                }
                val decorationSize = (p2 as PackedSize).packedValue
                val drawDecoration = p3 as (Any?) -> Any?
                val receiver = this.receiver as ComposeHostView
                val resources = receiver.context.resources
                val density = resources.displayMetrics.density
                val fontScale = resources.configuration.fontScale
                val densityValues = DensityValues(density, fontScale)
                val shadowBuilder = DecorationShadowBuilder(densityValues, decorationSize, drawDecoration)
                return DragStarter.INSTANCE.startDrag(receiver, null, shadowBuilder)
            }
            // Nothing is launched unless an account exists and the parsed amount is above zero. A
            // null from the parser, zero or a negative amount all just return Unit.
            1 -> {
                val title = p1 as String
                val amountText = p2 as String
                val years = p3 as Int?
                val receiver = this.receiver as DreamViewModel
                val value = receiver.uiState.value
                val account = value.account
                if (account != null) {
                    val amount = AmountParser.parse(account.currency, amountText)
                    if (amount != null && amount > 0L) {
                        // -1 keeps the goal's current deadline; otherwise the deadline is the
                        // last day of the month, at noon, that many years from now
                        val deadline: Long?
                        if (years != null) {
                            if (years != -1) {
                                val calculator: DateCalculator = DateHelper.calculator
                                val currentTimeMillis = System.currentTimeMillis()
                                val calendar = Calendar.getInstance()
                                calendar.timeInMillis = currentTimeMillis
                                calendar.add(Calendar.YEAR, years)
                                // The years are added before the month's maximum is read, so the
                                // day count comes from the target year, and February gives 28 or
                                // 29 as that year requires.
                                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                                calendar.set(Calendar.HOUR_OF_DAY, 12)
                                calendar.set(Calendar.MINUTE, 0)
                                calendar.set(Calendar.SECOND, 0)
                                calendar.set(Calendar.MILLISECOND, 0)
                                deadline = calendar.timeInMillis
                            } else {
                                deadline = value.goal?.deadline
                            }
                        } else {
                            // A null years value stores no deadline at all, which differs from -1,
                            // where the existing deadline is kept.
                            deadline = null
                        }
                        var trimmedTitle = title.trim()
                        if (trimmedTitle.isBlank()) {
                            // A title that is empty or only whitespace after trimming is replaced
                            // by the default title resource.
                            trimmedTitle = receiver.context.getString(R.string.daf_dream_default_title)
                        }
                        // The task receives the state snapshot read above, not a fresh read of
                        // uiState.
                        receiver.viewModelScope.launch(
                            block = DreamTask(value, receiver, trimmedTitle, amount, account, deadline, null)
                        )
                    }
                }
                return Unit
            }
            2 -> {
                val request = p1 as GenerateContentRequest
                val callback = p2 as StreamingCallback
                val continuation = p3 as Continuation<Any?>
                // The arguments go through unchanged, and whatever c returns is returned as is.
                return (receiver as fl).c(request, callback, continuation)
            }
            3 -> {
                // Any Number type is accepted for the id and widened to Long.
                val id = (p1 as Number).toLong()
                val firstText = p2 as String
                val secondText = p3 as String
                val receiver = this.receiver as LedgerViewModel
                val value = receiver.selection.value
                // Without a current selection, nothing is launched.
                if (value != null) {
                    receiver.viewModelScope.launch(
                        block = LedgerTask(receiver, id, value, firstText, secondText, null)
                    )
                }
                return Unit
            }
            4 -> {
                val startValue = (p1 as Number).toLong()
                val endValue = (p2 as Number).toLong()
                val optionalValue = p3 as Long?
                val receiver = this.receiver as LedgerViewModel
                val pendingEdit = receiver.pendingEdit
                val value = pendingEdit.value
                if (value != null) {
                    // The pending edit is cleared before the launch. A second invocation therefore
                    // finds null and launches nothing, while the task keeps the value captured
                    // here.
                    pendingEdit.value = null
                    receiver.viewModelScope.launch(
                        block = LedgerEditTask(receiver, value, startValue, endValue, optionalValue, null)
                    )
                }
                return Unit
            }
            5 -> {
                val categoryId = (p1 as Number).toLong()
                val name = p2 as String
                val amount = (p3 as Number).toLong()
                val receiver = this.receiver as CategoryViewModel
                val value = receiver.uiState.value
                val current = value.current
                // The current category is placed ahead of the items, so firstOrNull picks it when
                // the same id also appears in items. An id that matches nothing launches nothing.
                val list = (if (current != null) listOf(current) else emptyList()) + value.items
                val category = list.firstOrNull { it.id == categoryId }
                if (category != null) {
                    val trimmedName = name.trim()
                    // A blank new name keeps the category's existing name.
                    val newName = if (trimmedName.isBlank()) category.name else trimmedName
                    receiver.viewModelScope.launch(
                        block = CategoryTask(receiver, category, newName, amount, null)
                    )
                }
                return Unit
            }
            6 -> {
                val name = p1 as String
                val entryKind = p2 as EntryKind
                val amount = (p3 as Number).toLong()
                val receiver = this.receiver as SavingsViewModel
                val account = receiver.uiState.value.account
                // Both an account and a non-blank name are required. The amount is passed along
                // without any range check.
                if (account != null && !name.isBlank()) {
                    receiver.viewModelScope.launch(
                        block = DreamTask(receiver, name, entryKind, account, amount, null)
                    )
                }
                return Unit
            }
            7 -> {
                val firstText = p1 as String
                val secondText = p2 as String
                // toInt on a Long outside the Int range keeps only the low 32 bits.
                val number = (p3 as Number).toInt()
                val receiver = this.receiver as ProfileViewModel
                val member = receiver.uiState.value.member
                // The task is launched only when both the member and its id are non-null.
                if (member != null) {
                    val memberId = member.id
                    if (memberId != null) {
                        receiver.viewModelScope.launch(
                            block = SharingTask(number, memberId, firstText, secondText, receiver, null)
                        )
                    }
                }
                return Unit
            }
            8 -> {
                val section = p1 as ProfileSection
                val text = p2 as String
                val items = p3 as List<Any?>
                val receiver = this.receiver as ProfileViewModel
                // This launches with no state check, whatever the view model currently holds.
                receiver.viewModelScope.launch(block = ProfileTask(receiver, section, text, items, null))
                return Unit
            }
            else -> {
                val firstText = p1 as String
                val secondText = p2 as String
                val number = (p3 as Number).toInt()
                val receiver = this.receiver as ProfileViewModel
                // Like kind 8, this launches unconditionally.
                receiver.viewModelScope.launch(
                    block = ProfileUpdateTask(receiver, firstText, secondText, number, null)
                )
                return Unit
            }
        }
    }
}
