package com.talrara.gestionfinancesperso.domain.model

/**
 * Leaving out the four trailing arguments gives an ungrouped system category of tier SECONDARY,
 * labelled through nameResName. Equality compares every field, id included.
 */
data class Category(
    val id: Long,
    val code: String,
    val nameResName: String,
    val kind: CategoryKind,
    val iconName: String,
    val sortOrder: Int,
    val archived: Boolean,
    /**
     * Nature obligatoire / optionnelle / secondaire de la catégorie. Par défaut SECONDARY.
     */
    val obligationTier: ObligationTier = ObligationTier.SECONDARY,
    /**
     * Libellé affiché tel que saisi par l'utilisateur. `null` pour une catégorie qui
     * s'affiche via [nameResName].
     */
    val displayName: String? = null,
    /**
     * `true` si la catégorie a été créée par l'utilisateur, `false` pour une catégorie système.
     */
    val isUserDefined: Boolean = false,
    /**
     * Rattachement optionnel à un groupe. `null` = catégorie non rattachée.
     */
    val groupId: Long? = null,
)
