/*
 * Records a proposed title change for one identified target, optionally with a category.
 */
package app.finance

data class TitleRepair(
    val target: RepairTarget,
    val id: Long,
    val oldTitle: String,
    val newTitle: String,
    val categoryId: Long?,
)
