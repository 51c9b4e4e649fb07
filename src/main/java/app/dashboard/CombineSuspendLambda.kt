/*
 * Builds one combined value from four untyped arguments, with the variant number choosing both the
 * casts applied and the type constructed. invoke reads only the constructor fields, so one
 * instance yields the same kind of result on every call. An argument whose runtime type does not
 * match its branch's cast, including null, makes the call throw. Variants 0 to 3 build a domain
 * object, and any other variant returns the four arguments as a list.
 */
package app.dashboard

import app.finance.MonthObligation
import app.finance.MonthPeriod
import app.budget3.Inputs
import app.flow.UserProfile
import app.settings.PrefsBundle
import app.settings.PrefsCore

// Merges four flow values into one result; what is built depends on the variant.
@Suppress("UNCHECKED_CAST")
class CombineSuspendLambda(
    private val variant: Int,
    private val arg1: Any?,
    private val arg2: Any?,
    private val arg3: Any?,
    private val arg4: Any?,
) {
    operator fun invoke(): Any = when (variant) {
        0 -> {
            // The List<Nothing> casts check only that each value is a List, not its element type.
            PeriodInputs(
                arg1 as MonthPeriod, arg2 as MonthPeriod, arg3 as List<Nothing>, arg4 as List<Nothing>
            )
        }

        1 -> {
            val a = arg1 as DashboardUiState
            val b = arg2 as DashboardSelection
            // Positional copy: the 27 components of the prior state come first, then the four
            // selection components, then the obligation and profile, so this order must match the
            // constructor's parameter order exactly.
            DashboardUiState(
                a.component1(),
                a.component2(),
                a.component3(),
                a.component4(),
                a.component5(),
                a.component6(),
                a.component7(),
                a.component8(),
                a.component9(),
                a.component10(),
                a.component11(),
                a.component12(),
                a.component13(),
                a.component14(),
                a.component15(),
                a.component16(),
                a.component17(),
                a.component18(),
                a.component19(),
                a.component20(),
                a.component21(),
                a.component22(),
                a.component23(),
                a.component24(),
                a.component25(),
                a.component26(),
                a.component27(),
                b.component1(),
                b.component2(),
                b.component3(),
                b.component4(),
                arg3 as MonthObligation,
                arg4 as UserProfile,
            )
        }

        2 -> {
            val p = arg1 as PrefsCore
            // Keeps the five core preference components and appends the three lists in argument
            // order.
            PrefsBundle(
                p.component1(),
                p.component2(),
                p.component3(),
                p.component4(),
                p.component5(),
                arg2 as List<Nothing>,
                arg3 as List<Nothing>,
                arg4 as List<Nothing>,
            )
        }

        3 -> {
            Inputs(
                arg1 as List<Nothing>, arg2 as List<Nothing>, arg3 as List<Nothing>, arg4 as List<Nothing>
            )
        }

        else -> {
            // Fallback for every other variant, and the third argument here must be a Set rather
            // than a List.
            listOf(arg1 as List<*>, arg2 as List<*>, arg3 as Set<*>, arg4 as List<*>)
        }
    }
}
