/*
 * Orders untyped values by the criterion that sortKey picks, casting both arguments to that key's
 * type, so a value of any other type throws ClassCastException. Keys 1, 2 and every key outside 0
 * to 9 sort descending by swapping the arguments, while the others ascend. BY_KEY is one shared
 * instance that orders Scope values by scope URI.
 */
package app.budget4

import com.google.android.gms.common.api.Scope
import com.talrara.gestionfinancesperso.data.local.entity.CountryEntity
import java.util.Comparator
import java.util.Locale
import app.finance.CatalogZone
import app.finance.CategoryAverage
import app.finance.CreditInstallment
import app.finance.CreditProgress
import app.finance.InvestmentTrack
import app.finance.LoanSimulation
import app.finance.PlanPost
import app.finance.PriorityTemplate

/** Comparateurs de tri regroupés ; [sortKey] choisit le critère. */
class KeyComparator(val sortKey: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (sortKey) {
        0 -> compareValues((a as PriorityTemplate).sortOrder, (b as PriorityTemplate).sortOrder)
        // The arguments are swapped, so larger monthly averages come first: 500 sorts before 200.
        1 -> compareValues((b as CategoryAverage).monthlyMinor, (a as CategoryAverage).monthlyMinor)
        2 -> compareValues((b as PlanPost).monthlyMinor, (a as PlanPost).monthlyMinor)
        3 -> compareValues((a as CatalogZone).sortOrder, (b as CatalogZone).sortOrder)
        4 -> compareValues((a as InvestmentTrack).sortOrder, (b as InvestmentTrack).sortOrder)
        5 -> compareValues((a as CreditInstallment).number, (b as CreditInstallment).number)
        6 -> (a as Scope).scopeUri.compareTo((b as Scope).scopeUri)
        7 -> (a as Scope).scopeUri.compareTo((b as Scope).scopeUri)
        // Both names are lowercased with the French locale, so letter case does not affect the
        // order.
        8 -> compareValues((a as CountryEntity).nameFr.lowercase(Locale.FRENCH), (b as CountryEntity).nameFr.lowercase(Locale.FRENCH))
        9 -> compareValues((a as LoanSimulation).totalRepaidMinor, (b as LoanSimulation).totalRepaidMinor)
        else -> compareValues((b as CreditProgress).remainingMinor, (a as CreditProgress).remainingMinor)
    }
    companion object { val BY_KEY = KeyComparator(6) }
}
