/*
 * Builds the recurring-charge suggestions for non-archived expense categories from templates, past
 * transactions, active commitments and budget lines. Monthly totals per category are computed once
 * for the three calendar months before now. A local helper then turns a category into a suggestion
 * with its average, its matched budget line and an already-tracked flag. Template suggestions come
 * first, followed by categories seen in at least two of those months.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.ChargeSource
import com.talrara.gestionfinancesperso.domain.model.ChargeSuggestion
import com.talrara.gestionfinancesperso.domain.model.ChargeTemplate
import com.talrara.gestionfinancesperso.domain.model.CommitmentKind
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import com.talrara.gestionfinancesperso.domain.model.TransactionRow
import com.talrara.gestionfinancesperso.domain.util.EnvelopeKindMapper
import com.talrara.gestionfinancesperso.domain.util.PeriodRanges
import java.util.Calendar
import javax.inject.Inject

/**
 * Construit les suggestions de charges récurrentes :
 *  - catégories des modèles prédéfinis, chacune avec son montant historique suggéré ;
 *  - autres catégories déjà observées plusieurs mois (score d'historique).
 * Les catégories déjà couvertes par un engagement récurrent actif (hors revenu) sont
 * signalées (ChargeSuggestion.covered) plutôt que masquées. Calcul local.
 */
class BuildChargeSuggestionsUseCase @Inject constructor() {
    operator fun invoke(
        templates: List<ChargeTemplate>,
        lang: String,
        categories: List<Category>,
        groups: List<CategoryGroup>,
        /** Transactions servant au montant historique. */
        rows: List<TransactionRow>,
        /** Engagements : les actifs servent à signaler les catégories déjà couvertes. */
        commitments: List<RecurringCommitment>,
        /** Enveloppes : jointure automatique catégorie → ligne budgétaire. */
        lines: List<BudgetLine>,
        nowEpochMs: Long = System.currentTimeMillis(),
    ): List<ChargeSuggestion> {
        // Only non-archived expense categories can be suggested, so a template pointing at an
        // archived or income category yields nothing later.
        val expenseCategories = categories.filter {
            it.kind == CategoryKind.EXPENSE && !it.archived
        }
        // Codes are uppercased on both sides, so template matching ignores case; if two categories
        // share a code, associateBy keeps the last one.
        val byCode = expenseCategories.associateBy { it.code.uppercase() }
        val groupsById = groups.associateBy { it.id }
        // Three half-open ranges, most recent first, none of them covering the current month.
        val historyMonths = lastMonths(nowEpochMs, 3)

        // Total mensuel par catégorie sur les derniers mois (hors virements).
        val monthly = expenseCategories.associate { category ->
            category.id to historyMonths.map { (start, end) ->
                rows.sumOf { row ->
                    val t = row.transaction
                    // Rows paired as transfers are skipped so moving money between accounts is not
                    // counted as spending; until makes the end bound exclusive.
                    if (row.category.id == category.id && t.transferPairId == null &&
                        t.occurredAtEpochMs in start until end
                    ) {
                        t.amountMinor
                    } else 0L
                }
            }
        }
        // Income commitments and commitments without a category are ignored; these ids only flag
        // suggestions, they never remove them.
        val coveredCategoryIds = commitments
            .filter { it.active && it.kind != CommitmentKind.INCOME }
            .mapNotNull { it.categoryId }
            .toSet()

        fun suggestionFor(
            category: Category,
            key: String,
            label: String?,
            optional: Boolean,
            source: ChargeSource,
        ): ChargeSuggestion {
            // The average spans all three months, empty ones included, with integer division:
            // totals 30000, 0 and 15000 give 45000 / 3 = 15000.
            val average = monthly[category.id].orEmpty().let { months ->
                if (months.isEmpty()) 0L else months.sum() / months.size
            }
            return ChargeSuggestion(
                key = key,
                title = label,
                category = category,
                budgetLineId = EnvelopeKindMapper.lineFor(
                    category,
                    category.groupId?.let(groupsById::get),
                    lines,
                )?.id,
                averageMinor = average,
                optional = optional,
                source = source,
                alreadyTracked = category.id in coveredCategoryIds,
            )
        }

        // Templates are applied in sortOrder, and one whose code matches no expense category is
        // dropped by mapNotNull.
        val preset = templates
            .sortedBy { it.sortOrder }
            .mapNotNull { template ->
                byCode[template.categoryCode.uppercase()]?.let { category ->
                    suggestionFor(
                        category,
                        "preset:${template.code}",
                        template.labels.forLang(lang),
                        template.optional,
                        ChargeSource.PRESET,
                    )
                }
            }
        val presetCategoryIds = preset.map { it.category.id }.toSet()
        // A category needs a positive total in at least two of the three months: 30000, 0, 15000
        // qualifies, while 30000, 0, 0 does not. History suggestions have no title, are always
        // optional and are ordered by largest average.
        val fromHistory = expenseCategories
            .filter { it.id !in presetCategoryIds }
            .filter { category -> monthly[category.id].orEmpty().count { it > 0L } >= 2 }
            .map { category ->
                suggestionFor(category, "history:${category.id}", null, true, ChargeSource.HISTORY)
            }
            .sortedByDescending { it.averageMinor }

        return preset + fromHistory
    }

    /** Les `count` mois civils précédant le mois de nowEpochMs. */
    private fun lastMonths(nowEpochMs: Long, count: Int): List<Pair<Long, Long>> {
        val current = Calendar.getInstance().apply { timeInMillis = nowEpochMs }
        return (1..count).map { back ->
            val calendar = Calendar.getInstance().apply {
                // clear() drops the time fields so only year and month survive. add then rolls
                // across the year boundary, so a January now gives December, November and October
                // of the previous year.
                clear()
                set(Calendar.YEAR, current.get(Calendar.YEAR))
                set(Calendar.MONTH, current.get(Calendar.MONTH))
                set(Calendar.DAY_OF_MONTH, 1)
                add(Calendar.MONTH, -back)
            }
            // Calendar months are zero-based, hence the +1 before building the range.
            PeriodRanges.monthRange(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
            )
        }
    }
}
