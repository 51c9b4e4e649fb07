/*
 * Holds projected points and milestones, with the first positive month and the debt-free month
 * when they are reached.
 */
package app.finance

data class Projection(
    val points: ArrayList<ProjectionPoint>,
    val milestones: ArrayList<ProjectionMilestone>,
    val firstPositiveMonth: Int?,
    val debtFreeMonth: Int?,
)
