/*
 * Calls the stored callback with the opposite of value each time.
 */
package app.ui.callbacks

class InvertedCallback(val callback: Function1<Boolean, Unit>, val value: Boolean, val id: Int) :
    Function0<Unit> {
    override fun invoke() {
        when (id) {
            0 -> callback(!value)
            else -> callback(!value)
        }
    }
}
