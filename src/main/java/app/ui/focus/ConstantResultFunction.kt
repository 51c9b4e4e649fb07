/*
 * A no-argument function that returns a fixed value chosen by variant: 0 yields false and any
 * other value yields Unit, as the two shared instances show.
 */
package app.ui.focus

import kotlin.jvm.internal.Lambda

class ConstantResultFunction(

    arity: Int,

    val variant: Int,

    ) : Lambda<Any>(arity), Function0<Any> {

    companion object {
        @JvmField
        val ALWAYS_FALSE = ConstantResultFunction(0, 0)

        @JvmField
        val UNIT_RESULT = ConstantResultFunction(0, 1)
    }

    override operator fun invoke(): Any = when (variant) {
        0 -> false
        else -> Unit
    }
}
