/*
 * One-argument focus callbacks selected by variant. They disable focus on a settings object,
 * return the default request target, or request focus on a target and turn a null result into
 * false. The companion holds shared instances for variants 0 to 4.
 */
package app.ui.focus

import kotlin.jvm.internal.Lambda

class SettingsActions : Lambda<Any>, Function1<Any?, Any> {

    val variant: Int

    /**
     * The one-argument form selects the fallback branch, which requests focus.
     */
    constructor(arity: Int) : super(1) {
        variant = 5
    }

    constructor(arity: Int, variant: Int) : super(arity) {
        this.variant = variant
    }

    override operator fun invoke(p1: Any?): Any = when (variant) {
        0 -> {
            (p1 as FocusSettings).canFocus = false
            Unit
        }
        1 -> FocusRequestTarget.Default
        2 -> FocusRequestTarget.Default
        3 -> requestFocus(p1 as FocusTarget) ?: false
        4 -> requestFocus(p1 as FocusTarget) ?: false
        else -> requestFocus(p1 as FocusTarget) ?: false
    }

    companion object {
        @JvmField
        val DISABLE_FOCUS = SettingsActions(1, 0)

        @JvmField
        val DEFAULT_ENTER = SettingsActions(1, 1)

        @JvmField
        val DEFAULT_EXIT = SettingsActions(1, 2)

        @JvmField
        val REQUEST_FOCUS_PRIMARY = SettingsActions(1, 3)

        @JvmField
        val REQUEST_FOCUS_SECONDARY = SettingsActions(1, 4)
    }
}
