package com.talrara.gestionfinancesperso.presentation.add

import com.talrara.gestionfinancesperso.domain.model.BudgetLine
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryGroup
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.EntryRecurrence
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.MoneyAccount

/**
 * occurredAtEpochMs defaults to the clock when the state is first built. copy() carries that value
 * forward, so later updates do not refresh it.
 */
data class QuickAddUiState(
    /** Nano disponible sur cet appareil. */
    val nanoAvailable: Boolean = false,
    /** Phrase en langage naturel saisie par l'utilisateur. */
    val utterance: String = "",
    /** Parsing en cours. */
    val parsing: Boolean = false,
    val amountText: String = "",
    val note: String = "",
    val kind: CategoryKind = CategoryKind.EXPENSE,
    /** Cadre saisi : famille ou pro. */
    val ledgerScope: LedgerScope = LedgerScope.HOUSEHOLD,
    val categories: List<Category> = emptyList(),
    val groups: List<CategoryGroup> = emptyList(),
    val selectedCategoryId: Long? = null,
    /**
     * Cases cochées dans le sélecteur multi-catégories : une seule catégorie
     * = ligne simple ; plusieurs = écriture partagée.
     */
    val selectedCategoryIds: Set<Long> = emptySet(),
    /** Bouton bascule « dépense partagée » (multi-sélection de catégories). */
    val splitMode: Boolean = false,
    /** Montant saisi par catégorie sélectionnée, en texte. */
    val splitAmounts: Map<Long, String> = emptyMap(),
    /** Montant restant à répartir, en unités mineures. */
    val splitRemainingMinor: Long? = null,
    /** Erreur de répartition à signaler sur l'écriture partagée. */
    val splitError: Boolean = false,
    /**
     * Identifiant du groupe de l'écriture partagée en cours d'édition.
     * `null` = formulaire simple.
     */
    val editingSplitGroupId: String? = null,
    /** Récurrence de la transaction. */
    val recurrence: EntryRecurrence = EntryRecurrence.NONE,
    /** Postes budgétaires disponibles pour fléchage. */
    val budgetLines: List<BudgetLine> = emptyList(),
    val selectedBudgetLineId: Long? = null,
    /** Vrai quand la dépense dépasse le budget. */
    val budgetWarning: Boolean = false,
    /** Vrai quand le poste budgétaire choisi ne convient pas. */
    val budgetLineError: Boolean = false,
    /** Vrai pendant la création des sous-postes d'enveloppe. */
    val creatingEnvelopes: Boolean = false,
    /** Avertissement de capacité affiché avant de confirmer. */
    val capacityWarning: Boolean = false,
    /** Conseils liés à l'avertissement de capacité. */
    val capacityTips: List<String> = emptyList(),
    /** Devise de la saisie. */
    val currency: Currency? = null,
    val currencies: List<Currency> = emptyList(),
    val occurredAtEpochMs: Long = System.currentTimeMillis(),
    val amountError: Boolean = false,
    val categoryError: Boolean = false,
    val parseHint: Boolean = false,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val offerCreateCategory: Boolean = false,
    val otherCategoryMode: Boolean = false,
    val newCategoryName: String = "",
    /** Id de la transaction en cours de correction (null = nouvelle écriture). */
    val editingId: Long? = null,
    /** Comptes proposés dans le sélecteur. */
    val accounts: List<MoneyAccount> = emptyList(),
    /** Compte sélectionné. */
    val selectedAccountId: Long? = null,
    /** Justificatif joint : URI du reçu. */
    val attachmentUri: String? = null,
    /** Vrai quand une dépense identique existe déjà le même jour. */
    val duplicateDayWarning: Boolean = false,
    /** Engagement associé à l'écriture, s'il y en a un. */
    val pendingCommitmentId: Long? = null
) {
    /** Catégories du type courant, triées par ordre de groupe, puis ordre propre, puis id. */
    val visibleCategories: List<Category>
        get() {
            // Categories whose group id has no entry in groups, including a null group id, map to
            // Int.MAX_VALUE and sort after every grouped category. If two groups share an id,
            // associate keeps the last one's sortOrder.
            val order = groups.associate { it.id to it.sortOrder }
            // This is a getter with no backing field, so the filter and sort rerun on every read.
            // Keep reads out of tight loops. The final comparison by id makes the order total, so
            // categories with equal group and own order keep a stable position.
            return categories
                .filter { it.kind == kind }
                .sortedWith(
                    compareBy<Category> { order[it.groupId] ?: Int.MAX_VALUE }
                        .thenBy { it.sortOrder }
                        .thenBy { it.id }
                )
        }

    // Either id marks an edit. A single entry sets editingId, and a shared entry sets
    // editingSplitGroupId. Only when both are null is the form a new entry.
    val isEditing: Boolean get() = editingId != null || editingSplitGroupId != null
}
