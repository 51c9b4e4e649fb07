package app.credit

import app.finance.InterestBasis
import app.loan.monthlyRate
import com.talrara.gestionfinancesperso.domain.model.AmortizationLine
import com.talrara.gestionfinancesperso.domain.usecase.BuildAmortizationScheduleUseCase
import java.util.Calendar
import kotlin.math.roundToLong

/**
 * Échéancier d'un prêt de [amount] sur [months] mois au taux [rateBps] selon [basis] : annuités
 * constantes (annuel), capital constant et intérêt fixe sur le capital initial (taux fixe au
 * mois), ou intérêts seuls et capital à la dernière échéance (in fine).
 */
fun buildSchedule(rateBps: Int, months: Int, amount: Long, startMs: Long, basis: InterestBasis): List<AmortizationLine> {
    if (basis == InterestBasis.ANNUAL) return BuildAmortizationScheduleUseCase()(amount, rateBps, months, startMs)
    require(amount > 0L)
    require(months > 0)
    val interest = (amount * monthlyRate(rateBps, basis)).roundToLong()
    val due = Calendar.getInstance().apply { timeInMillis = startMs }
    var remaining = amount
    return (1..months).map { month ->
        val principal = when {
            month == months -> remaining
            basis == InterestBasis.IN_FINE -> 0L
            else -> amount / months
        }
        remaining -= principal
        AmortizationLine(month, due.timeInMillis, principal, interest, principal + interest, remaining)
            .also { due.add(Calendar.MONTH, 1) }
    }
}
