/*
 * Calls the observer's onStop when branch is 0, and onCancel for any other branch.
 */
package app.render

class CancelCallbackLambda(
    val owner: DragObserver,
    val branch: Int
) : () -> Unit {
    override
fun invoke() {
        when (branch) {
            0 -> owner.onStop()
            else -> owner.onCancel()
        }
    }
}
