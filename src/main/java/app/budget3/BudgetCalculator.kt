package app.budget3

import app.finance.BudgetAssistantInput
import app.finance.BudgetLine
import app.finance.BudgetPlan
import app.finance.Basis
import app.finance.CatalogCategory
import app.finance.CatalogZone
import app.finance.Category
import app.finance.CategoryGroup
import app.finance.CategoryTotal
import app.finance.Commitment
import app.finance.CommitmentFrequency
import app.finance.CommitmentType
import app.finance.Deficit
import app.finance.EnvelopeKind
import app.finance.FoodBelowFloor
import app.finance.InterestBasis
import app.finance.InvestmentOpportunity
import app.finance.MatchedOpportunity
import app.finance.MoneyTransaction
import app.finance.PlanEnvelope
import app.finance.SavingsBelowGoal
import app.finance.TransactionType
import app.util.NumberParser
import app.util.RateSolver
import com.talrara.gestionfinancesperso.domain.model.PlanWarning
import com.talrara.gestionfinancesperso.domain.usecase.OrphanMatchReason
import javax.inject.Inject
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToLong

/** Pure budget/opportunity computations. */
class BudgetCalculator @Inject constructor() {

    /** 10 puissance [exponent] : la valeur d'une unité de la devise en unités mineures. */
    fun pow10(exponent: Int): Long {
        var value = 1L
        repeat(exponent) { value *= 10L }
        return value
    }

    /** Locates the user's region (country wins, else currency, else the default zone). */
    fun findZone(countryCode: String?, currencyCode: String?, zones: List<CatalogZone>): CatalogZone? {
        val country = countryCode?.trim()?.uppercase(Locale.ROOT).orEmpty()
        val currency = currencyCode?.trim()?.uppercase(Locale.ROOT).orEmpty()
        // Every zone is checked for the country before any zone is checked for the currency.
        // Inputs are uppercased, so zone lists must hold uppercase codes to match.
        return zones.firstOrNull { country.isNotEmpty() && country in it.countries }
            ?: zones.firstOrNull { currency.isNotEmpty() && currency in it.currencies }
            ?: zones.firstOrNull { it.isDefault }
    }

    /** Data-driven plan for a year, built from the plan's envelopes and the input averages. */
    fun projectBudget(plan: BudgetPlan, input: BudgetAssistantInput): BudgetPlan {
        val revenue = input.incomeMonthlyMinor
        val emergencyFloor = input.foodFloorMinor
        val consumerCredit = input.creditMonthlyMinor
        // Posts tied to a category are kept only when that category has an average.
        val monthlyCandidateCategoryIds = input.averages.mapTo(mutableSetOf()) { it.category.id }
        val filledEnvelopes = plan.envelopes.groupBy { it.kind }.map { (kind, envelopes) ->
            val activePosts = envelopes
                .flatMap { it.posts }
                .filter { it.monthlyMinor > 0L && (it.categoryId == null || it.categoryId in monthlyCandidateCategoryIds) }
                .groupBy { it.categoryId ?: it.title }
                .values
                .map { posts -> posts.first().copy(monthlyMinor = posts.sumOf { post -> post.monthlyMinor }) }
            val persistedMonthly = envelopes.sumOf { it.monthlyMinor.coerceAtLeast(0L) }
            val monthly = when (kind) {
                // The debt envelope is the user-entered monthly credit commitment itself, not the
                // sum of its posts; negative input coerces to 0.
                EnvelopeKind.DEBT -> consumerCredit.coerceAtLeast(0L)
                else -> {
                    val postSum = activePosts.sumOf { it.monthlyMinor }
                    // A persisted envelope amount is never lowered by a smaller sum of posts.
                    maxOf(persistedMonthly, postSum)
                }
            }
            PlanEnvelope(kind = kind, monthlyMinor = monthly, posts = activePosts)
        }.toMutableList()
        if (consumerCredit > 0L && filledEnvelopes.none { it.kind == EnvelopeKind.DEBT }) {
            // No debt envelope yet: the credit commitment gets its own envelope.
            filledEnvelopes += PlanEnvelope(kind = EnvelopeKind.DEBT, monthlyMinor = consumerCredit, posts = emptyList())
        }
        // The priority order puts investment and savings ahead of operating, debt and
        // discretionary.
        val prioritizedEnvelopes = filledEnvelopes.sortedWith(compareBy { categoryPriority(it.kind) })
        val allocatedPlan = plan.copy(
            envelopes = prioritizedEnvelopes,
        )
        val issues = mutableListOf<PlanWarning>()
        // Any total above monthly income becomes a deficit of the excess.
        val overrun = allocatedPlan.totalMinor - revenue
        if (overrun > 0L) issues += Deficit(overrun)
        val savings = allocatedPlan.monthly(EnvelopeKind.SAVINGS)
        // Integer division truncates: income 2500 at 15% gives a target of 375.
        val savingsTarget = revenue * input.savingsGoalPct / 100L
        if (savings < savingsTarget) issues += SavingsBelowGoal(savings, savingsTarget)
        // The food check runs only when both a positive floor and a food category code are set.
        if (emergencyFloor > 0 && input.foodCategoryCode != null) {
            val emergencyMinor = allocatedPlan.envelopes
                .flatMap { it.posts }
                .filter { post ->
                    // A post counts when its title or its averaged category's name matches the food category.
                    input.isFood(post.title) ||
                        input.averages.any { average ->
                            post.categoryId != null &&
                                average.category.id == post.categoryId &&
                                input.isFood(average.category.code)
                        }
                }
                .sumOf { it.monthlyMinor }
            if (emergencyMinor < emergencyFloor) issues += FoodBelowFloor(emergencyMinor, emergencyFloor)
        }
        return allocatedPlan.copy(warnings = issues)
    }

