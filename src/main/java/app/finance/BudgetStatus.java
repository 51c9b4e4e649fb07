/*
 * Empty marker type implemented by OnTrack, OverBudget, ProjectedOver and Unassigned.
 */
package app.finance;

public interface BudgetStatus {
}
