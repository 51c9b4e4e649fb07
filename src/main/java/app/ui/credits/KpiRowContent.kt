/*
 * Draws the two KPI items of one credit inside the given w.b1_2 scope, picking the pair by kind:
 * remaining amount with the next payment, or principal left with interest. Amounts go through
 * formatCurrency and the due date through formatDate.
 */
package app.ui.credits

import app.core.StringResources
import app.dashboard.ui.SharedUiComponents
import app.finance.CreditProgress
import app.finance.Currency
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util.formatCurrency
import app.util.formatDate
import com.talrara.gestionfinancesperso.R

/**
 * KPI row of a single credit: remaining amount and next payment ([kind] 0),
 * or principal left and interest (any other kind).
 */
internal class KpiRowContent(
    private val credit: CreditProgress,
    private val currency: Currency,
    private val kind: Int,
) : Function3<w.b1_2, o0.o_2, Int, Unit> {
    override fun invoke(scope: w.b1_2, composer: o0.o_2, flags: Int) {
        var changed = flags
        // Worked flags: flags 0 with composer.g(scope) true gives changed 4, and 4 and 0x13 = 0,
        // so the items are drawn.
        if ((changed and 0x6) == 0) {
            changed = changed or if (composer.g(scope)) 4 else 2
        }
        // P() replaces the items only when changed and 0x13 equals 18 and composer.C() is true.
        // For example, flags 16 with g false gives 18.
        if ((changed and 0x13) == 18 && composer.C()) {
            composer.P()
            return
        }
        when (kind) {
            0 -> {
                val label = StringResources.get(R.string.credit_tracking_remaining, composer)
                val nextLine = credit.nextPayment
                val remaining = formatCurrency(credit.remainingMinor, currency)
                // The remaining amount is the only item here given a colour, AppColors.highlight,
                // and extra bits are ORed into its flags.
                SharedUiComponents.KpiItem(scope, label, remaining, null, null, AppColors.highlight, composer, 196608 or (changed and 0xE), 12)
                // With no nextPayment, the amount falls back to an em dash and the date hint to
                // null. Otherwise the hint is the formatted due date.
                SharedUiComponents.KpiItem(scope, StringResources.get(R.string.credit_tracking_next, composer), nextLine?.let { pl -> formatCurrency(pl.paymentMinor, currency) } ?: "\u2014", null, nextLine?.let { pl -> formatDate(pl.dueEpochMs) }, 0L, composer, changed and 0xE, 20)
            }
            else -> {
                val label = StringResources.get(R.string.credit_tracking_principal_left, composer)
                val interestArgs = arrayOfNulls<Any>(1)
                val principalLeft = formatCurrency(credit.principalLeftMinor, currency)
                SharedUiComponents.KpiItem(scope, label, principalLeft, null, null, 0L, composer, changed and 0xE, 28)
                val interestLabel = StringResources.get(R.string.credit_tracking_interest, composer)
                val interest = formatCurrency(credit.interestMinor, currency)
                // The single slot holds the total interest for credit_tracking_interest_of, shown
                // as the hint under the interest value.
                interestArgs[0] = formatCurrency(credit.totalInterestMinor, currency)
                SharedUiComponents.KpiItem(scope, interestLabel, interest, null, StringResources.get(R.string.credit_tracking_interest_of, interestArgs, composer), 0L, composer, changed and 0xE, 20)
            }
        }
    }
}
