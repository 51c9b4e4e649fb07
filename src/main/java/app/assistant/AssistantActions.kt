/*
 * Packs several screen callbacks into one function object: the constructors fill four untyped
 * slots and a kind number, and invoke casts those slots back to the types its branch needs. Kinds
 * 0, 2 and any unmatched kind add rows to a LazyListScope, kind 1 starts a camera or gallery pick,
 * and kinds 3, 4 and 5 write results into MutableState holders and forward to callbacks. A slot
 * holding the wrong type fails only when invoke runs, as a ClassCastException.
 */
package app.assistant

import app.entry.EntryUiState
import app.entry.ListItemContent
import app.finance.Category
import app.finance.Currency
import app.finance.InboxItem
import app.finance.Receipt
import app.invest.CapacityAdviceCard
import app.invest.CapacityEarnedControls
import app.invest.CapacityEarningsSection
import app.invest.CapacityFixActionButton
import app.invest.CapacityUiState
import app.ui.JoinStatus
import app.ui.compose.ActionButton
import app.ui.compose.DafUiState
import app.util.categoryLabel
import app.util.parseAmount
import android.content.Context
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import java.io.File

/** Screen callbacks sharing one class; [kind] selects which one runs. */
class AssistantActions(
    private val state: Any?, private val context: Any?,
    private val handler: Any?, private val extra: Any?, private val kind: Int,
) : (Any?) -> Unit {

    /**
     * Builds the kind 5 inbox callback from an item handler and three state holders.
     */
    constructor(
        onItem: (InboxItem) -> Unit, sheetOpen: MutableState<*>,
        selection: MutableState<*>, status: MutableState<*>,
    ) : this(onItem, selection, status, sheetOpen, 5)

    constructor(
        entryState: EntryUiState, context: Context,
        query: MutableState<*>, onPick: (Category) -> Unit,
    ) : this(entryState, context, onPick, query, 2)

    /**
     * Takes the state holder last, moves it into the first slot and passes kind through unchanged.
     */
    constructor(
        context: Any?, handler: Any?, extra: Any?, state: MutableState<*>, kind: Int,
    ) : this(state, context, handler, extra, kind)

    /**
     * Casts to generic types check only the raw class, so a holder with the wrong value type fails
     * later, where its value is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        // Kinds 0 to 5 have their own branches, and any other value falls through to the capacity
        // list.
        when (kind) {
            0 -> run {
                val state = this@AssistantActions.state as MutableState<AssistantUi>
                val snap = this@AssistantActions.context as AssistantSnapshot
                val briefing = this@AssistantActions.handler as Briefing
                val min = this@AssistantActions.extra as DafUiState
                val ctx = p1 as LazyListScope
                // The empty placeholder shows only when there are no messages, and the thinking
                // row below can still appear under it.
                if (state.value.messages.isEmpty()) ctx.item { ChatEmptyItem() }
                val msgs = state.value.messages
                // Rows are keyed by message id, so each row keeps its state when the list changes,
                // and two messages with the same id make the lazy list throw.
                ctx.items(msgs, key = { it.id }) { message ->
                    ChatMessageBubble(message, snap, briefing, min)
                }
                if (state.value.thinking) ctx.item { ChatThinkingItem() }
            }
            1 -> run {
                val context = this@AssistantActions.context as Context
                val cameraLauncher = this@AssistantActions.handler as ActivityResultLauncher<Uri>
                val galleryLauncher = this@AssistantActions.extra as ActivityResultLauncher<String>
                val pendingCamUri = this@AssistantActions.state as MutableState<String?>
                // True opens the camera and false opens the gallery.
                if (p1 as Boolean) {
                    // The result of mkdirs is ignored, since it is false when the directory
                    // already exists.
                    val dir = File(context.cacheDir, "scans").apply { mkdirs() }
                    // The file is named from the current millisecond, so two captures in the same
                    // millisecond share one file.
                    val file = File(dir, "entry_${System.currentTimeMillis()}.jpg")
                    // The authority must match a FileProvider configured for this cache path, or
                    // getUriForFile throws IllegalArgumentException.
                    val uri = FileProvider.getUriForFile(
                        context, "${context.packageName}.fileprovider", file,
                    )
                    // The URI is stored before launch, so the result handler can find the file the
                    // camera writes to.
                    pendingCamUri.value = uri.toString()
                    cameraLauncher.launch(uri)
                } else {
                    galleryLauncher.launch("image/*")
                }
            }
            2 -> run {
                val s = this@AssistantActions.context as EntryUiState
                val context = this@AssistantActions.handler as Context
                val q = this@AssistantActions.state as MutableState<String>
                val onPick = this@AssistantActions.extra as (Category) -> Unit
                val ctx = p1 as LazyListScope
                val list = s.rankedCategories.let { cats ->
                    if (q.value.isBlank()) return@let cats
                    cats.filter {
                        categoryLabel(context, it).contains(q.value, ignoreCase = true)
                    }
                }
                ctx.items(list, key = { it.id }) { category ->
                    ListItemContent(category, onPick, context)
                }
            }
            // Keeps at most the first 80 characters, so 100 characters become 80 and shorter text
            // stays whole. Then clears two holders and sets the flag false.
            3 -> {
                (p1 as String)
                    .let {
                        (this@AssistantActions.state as MutableState<Any?>)
                            .value = it.take(80)
                        (this@AssistantActions.context as MutableState<Any?>)
                            .value = null
                        (this@AssistantActions.handler as MutableState<Boolean>)
                            .value = false
                        (this@AssistantActions.extra as MutableState<Any?>)
                            .value = null
                    }
            }
            // The raw text is stored first, so the field shows what was typed whatever the parse
            // gives. Each edit copies the receipt captured at construction, not the result of the
            // previous edit.
            4 -> {
                (this@AssistantActions.state as MutableState<String>).value = p1 as String
                (this@AssistantActions.context as (Receipt) -> Unit)(
                    (this@AssistantActions.handler as Receipt).copy(
                        amountMinor = parseAmount(
                            (this@AssistantActions.extra as Currency).minorUnits, p1,
                        )
                    )
                )
            }
            // Passes the item to its handler first, then closes the sheet, records the join code
            // and sets the status to JOIN.
            5 -> {
                val item = p1 as InboxItem
                (this@AssistantActions.context as (InboxItem) -> Unit)(item)
                (this@AssistantActions.state as MutableState<Boolean>).value = false
                (this@AssistantActions.handler as MutableState<Any?>).value = item.joinCode
                (this@AssistantActions.extra as MutableState<JoinStatus?>)
                    .value = JoinStatus.JOIN
            }
            else -> run {
                val s = this@AssistantActions.state as CapacityUiState
                val onSaveRaw = this@AssistantActions.context as (String) -> Unit
                val onFix = this@AssistantActions.handler as () -> Unit
                val onRemove = this@AssistantActions.extra as () -> Unit
                val ctx = p1 as LazyListScope
                // Rows are added in a fixed order: earnings, controls, fix button, then remove
                // button.
                ctx.item {
                    CapacityEarningsSection(s)
                }
                ctx.item {
                    CapacityEarnedControls(s, onSaveRaw)
                }
                ctx.item {
                    CapacityFixActionButton(onFix)
                }
                ctx.item {
                    ActionButton(onRemove)
                }
                // Reading into a local val lets the null check smart-cast it inside the item
                // lambda, and the advice card is added only when capacity is non-null.
                val advice = s.capacity
                if (advice != null) {
                    ctx.item {
                        CapacityAdviceCard(advice, s)
                    }
                }
            }
        }
    }
}
