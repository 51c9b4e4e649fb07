package com.talrara.gestionfinancesperso.presentation.forecast

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.repository.FinanceRepository
import com.talrara.gestionfinancesperso.domain.repository.NewBudgetLine
import com.talrara.gestionfinancesperso.domain.usecase.ObserveDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.SuggestBudgetLinesUseCase
import com.talrara.gestionfinancesperso.presentation.util.categoryLabel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ForecastViewModel(
    private val appContext: Context,
    private val repository: FinanceRepository,
    private val observeDashboard: ObserveDashboardUseCase,
    private val suggestBudget: SuggestBudgetLinesUseCase,
    private val year: Int
) : ViewModel() {

    // Creates the missing top-level envelopes of the suggestion, then up to six
    // sub-lines per envelope that do not exist yet under it.
    fun suggestBudgetEnvelopes() {
        viewModelScope.launch {
            // Amounts are suggested from totals across all scopes, while every line created here
            // goes into the household budget.
            val dashboard = observeDashboard.annual(year, LedgerScope.ALL, null).first()
            val categoryGroups = repository.observeCategoryGroups().first()
            val currency = repository.defaultCurrency()
            val lines = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
            val envelopes = suggestBudget(
                year = year,
                currencyCode = currency.isoCode,
                totalsByCategory = dashboard.totalsByCategory,
                groups = categoryGroups,
                labelFor = { cat -> categoryLabel(appContext, cat) },
                ytdIncomeMinor = dashboard.ytdIncomeMinor
            )
            val existingTopKinds = lines.filter { it.parentId == null }.map { it.kind }.toSet()
            val kindParentId = mutableMapOf<BudgetLineKind, Long>()
            for (env in envelopes) {
                if (env.kind in existingTopKinds) {
                    // An existing envelope is reused. With duplicates of a kind, the first is
                    // taken.
                    lines.firstOrNull { it.parentId == null && it.kind == env.kind }?.let {
                        kindParentId[env.kind] = it.id
                    }
                    continue
                }
                val top = repository.addBudgetLine(
                    NewBudgetLine(
                        year = year,
                        title = env.title,
                        groupId = null,
                        categoryId = null,
                        plannedMinor = env.plannedMinor,
                        currencyCode = currency.isoCode,
                        scope = LedgerScope.HOUSEHOLD,
                        kind = env.kind,
                        parentId = null
                    )
                )
                kindParentId[env.kind] = top.id
            }
            // Re-read after the inserts so the duplicate check below sees the new envelopes'
            // current sub-lines.
            val refreshed = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
            // Maps each kind to a stored top-level id. If several top-level lines share a kind,
            // the last one listed wins.
            refreshed.filter { it.parentId == null }.forEach { kindParentId[it.kind] = it.id }
            for (env in envelopes) {
                val parentId = kindParentId[env.kind] ?: continue
                // The cap applies before the filters below, so an envelope whose first six posts
                // already exist or have no amount gets nothing new, even if it has later posts.
                for (post in env.posts.take(6)) {
                    // A post counts as present if a sub-line under the same envelope has its
                    // category or the same title, ignoring case.
                    val exists = refreshed.any {
                        it.parentId == parentId &&
                            (it.categoryId == post.categoryId || it.title.equals(post.title, ignoreCase = true))
                    }
                    if (exists) continue
                    // Zero or negative planned amounts never create a sub-line.
                    if (post.plannedMinor <= 0) continue
                    repository.addBudgetLine(
                        NewBudgetLine(
                            year = year,
                            title = post.title,
                            groupId = post.groupId,
                            categoryId = post.categoryId,
                            plannedMinor = post.plannedMinor,
                            currencyCode = currency.isoCode,
                            scope = LedgerScope.HOUSEHOLD,
                            kind = env.kind,
                            parentId = parentId
                        )
                    )
                }
            }
            refreshPlan()
        }
    }

}
