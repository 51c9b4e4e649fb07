package app.actions

import com.google.android.gms.internal.mlkit_genai_prompt.bk
import com.google.android.gms.internal.mlkit_genai_prompt.gk
import com.google.android.gms.internal.mlkit_genai_prompt.ja_2
import com.google.mlkit.genai.common.DownloadCallback
import app.ui.ContributionViewModel
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import nh.t_2

/**
 * Runs one of three suspend tasks, fixed by the constructor used. The untyped fields are reused
 * per task, and each branch of invoke casts them back to the types its constructor stored.
 */
class _PromptSuspendTask private constructor(
    private val kind: Int,
    private var mode: Int = 0,
    private var first: Any? = null,
    private var second: Any? = null,
    private var third: Any? = null,
    private var fourth: Any? = null,
    private var value: Any? = null,
) {

    /**
     * Kind 0 needs only the view model whose text it loads.
     */
    constructor(
        third: PromptViewModel,
    ) : this(kind = 0) {
        this.third = third
    }

    constructor(
        first: gk,
        second: ja_2,
        third: DownloadCallback,
        value: t_2,
        fourth: AtomicInteger,
        mode: Int,
    ) : this(kind = 1) {
        this.first = first
        this.second = second
        this.third = third
        this.value = value
        this.fourth = fourth
        this.mode = mode
    }

    /**
     * Kind 2 keeps the count in mode, so mode holds a count here rather than a selector.
     */
    constructor(
        mode: Int,
        second: String,
        third: String,
        fourth: String,
        first: ContributionViewModel,
    ) : this(kind = 2) {
        this.mode = mode
        this.second = second
        this.third = third
        this.fourth = fourth
        this.first = first
    }

    // The constructor used decides which task runs: 0 loads the text, 1 starts a download, 2 refreshes a group.
    suspend operator fun invoke() {
        when (kind) {
            0 -> {
                val vm = third as PromptViewModel
                // first() suspends until the preferences text emits once. Only the text field
                // changes, and the read runs again if the state changed in the meantime.
                vm.stateFlow.update { state ->
                    state.copy(text = vm.repository.preferences.text.first())
                }
            }
            1 -> {
                val manager = first as gk
                val base = second as ja_2
                val callback = third as DownloadCallback
                val loop = value as t_2
                val integer = fourth as AtomicInteger
                // The same callback reaches manager.b both directly and inside the listener built
                // here.
                bk(integer, mode, callback, 1)
                    .also { listener ->
                        manager.b(base, callback, true, loop, listener)
                    }
            }
            else -> {
                val vm = first as ContributionViewModel
                val groupId = second as String
                val name = third as String
                val note = fourth as String
                val count = mode
                // A failed refresh does not propagate. Its message becomes the UI error, and that
                // error is null when the exception has no message.
                runCatching {
                    vm.evdalia.refreshGroup(
                        groupId,
                        name,
                        note.takeUnless { it.isBlank() },
                        count,
                    )
                }
                    .onFailure { error ->
                        vm.mutableUiState.update { state ->
                            state.copy(error = error.message)
                        }
                    }
            }
        }
    }

}
