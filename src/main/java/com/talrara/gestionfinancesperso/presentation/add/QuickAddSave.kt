package com.talrara.gestionfinancesperso.presentation.add

import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.EntryRecurrence
import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.repository.NewSplitTransaction
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.repository.SplitLeg
import com.talrara.gestionfinancesperso.domain.repository.UpdateTransaction
import kotlinx.coroutines.flow.update

/**
 * Runs the budget, capacity and duplicate checks in that order. The first one that trips sets its
 * flag on form and returns without saving. Each force flag skips only its own check.
 */
internal suspend fun QuickAddViewModel.saveQuickAdd(
    state: QuickAddUiState,
    forceBudget: Boolean,
    minor: Long,
    forceCapacity: Boolean,
    currency: Currency,
    forceDuplicate: Boolean,
    splitLegs: List<Pair<Long, Long?>>,
    onSaved: () -> Unit,
) {
    // Contrôle budgétaire sur une nouvelle DÉPENSE : on avertit si le montant dépasse le reste
    // du poste choisi. On ne le fait pas en édition.
    if (!forceBudget && state.selectedBudgetLineId != null &&
        state.kind == CategoryKind.EXPENSE && !state.isEditing
    ) {
        val remaining = repository.budgetLineRemaining(state.selectedBudgetLineId, year)
        // An amount equal to the remaining budget passes; only a strictly larger one warns.
        if (minor > remaining) {
            form.update { it.copy(budgetWarning = true) }
            return
        }
    }
    // Arbitre capacité sur une NOUVELLE dépense RÉCURRENTE : si elle n'est pas finançable, on
    // présente les conseils d'ajustement au lieu de l'enregistrer. Une dépense ponctuelle est libre.
    if (!forceCapacity && state.kind == CategoryKind.EXPENSE &&
        state.recurrence != EntryRecurrence.NONE && !state.isEditing
    ) {
        val commitments = repository.commitments()
        val capacity = computeCapacity(commitments, currency.isoCode)
        val advice = arbitrate(capacity, minor)
        if (!advice.canAfford) {
            form.update { it.copy(capacityWarning = true, capacityTips = advice.tips) }
            return
        }
    }
    // VERROU ANTI-DOUBLE-COMPTE : saisir manuellement une occurrence d'échéance DÉJÀ
    // rattrapée du même jour la compterait en double — on l'avertit.
    if (!forceDuplicate && state.pendingCommitmentId != null) {
        val dupCount = repository.countCommitmentOnDay(state.pendingCommitmentId!!, state.occurredAtEpochMs)
        if (dupCount > 0) {
            form.update { it.copy(duplicateDayWarning = true) }
            return
        }
    }
    // Set only once every check has passed, so an early return never leaves saving stuck at true.
    form.update { it.copy(saving = true) }
    // A repository exception, or a null category or leg amount hit by !!, lands in onFailure
    // instead of escaping.
    val result = runCatching {
        // Une dictée (utterance renseignée) avec Nano disponible est attribuée à la source NANO.
        val source = if (state.nanoAvailable && state.utterance.isNotBlank()) {
            EntrySource.NANO
        } else {
            EntrySource.MANUAL
        }
        val editingId = state.editingId
        // Editing wins over splitMode, so an edited entry always goes through updateTransaction,
        // even in split mode.
        if (editingId != null) {
            repository.updateTransaction(
                UpdateTransaction(
                    id = editingId,
                    amountMinor = minor,
                    currencyCode = currency.isoCode,
                    categoryId = state.selectedCategoryId!!,
                    note = state.note,
                    occurredAtEpochMs = state.occurredAtEpochMs,
                    ledgerScope = state.ledgerScope,
                    budgetLineId = state.selectedBudgetLineId,
                    accountId = state.selectedAccountId,
                    attachmentUri = state.attachmentUri,
                ),
            )
        } else if (state.splitMode) {
            // Ventilation multi-budget : on ne saisit PAS la ligne parente mais n leg(s),
            // tous liés par un même groupe de ventilation.
            val legs = splitLegs.map { (categoryId, amount) ->
                SplitLeg(categoryId = categoryId, amountMinor = amount!!, note = state.note.takeIf { it.isNotBlank() })
            }
            val spec = NewSplitTransaction(
                currencyCode = currency.isoCode,
                occurredAtEpochMs = state.occurredAtEpochMs,
                source = source,
                ledgerScope = state.ledgerScope,
                budgetLineId = state.selectedBudgetLineId,
                legs = legs,
            )
            if (state.editingSplitGroupId != null) {
                // Ré-ventilation : remplace la ventilation existante puis marque le groupe comme revu.
                repository.replaceSplitTransaction(state.editingSplitGroupId, spec)
                // Reached only if the replace did not throw, so a failed re-split is never marked
                // reviewed.
                prefs.markSplitsReviewed(listOf(state.editingSplitGroupId))
            } else {
                val created = repository.addSplitTransaction(spec)
                // Nouvelle ventilation : les groupes créés sont marqués comme revus d'office.
                prefs.markSplitsReviewed(created.mapNotNull { it.splitGroupId }.distinct())
            }
        } else {
            // Justificatif : seul un REVENU porte une pièce jointe à la création.
            val attachment = if (state.kind == CategoryKind.INCOME) state.attachmentUri else null
            repository.addTransaction(
                NewTransaction(
                    amountMinor = minor,
                    currencyCode = currency.isoCode,
                    categoryId = state.selectedCategoryId!!,
                    note = state.note,
                    occurredAtEpochMs = state.occurredAtEpochMs,
                    source = source,
                    ledgerScope = state.ledgerScope,
                    budgetLineId = state.selectedBudgetLineId,
                    accountId = state.selectedAccountId,
                    commitmentId = state.pendingCommitmentId,
                    attachmentUri = attachment,
                ),
            )
            // Crée l'échéance récurrente éventuelle de la nouvelle entrée.
            maybeAddRecurrence(state, minor, currency.isoCode)
        }
    }
    result.onSuccess {
        // Clears budgetWarning and capacityWarning, but duplicateDayWarning is left as it is.
        form.update { it.copy(budgetWarning = false, capacityWarning = false, saving = false, saved = true) }
        onSaved()
    }
    // A failure clears only saving, so the form stays open with its values and onSaved is not
    // called.
    result.onFailure { form.update { it.copy(saving = false) } }
}
