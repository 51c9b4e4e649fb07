package com.talrara.gestionfinancesperso.presentation.envelope

/**
 * Filtre appliqué aux dépenses affichées dans le détail d'une enveloppe.
 */
sealed interface EnvelopeFilter {
    /**
     * Data class equality: filters match only when both id and title are equal.
     */
    data class Post(val lineId: Long, val title: String) : EnvelopeFilter

    data class Category(val categoryId: Long, val title: String) : EnvelopeFilter
}
