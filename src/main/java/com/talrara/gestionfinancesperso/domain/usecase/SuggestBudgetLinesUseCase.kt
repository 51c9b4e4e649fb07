/*
 * Builds a suggested annual budget from already summed expense totals, without storing anything.
 * Each positive expense category becomes a post, which EnvelopeKindMapper routes to an envelope
 * kind and scaleToAnnual projects to a full year. An envelope that gets no posts falls back to a
 * fixed share of the annualized income. toNewBudgetLines then turns those envelopes into
 * NewBudgetLine records: one top-level line per envelope, or one child line per post when a parent
 * id is known for that kind.
 */
package com.talrara.gestionfinancesperso.domain.usecase

import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.CategoryTotal
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.NewBudgetLine
import com.talrara.gestionfinancesperso.domain.util.EnvelopeKindMapper

import java.util.Calendar

import javax.inject.Inject

/**
 * Propose un budget annuel par grandes enveloppes à partir des dépenses agrégées,
 * sans écrire en base.
 */
class SuggestBudgetLinesUseCase @Inject constructor() {

    /**
     * @param totals dépenses par catégorie, déjà sommées
     */
    operator fun invoke(
        year: Int,
        currencyCode: String,
        totals: List<CategoryTotal>,
        groups: List<CategoryGroup>,
        labelOf: (Category) -> String,
        incomeMinor: Long
    ): List<SuggestedBudgetEnvelope> {
        // Only expense categories with a strictly positive amount become posts, so zero and
        // negative totals never reach an envelope.
        val expenseTotals = totals.filter {
            it.category.kind == CategoryKind.EXPENSE && it.amountMinor > 0
        }
        // If a category's groupId matches no group, the mapper receives null for the group.
        val groupsById = groups.associateBy { it.id }
        // Ces enveloppes reçoivent les postes ; un autre type (DEBT) reçoit sa liste à la volée.
        val byEnvelope = mutableMapOf<BudgetLineKind, MutableList<SuggestedBudgetPost>>(
            BudgetLineKind.INVESTMENT to mutableListOf(),
            BudgetLineKind.OPERATING to mutableListOf(),
            BudgetLineKind.SAVINGS to mutableListOf(),
            BudgetLineKind.DISCRETIONARY to mutableListOf()
        )
        // Each kept total yields exactly one post, and posts keep the order of totals within their
        // envelope.
        expenseTotals.forEach { total ->
            val kind = mapCategoryToKind(total.category, groupsById[total.category.groupId])
            // getOrPut creates a list for any kind that is not pre-seeded, such as DEBT, but the
            // result below drops DEBT, so those posts are not returned.
            byEnvelope.getOrPut(kind) { mutableListOf() }.add(
                SuggestedBudgetPost(
                    title = labelOf(total.category),
                    groupId = total.category.groupId,
                    categoryId = total.category.id,
                    plannedMinor = scaleToAnnual(total.amountMinor, year)
                )
            )
        }

        val envelopeTitles = mapOf(
            BudgetLineKind.INVESTMENT to "Investissement",
            BudgetLineKind.OPERATING to "Fonctionnement",
            BudgetLineKind.SAVINGS to "Épargne / sécurité",
            BudgetLineKind.DISCRETIONARY to "Discrétionnaire"
        )

        // Income is annualized the same way as expenses and floored at zero, so a negative income
        // gives zero fallback amounts.
        val incomeAnnual = scaleToAnnual(incomeMinor, year).coerceAtLeast(0L)

        // Envelopes follow the declaration order of BudgetLineKind, minus DEBT. getValue throws if
        // the enum gains a kind with no entry in envelopeTitles.
        return BudgetLineKind.entries.filter { it != BudgetLineKind.DEBT }.map { kind ->
            val posts = byEnvelope[kind].orEmpty()
            // A non-empty envelope sums its posts. An empty one gets a share of annual income; for
            // example, with incomeAnnual 3,000,000 the shares are savings 300,000, investment
            // 150,000, operating 1,800,000, and 450,000 for discretionary or any other kind.
            val planned = if (posts.isNotEmpty()) posts.sumOf { it.plannedMinor }
            else when (kind) {
                BudgetLineKind.SAVINGS -> (incomeAnnual * 0.10).toLong()
                BudgetLineKind.INVESTMENT -> (incomeAnnual * 0.05).toLong()
                BudgetLineKind.OPERATING -> (incomeAnnual * 0.60).toLong()
                else -> (incomeAnnual * 0.15).toLong()
            }
            SuggestedBudgetEnvelope(
                kind = kind,
                title = envelopeTitles.getValue(kind),
                plannedMinor = planned,
                posts = posts
            )
        }
    }

    /**
     * When parentIdByKind has no entry for an envelope's kind, the envelope's total becomes one
     * top-level line with no group or category. Otherwise each post becomes a child line and the
     * envelope total itself is not emitted, so an envelope with a parent but no posts adds
     * nothing.
     */
    fun toNewBudgetLines(
        year: Int,
        currencyCode: String,
        envelopes: List<SuggestedBudgetEnvelope>,
        parentIdByKind: Map<BudgetLineKind, Long> = emptyMap()
    ): List<NewBudgetLine> = buildList {
        envelopes.forEach { env ->
            val parentId = parentIdByKind[env.kind]
            if (parentId == null) {
                add(
                    NewBudgetLine(
                        year = year,
                        title = env.title,
                        groupId = null,
                        categoryId = null,
                        plannedMinor = env.plannedMinor,
                        currencyCode = currencyCode,
                        ledgerScope = LedgerScope.HOUSEHOLD,
                        kind = env.kind,
                        parentId = null
                    )
                )
            } else {
                env.posts.forEach { post ->
                    add(
                        NewBudgetLine(
                            year = year,
                            title = post.title,
                            groupId = post.groupId,
                            categoryId = post.categoryId,
                            plannedMinor = post.plannedMinor,
                            currencyCode = currencyCode,
                            ledgerScope = LedgerScope.HOUSEHOLD,
                            kind = env.kind,
                            parentId = parentId
                        )
                    )
                }
            }
        }
    }

    private fun mapCategoryToKind(category: Category, group: CategoryGroup?): BudgetLineKind =
        EnvelopeKindMapper.kindFor(category, group)

    /** Normalise un montant mensuel/YTD vers une projection annuelle. */
    private fun scaleToAnnual(ytdOrMonthMinor: Long, year: Int): Long {
        // In the current year, monthIndex counts elapsed months including the current one; for any
        // other year, past or future, it is 12 and the amount passes through unchanged.
        val cal = Calendar.getInstance()
        val currentYear = cal.get(Calendar.YEAR)
        val monthIndex = if (year == currentYear) {
            (cal.get(Calendar.MONTH) + 1).coerceAtLeast(1)
        } else {
            12
        }
        // Example: in April the index is 4, so 40,000 becomes 40,000 × 12 / 4 = 120,000.
        val projected = (ytdOrMonthMinor * 12.0 / monthIndex).toLong()
        // The projection never drops below the input, so a negative amount, which the ratio would
        // make more negative, is returned as given.
        return projected.coerceAtLeast(ytdOrMonthMinor)
    }
}
