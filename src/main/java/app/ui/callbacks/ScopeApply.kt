/*
 * Calls g on each receiver given, passing r_2.e and Unit.
 */
package app.ui.callbacks

import g2.j_2
import g2.r_2

object ScopeApply : Function1<j_2, Unit> {
    override fun invoke(receiver: j_2) {
        receiver.g(r_2.e, Unit);
    }
}
