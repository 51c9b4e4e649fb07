/*
 * Pairs an id with old and new titles; Target picks the entity kind.
 */
package com.talrara.gestionfinancesperso.domain.model

data class TitleRepair(
    val target: Target,
    val id: Long,
    val oldTitle: String,
    val newTitle: String,
    val categoryId: Long?,
) {
    enum class Target { BUDGET_LINE, COMMITMENT }
}
