package app.dispatch

import android.view.accessibility.AccessibilityEvent

/** Kind 0 forwards accessibility events through the owner view's parent; other kinds observe reads for a still registered scope. */
class AccessibilityEventHandler(
    val owner: AccessibilityOwner,
    val kind: Int
) : (Any) -> Any {
    override fun invoke(state: Any): Any {
        return when (kind) {
            0 -> {
                val wrapper = state as AccessibilityEvent
                val box = owner
                // The result is the parent's Boolean answer to the send request.
                box.view.parent.requestSendAccessibilityEvent(box.view, wrapper)
            }
            else -> {
                val scope = state as ObservedScope
                // Scopes no longer in allScopes are skipped, so reads are never observed for a
                // removed scope.
                if (scope.allScopes.contains(scope)) {
                    val box = owner
                    box.view.snapshotObserver.observeReads(scope, box.onScopeChanged, ScopeObserverAction(1, scope, box))
                }
                Unit
            }
        }
    }
}