    companion object {

        /**
         * Example: "  Café, Bar " becomes "café bar"; letters and digits of any script are kept.
         */
        fun normalizeText(text: String): String =
            text.trim().lowercase(Locale.ROOT)
                .replace(Regex("\\s+"), " ")
                .replace(Regex("[^\\p{L}\\p{N} ]"), "")

        /** Sort order of envelope kinds: investment and savings before operating, debt and discretionary. */
        fun categoryPriority(kind: EnvelopeKind): Int =
            when (kind) {
                EnvelopeKind.INVESTMENT -> 0
                EnvelopeKind.SAVINGS -> 1
                EnvelopeKind.OPERATING -> 2
                EnvelopeKind.DEBT -> 3
                EnvelopeKind.DISCRETIONARY -> 4
            }

        /**
         * Builds one proposed envelope per kind (debt excluded) from the given expense totals; a kind
         * without any expense falls back to a default share of the expected income.
         */
        fun buildCategoryBudgets(
            year: Int,
            currencyCode: String,
            amounts: List<CategoryTotal>,
            groups: List<CategoryGroup>,
            labelOf: (Category) -> String,
            incomeMinor: Long,
        ): List<SuggestedBudgetEnvelope> {
            val expenses = amounts
                .filter { it.category.kind == TransactionType.EXPENSE && it.amountMinor > 0 }
            val groupById = groups.associateBy { it.id }
            val titles = mapOf(
                EnvelopeKind.OPERATING to "Fonctionnement",
                EnvelopeKind.DISCRETIONARY to "Discrétionnaire",
                EnvelopeKind.SAVINGS to "Épargne / sécurité",
                EnvelopeKind.INVESTMENT to "Investissement",
            )
            val grouped = linkedMapOf<EnvelopeKind, MutableList<SuggestedBudgetPost>>(
                EnvelopeKind.OPERATING to mutableListOf(),
                EnvelopeKind.DISCRETIONARY to mutableListOf(),
                EnvelopeKind.SAVINGS to mutableListOf(),
                EnvelopeKind.INVESTMENT to mutableListOf(),
            )
            expenses.forEach { amount ->
                val category = amount.category
                val group = category.groupId?.let { groupById[it] }
                // A category with no group, or with a group id not in [groups], counts as operating.
                val kind = group?.envelopeKind ?: EnvelopeKind.OPERATING
                grouped.getOrPut(kind) { mutableListOf() } += SuggestedBudgetPost(
                    title = labelOf(category),
                    groupId = category.groupId,
                    categoryId = category.id,
                    plannedMinor = prorateForYear(year, amount.amountMinor),
                )
            }
            // Negative income yields zero default amounts rather than negative envelopes.
            val expectedIncome = prorateForYear(year, incomeMinor).coerceAtLeast(0)
            val defaultShares = mapOf(
                EnvelopeKind.OPERATING to 0.60,
                EnvelopeKind.DISCRETIONARY to 0.15,
                EnvelopeKind.SAVINGS to 0.10,
                EnvelopeKind.INVESTMENT to 0.05,
            )
            return EnvelopeKind.entries
                .filter { it != EnvelopeKind.DEBT }
                .map { kind ->
                    val posts = grouped[kind].orEmpty()
                    // The default shares add up to 90% of income, and the conversion truncates. For
                    // example, an expected income of 1000 gives 600 operating, 150 discretionary, 100
                    // savings and 50 investment.
                    val defaultAmount = (expectedIncome * (defaultShares.getValue(kind))).toLong()
                    SuggestedBudgetEnvelope(
                        kind = kind,
                        title = titles.getValue(kind),
                        plannedMinor = if (posts.isNotEmpty()) posts.sumOf { it.plannedMinor } else defaultAmount,
                        posts = posts,
                    )
                }
        }

        /**
         * Ranks opportunities against the [budgetMinor] and an ordinal [maxRisk]. The opportunity
         * `riskLevel` is a 1..5 ordinal directly comparable to the ordinal maximum; an opportunity is
         * selectable when its risk is at or below the maximum. Expected monthly return is approximated
         * by the midpoint of the yield band derated by (riskLevel − 1) × 0.15, clamped at zero.
         * Returns nothing when [budgetMinor] is not positive.
         */
        fun rankOpportunities(
            opportunities: List<InvestmentOpportunity>,
            maxRisk: Int,
            budgetMinor: Long,
        ): List<MatchedOpportunity> {
            // [budgetMinor] only gates the result. It does not limit which opportunities are returned.
            if (budgetMinor <= 0) return emptyList()
            return opportunities
                .filter { it.riskLevel in 1..5 }
                .map { opp ->
                    val midYield = (opp.yieldMinPct + opp.yieldMaxPct) / 2.0
                    // Risk 1 keeps the full midpoint and risk 5 keeps 40% of it. For example, a 4–6%
                    // band at risk 3 gives 5 × 0.7 = 3.5.
                    val derating = 1.0 - (opp.riskLevel - 1) * 0.15
                    MatchedOpportunity(
                        opportunity = opp,
                        expectedNetYieldPct = (derating * midYield).coerceAtLeast(0.0),
                        fitsRisk = opp.riskLevel <= maxRisk,
                    )
                }
                .filter { it.fitsRisk }
                .sortedByDescending { it.expectedNetYieldPct }
        }

        /**
         * Splits a raw transaction input into an amount token and a free-text label. For a fast-entry
         * body like "1 600 Factures": groups thousand separated by spaces back into one figure,
         * strips year-like numerals (1900..2100), and returns the remaining numbers' maximum as the
         * amount together with the leftover text as the operation/beneficiary label.
         */
        fun parseTransactionText(raw: String): AmountLabel {
            val input = raw.trim()
            if (input.isEmpty()) return AmountLabel(null, null)
            val tokens = input.split(Regex("\\s+"))
            // Merge "1 600" style thousand groups (3-digit space-separated chunks) into one number.
            val merged = buildList {
                var i = 0
                while (i < tokens.size) {
                    if (tokens[i].length <= 3 && tokens[i].all { it.isDigit() }) {
                        val group = mutableListOf(tokens[i])
                        i++
                        while (i < tokens.size && tokens[i].length == 3 && tokens[i].all { it.isDigit() }) {
                            group.add(tokens[i]); i++
                        }
                        add(if (group.size > 1) group.joinToString(" ") else group.first())
                    } else {
                        add(tokens[i]); i++
                    }
                }
            }
            if (merged.isEmpty()) return AmountLabel(null, null)
            val numbers = merged.mapIndexedNotNull { idx, tok ->
                val v = NumberParser.parseLocalizedDouble(tok) ?: return@mapIndexedNotNull null
                val asLong = v.toLong()
                // A whole number from 1900 to 2100 reads as a year, not an amount, so "2024 1 600
                // Loyer" keeps 1 600 as the candidate.
                if (v == asLong.toDouble() && asLong in 1900..2100) return@mapIndexedNotNull null
                idx to v
            }
            if (numbers.isEmpty()) return AmountLabel(null, input)
            // The largest remaining number wins; on a tie the first one is kept.
            val best = numbers.maxBy { it.second }
            val rest = merged.filterIndexed { idx, token ->
                if (idx == best.first) return@filterIndexed false
                // Year-like tokens are dropped from the label too, but only when they parse as a plain
                // integer.
                val asLong = token.trim().toLongOrNull()
                !(asLong != null && asLong in 1900..2100)
            }.joinToString(" ")
            val label = rest.ifBlank { null }
            val amount = best.second
            // Whole amounts print without a fraction (1600.0 becomes "1600").
            val printed = if (amount == amount.toLong().toDouble()) amount.toLong().toString() else amount.toString()
            return AmountLabel(printed, label)
        }

        /**
         * Fixed-charge readiness: the liquid [availableBalanceMinor] must cover two months of active
         * fixed charges.
         */
        fun computeFixedChargeCoverage(
            availableBalanceMinor: Long,
            commitments: List<Commitment>,
        ): ReadinessResult {
            val fixedCharges = commitments
                .filter { it.kind == CommitmentType.FIXED_CHARGE && it.active }
            val monthlyTotal = fixedCharges.sumOf { toMonthlyAmount(it) }
            val monthsCovered = when {
                // With no active fixed charges, coverage is unbounded, and readiness only needs a
                // non-negative balance.
                monthlyTotal <= 0L -> Double.POSITIVE_INFINITY
                else -> availableBalanceMinor.toDouble() / monthlyTotal.toDouble()
            }
            // Example: charges of 500 require 1000; a balance of 1500 is ready and covers 3.0 months.
            val cushion = monthlyTotal * 2
            return ReadinessResult(availableBalanceMinor >= cushion, cushion, availableBalanceMinor, monthsCovered)
        }

        /** Per-annum return from a declared→received pair, per [basis]. */
        fun computeYield(
            basis: Basis,
            receivedMinor: Long,
            years: Int,
            principalMinor: Long,
        ): Double =
            when (basis) {
                Basis.ARITHMETIC ->
                    receivedMinor.toDouble() / principalMinor.toDouble()
                Basis.FINANCE ->
                    RateSolver.findInterestRate(years, principalMinor, receivedMinor)
                Basis.CASHFLOW -> {
                    // Example: a principal of 1000 over 4 years averages 250; receiving 400 gives (400
                    // − 250) / 1000 = 0.15.
                    val averageAnnual = principalMinor.toDouble() / years.toDouble()
                    ((receivedMinor.toDouble() - averageAnnual) / principalMinor.toDouble())
                        .coerceAtLeast(0.0)
                }
            }

        /**
         * Resolves a received operation's label into a learned human category label (or the
         * catalog label as fallback). Returns null when no better label exists, meaning
         * the caller keeps the operation's existing label.
         */
        fun resolveLabel(
            codeToCategory: Map<String, Category>,
            categoryLabeler: (Category?) -> String?,
            catalogLabels: Map<String, CatalogCategory>,
            languageTag: String,
            text: String,
        ): Pair<String, Long?>? {
            val key = text.trim().uppercase(Locale.ROOT)
            val learned = codeToCategory[key]
            val label = learned?.let { categoryLabeler(it) }
                ?.takeIf { !it.isNullOrBlank() && !it.equals(text.trim(), ignoreCase = true) }
                ?: catalogLabels[key]?.labels?.forLang(languageTag)
            // Returns null when the label equals the raw text exactly; the category id is null for
            // catalog labels.
            return label?.takeIf { it != text }?.let { Pair(it, learned?.id) }
        }

        /** Normalizes one commitment amount to a monthly amount. */
        fun toMonthlyAmount(commitment: Commitment): Long {
            val amountMinor = commitment.amountMinor
            return when (commitment.frequency) {
                // Example: 1000 weekly becomes 1000 × 52 / 12 ≈ 4333.33, rounded to 4333.
                CommitmentFrequency.DAILY -> (amountMinor * 365.0 / 12.0).roundToLong()
                CommitmentFrequency.WEEKLY -> (amountMinor * 52.0 / 12.0).roundToLong()
                CommitmentFrequency.BIWEEKLY -> (amountMinor * 26.0 / 12.0).roundToLong()
                CommitmentFrequency.MONTHLY -> amountMinor
                CommitmentFrequency.BIMONTHLY -> (amountMinor / 2.0).roundToLong()
                CommitmentFrequency.QUARTERLY -> (amountMinor / 3.0).roundToLong()
                CommitmentFrequency.YEARLY -> (amountMinor / 12.0).roundToLong()
            }
        }

        /** Projects one average to an annual budget amount for [year]. */
        fun prorateForYear(year: Int, annualAverageMinor: Long): Long {
            val now = Calendar.getInstance()
            val elapsedMonths = if (now.get(Calendar.YEAR) == year) {
                (now.get(Calendar.MONTH) + 1).coerceAtLeast(1)
            } else 12
            // Example: an average of 300 in the current year at March (MONTH is zero-based, so 3
            // months elapsed) gives 300 × 12 / 3 = 1200; any other year divides by 12 and returns the
            // average unchanged. The result depends on the current date.
            val annualized = (annualAverageMinor * 12.0 / elapsedMonths).toLong()
            // The projection never drops below the given average.
            return annualized.coerceAtLeast(annualAverageMinor)
        }

        /**
         * Suggests a destination for each orphan transaction by descending specificity:
         * 1. the exact category's own child line;
         * 2. its group's child, then its group's main envelope;
         * 3. the operating main envelope, else the first main envelope;
         * 4. uncategorized only when no active main envelope exists.
         */
        fun mapOrphansToCategories(
            orphans: List<MoneyTransaction>,
            lines: List<BudgetLine>,
            categoryToGroup: Map<Long, Long?>,
        ): List<OrphanMatchSuggestion> {
            // Inactive lines are never suggested.
            val activeLines = lines.filter { it.active }
            val childLines = activeLines.filter { it.parentId != null }
            val mainLines = activeLines.filter { it.parentId == null }
            // Operating is the preferred catch-all; otherwise the first active main line is used.
            val fallbackMain = mainLines.firstOrNull { it.kind == EnvelopeKind.OPERATING } ?: mainLines.firstOrNull()
            return orphans.map { transaction ->
                val exactChild = childLines.firstOrNull { it.categoryId == transaction.categoryId }
                val groupId = categoryToGroup[transaction.categoryId]
                val groupChild = groupId?.let { id ->
                    childLines.firstOrNull { it.groupId == id } ?: mainLines.firstOrNull { it.groupId == id }
                }
                when {
                    exactChild != null -> OrphanMatchSuggestion(transaction.id, exactChild.id, OrphanMatchReason.CATEGORY)
                    groupChild != null -> OrphanMatchSuggestion(transaction.id, groupChild.id, OrphanMatchReason.GROUP)
                    fallbackMain != null -> OrphanMatchSuggestion(transaction.id, fallbackMain.id, OrphanMatchReason.KIND_ROOT)
                    else -> OrphanMatchSuggestion(transaction.id, null, OrphanMatchReason.NONE)
                }
            }
        }


        /**
         * Taux mensuel auquel [paymentMinor] par mois pendant [months] mois rembourse [principalMinor]
         * selon [basis] : annuités constantes, intérêt fixe sur le capital initial, ou intérêts seuls ;
         * 0 quand les versements ne dépassent pas le capital.
         */
        fun solveMonthlyRate(basis: InterestBasis, paymentMinor: Long, months: Int, principalMinor: Long): Double =
            when (basis) {
                InterestBasis.ANNUAL -> RateSolver.findInterestRate(months, principalMinor, paymentMinor)
                InterestBasis.MONTHLY_FLAT ->
                    ((paymentMinor.toDouble() * months - principalMinor) / (principalMinor.toDouble() * months)).coerceAtLeast(0.0)
                InterestBasis.IN_FINE -> (paymentMinor.toDouble() / principalMinor).coerceAtLeast(0.0)
            }
    }
}
