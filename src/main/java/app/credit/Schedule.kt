package app.credit

import app.budget3.BudgetMath
import app.finance.InterestBasis
import com.talrara.gestionfinancesperso.domain.model.AmortizationLine

/** Échéancier d'un prêt selon [basis] : celui de [BudgetMath.buildSchedule]. */
fun buildSchedule(rateBps: Int, months: Int, amount: Long, startMs: Long, basis: InterestBasis): List<AmortizationLine> =
    BudgetMath.buildSchedule(rateBps, months, amount, startMs, basis)
