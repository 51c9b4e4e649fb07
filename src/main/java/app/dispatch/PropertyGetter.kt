/*
 * Exposes a bound zero-argument property whose read depends on kind: 0 reads a DateFilter
 * receiver's owner layout direction, and any other value reads an ObservableState's value.
 */
package app.dispatch

import app.state.ObservableState
import kotlin.jvm.internal.p_2
import kotlin.reflect.KCallable
import kotlin.reflect.KProperty0

class PropertyGetter(flags: Int, val kind: Int, owner: Class<*>, receiver: Any?, name: String, signature: String) : p_2(receiver, owner, name, signature, flags), KProperty0<Any?> {
    override fun get(): Any? = when (kind) { 0 -> (receiver as DateFilter).getOwnerLayoutDirection(); else -> (receiver as ObservableState).value }
    override fun computeReflected(): KCallable<*> = this
    override fun invoke(): Any? = get()
}
