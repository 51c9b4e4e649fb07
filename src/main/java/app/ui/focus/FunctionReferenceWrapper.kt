/*
 * Exposes the shared DISABLE_FOCUS action as a function delegate, so every instance equals every
 * other instance and all share the same hash code.
 */
package app.ui.focus

import kotlin.jvm.internal.FunctionAdapter

class FunctionReferenceWrapper : FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return SettingsActions.DISABLE_FOCUS
    }

    override fun equals(other: Any?): Boolean {
        if (other is FunctionReferenceWrapper) {
            return SettingsActions.DISABLE_FOCUS == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return SettingsActions.DISABLE_FOCUS.hashCode()
    }
}
