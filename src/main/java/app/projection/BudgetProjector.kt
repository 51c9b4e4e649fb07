package app.projection

import app.budget3.Charge
import app.budget3.Income
import app.finance.CommitmentType
import app.finance.Currency
import app.finance.EntrySource
import app.finance.Frequency
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewCommitment
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import javax.inject.Inject

/**
 * Amorce le premier mois à la fin de l'onboarding : le revenu et les charges choisies deviennent
 * des engagements mensuels, et un revenu déjà touché est saisi comme entrée du jour.
 */
class BudgetProjector @Inject constructor(private val repository: FinanceRepository) {

    /**
     * Charges of one category become one commitment under [names]' title for that category, their
     * amounts summed in [amountsByCategory] (keyed by category code, in the order met). A
     * category without a name keeps the first charge's title.
     */
    suspend fun projectFirstMonth(
        currency: Currency,
        income: Income?,
        charges: List<Charge>,
        amountsByCategory: LinkedHashMap<String, Long>,
        names: Map<Long, String>,
        nowEpochMs: Long,
    ) {
        if (income != null) {
            val commitment = repository.addCommitment(
                NewCommitment(
                    title = income.title,
                    kind = CommitmentType.INCOME,
                    amountMinor = income.amountMinor,
                    currencyCode = currency.isoCode,
                    frequency = Frequency.MONTHLY,
                    payoutMonth = null,
                    dayOfMonth = income.dayOfMonth,
                    categoryId = income.category.id,
                ),
            )
            if (income.alreadyReceived) {
                repository.addTransaction(
                    NewTransaction(
                        income.amountMinor, currency.isoCode, income.category.id, income.title, nowEpochMs,
                        EntrySource.MANUAL, commitmentId = commitment.id,
                    ),
                )
            }
        }
        val byCategory = charges.groupBy { it.category.code }
        byCategory.forEach { (code, group) -> amountsByCategory[code] = (amountsByCategory[code] ?: 0L) + group.sumOf { it.amountMinor } }
        byCategory.forEach { (code, group) ->
            val category = group.first().category
            repository.addCommitment(
                NewCommitment(
                    title = names[category.id] ?: group.first().title,
                    kind = CommitmentType.FIXED_CHARGE,
                    amountMinor = amountsByCategory.getValue(code),
                    currencyCode = currency.isoCode,
                    frequency = Frequency.MONTHLY,
                    payoutMonth = null,
                    // A category is optional only when every charge in it is.
                    optional = group.all { it.optional },
                    categoryId = category.id,
                ),
            )
        }
    }
}
