/*
 * Holds one deferred action, one integer and two untyped values, which are read according to test
 * when invoked: two time pickers, a listener call, or decimal formatting. Both constructors only
 * reorder their arguments into test, scale, domain and repo. Each branch casts domain and repo to
 * the types it expects, so callers must pass matching values.
 */
package app.settings

import android.app.TimePickerDialog
import android.content.Context
import app.finance.EvdaliaMember
import java.math.BigDecimal
import java.math.RoundingMode

// Actions différées des réglages ; [test] choisit l'action, [scale] sert de valeur entière.
class DeferredAction private constructor(
    private val test: Int,
    private val scale: Int,
    private val domain: Any?,
    private val repo: Any?,
) : () -> Unit {
    /**
     * Context goes into domain, callback into repo and title into scale.
     */
    constructor(criteria: Context, title: Int, callback: Any?, test: Int) :
        this(test, title, criteria, callback)

    constructor(subject: Any?, title: Int, test: Int, repo: Any?) :
        this(test, title, subject, repo)

    override fun invoke() {
        when (test) {
            0 -> {
                val context = domain as Context
                val viewModel = repo as HomeViewModel
                // For example, 495 minutes opens the picker at 8:15 (495/60 = 8, 495%60 = 15) in
                // 24-hour mode.
                val amount = scale
                // amount est exprimé en minutes depuis minuit
                TimePickerDialog(context, { _, hourOfDay, minute ->
                    viewModel.setTime(hourOfDay, minute)
                }, amount / 60, amount % 60, true).show()
            }

            1 -> {
                val budgetListener = domain as (Any?, Int, Any?, Boolean, Any?) -> Unit
                val params = repo as EvdaliaMember
                // scale is passed as the second argument, and null and false fill the third and
                // fourth.
                budgetListener.invoke(params.id, scale, null, false, params.guaranteed)
            }

            2 -> {
                val host = domain as Context
                val flow = repo as (Int, Int) -> Unit
                // Uses the same minute split as case 0, but the chosen time goes to the given
                // function instead of the view model.
                val amount = scale
                TimePickerDialog(host, { _, hourOfDay, minute ->
                    flow(hourOfDay, minute)
                }, amount / 60, amount % 60, true).show()
            }

            else -> {
                val capital = domain as BigDecimal?
                val sink = repo as (String) -> Unit
                // A negative scale is clamped to 0. For example, 12.345 with scale 2 gives "12.35"
                // under HALF_UP, and toPlainString avoids exponent notation.
                val numberPart =
                    if (capital != null) capital.setScale(scale.coerceAtLeast(0), RoundingMode.HALF_UP).toPlainString() else null
                // A null amount produces no call to sink.
                if (numberPart != null) sink(numberPart)
            }
        }
    }
}
