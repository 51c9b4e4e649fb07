/*
 * Implements one-argument callbacks that capture an `owner` and a `subject`, with `id` choosing
 * the behaviour. Branches 0, 1, 2, 4 and else treat the argument as an index: they pick that
 * element of the `subject` list and pass it to the `owner` function. Branches 3, 5 and 8 are
 * disposable-effect bodies that set something up and register the matching cleanup. Branch 6
 * signals a channel when a given file name matches, and branch 7 handles the end of a DataStore
 * actor.
 */
package app.commitment

import android.view.View
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.lazy.layout.LazySaveableStateHolder
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.window.PopupLayout
import androidx.compose.ui.window.PopupPositionProvider
import androidx.core.view.ViewCompat
import androidx.datastore.core.Message
import androidx.datastore.core.SimpleActor
import app.charges.SqlFunctionMapper
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.trySendBlocking

class CommitmentsLambda(val id: Int, val owner: Any?, val subject: Any?) : Lambda<Any?>(1), (Any?) -> Any? {

override fun invoke(x: Any?): Any? = when (id) {
    // The argument is converted with `toInt()`. An index outside the list throws
    // IndexOutOfBoundsException.
    0 -> { val i = (x as Number).toInt(); (owner as SqlFunctionMapper).invoke((subject as List<*>)[i]) }
    1 -> { val i = (x as Number).toInt(); (owner as SqlFunctionMapper).invoke((subject as ArrayList<*>)[i]) }
    2 -> { val i = (x as Number).toInt(); (owner as SqlFunctionMapper).invoke((subject as ArrayList<*>)[i]) }
    3 -> {
        val scope = x as DisposableEffectScope
        val holder = owner as WindowInsetsHolder
        val view = subject as View
        val listener = holder.insetsListener
        // `accessCount` counts the effects that share this view. Listeners are installed only on
        // the step from 0 to 1, so later accessors reuse them.
        if (holder.accessCount == 0) {
            // first accessor of the view: start listening for insets and inset animations
            ViewCompat.setOnApplyWindowInsetsListener(view, listener)
            // Only a view that is already attached is asked to dispatch insets right away.
            if (view.isAttachedToWindow) {
                view.requestApplyInsets()
            }
            view.addOnAttachStateChangeListener(listener)
            ViewCompat.setWindowInsetsAnimationCallback(view, listener)
        }
        // Each effect increments the count once and decrements it once in `onDispose`, so the
        // count returns to zero when the last one leaves.
        holder.accessCount++
        scope.onDispose { holder.decrementAccessors(view) }
    }
    4 -> { val i = (x as Number).toInt(); (owner as SqlFunctionMapper).invoke((subject as List<*>)[i]) }
    5 -> {
        val scope = x as DisposableEffectScope
        val popup = owner as PopupLayout
        popup.positionProvider = subject as PopupPositionProvider
        popup.updatePosition()
        // Nothing needs undoing on dispose. The provider is set and the position is recomputed on
        // every run of the effect.
        scope.onDispose {}
    }
    // A null name never equals the file's name, so no signal is sent for it. `trySendBlocking` may
    // block until the channel accepts.
    6 -> { if ((x as String?) == (owner as File).name) (subject as SendChannel<Unit>).trySendBlocking(Unit); Unit }
    7 -> {
        val e = x as Throwable?
        (owner as (Throwable?) -> Unit).invoke(e)
        val queue = (subject as SimpleActor<*>).messageQueue
        queue.close(e)
        // fail every update still waiting in the queue
        while (true) {
            // `tryReceive` fails once the queue is empty, `getOrNull` then yields null, and the
            // loop ends. Any message that is not an Update would throw ClassCastException here.
            val message = queue.tryReceive().getOrNull() ?: break
            (message as Message.Update<*>).ack.completeExceptionally(
                e ?: CancellationException("DataStore scope was cancelled before updateData could complete"),
            )
        }
        Unit
    }
    8 -> {
        val scope = x as DisposableEffectScope
        val holder = owner as LazySaveableStateHolder
        // The key is kept out of the set while it is composed and added back on dispose. The set
        // therefore holds keys that were composed before but are not now.
        holder.previouslyComposedKeys.remove(subject)
        scope.onDispose { holder.previouslyComposedKeys.add(subject as Any) }
    }
    else -> { val i = (x as Number).toInt(); (owner as (Any?) -> Any?).invoke((subject as List<*>)[i]) }
}
}
