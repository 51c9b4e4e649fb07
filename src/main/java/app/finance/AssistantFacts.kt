package app.finance

import com.talrara.gestionfinancesperso.domain.model.InvestStage
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount
import java.util.ArrayList

/** The facts the assistant reads. */
data class AssistantFacts(
    val currencyCode: String,
    val countryCode: String,
    val incomeMonthlyMinor: Long?,
    val expenseMonthlyMinor: Long?,
    val savedMonthlyMinor: Long?,
    val capacityMonthlyMinor: Long?,
    val investableMonthlyMinor: Long?,
    val cushionMinor: Long?,
    val cushionTargetMinor: Long?,
    val cushionMonths: Double?,
    val debtRatioPct: Double?,
    val score: Int?,
    val stage: InvestStage?,
    val netWorthMinor: Long?,
    val assetsTotalMinor: Long?,
    val debtsTotalMinor: Long?,
    val monthlyDebtPaymentMinor: Long?,
    val assetIncomeMonthlyMinor: Long?,
    val ristourneMonthlyMinor: Long?,
    val dreamTargetMinor: Long?,
    val dreamConstitutedMinor: Long?,
    val dreamRequiredMonthlyMinor: Long?,
    val financing: ArrayList<MoneyAccount>,
)
