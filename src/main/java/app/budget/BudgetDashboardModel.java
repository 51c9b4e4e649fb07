/*
 * Holds one budget dashboard as plain values: five long amounts in minor units, a list of lines
 * and a year. equals, hashCode and toString are all derived from those six fields. Nothing is
 * computed beyond combining the stored values.
 */
package app.budget;

import hashing.Hashing;

import java.util.ArrayList;

import text.Formatter;

import app.util2.ValueUtils;

public final class BudgetDashboardModel {
    public final long executedExpenseMinor;
    public final long heroMinor;
    /**
     * Stored by reference, so changing the list after construction changes this model's equality
     * and hash.
     */
    public final ArrayList lines;
    public final long plannedTotalMinor;
    public final long receivedIncomeMinor;
    public final int year;

    public BudgetDashboardModel(long heroMinor, ArrayList lines, long plannedTotalMinor, long receivedIncomeMinor, long executedExpenseMinor, int year) {
        this.heroMinor = heroMinor;
        this.lines = lines;
        this.plannedTotalMinor = plannedTotalMinor;
        this.receivedIncomeMinor = receivedIncomeMinor;
        this.executedExpenseMinor = executedExpenseMinor;
        this.year = year;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BudgetDashboardModel) {
                BudgetDashboardModel budgetDashboardModel = (BudgetDashboardModel) obj;
                // All six fields must match. lines is compared with ArrayList.equals, so element
                // order counts.
                if (this.heroMinor == budgetDashboardModel.heroMinor && this.lines.equals(budgetDashboardModel.lines) && this.plannedTotalMinor == budgetDashboardModel.plannedTotalMinor && this.receivedIncomeMinor == budgetDashboardModel.receivedIncomeMinor && this.executedExpenseMinor == budgetDashboardModel.executedExpenseMinor && this.year == budgetDashboardModel.year) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from heroMinor's hash times 31, then folds in lines, plannedTotalMinor,
        // receivedIncomeMinor and executedExpenseMinor through Hashing helpers with 31, and adds
        // the year's hash last. It uses the same fields as equals, so equal models hash alike.
        return Integer.hashCode(this.year) + Hashing.combine(Hashing.combine(Hashing.combine(Hashing.combineList(this.lines, Long.hashCode(this.heroMinor) * 31, 31), 31, this.plannedTotalMinor), 31, this.receivedIncomeMinor), 31, this.executedExpenseMinor);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BudgetDashboardModel(heroMinor=");
        sb.append(this.heroMinor);
        sb.append(", lines=");
        sb.append(this.lines);
        // Receives the planned total with its own label and also the receivedIncomeMinor label,
        // whose value the next append supplies.
        Formatter.appendWithLabels(this.plannedTotalMinor, ", plannedTotalMinor=", ", receivedIncomeMinor=", sb);
        sb.append(this.receivedIncomeMinor);
        Formatter.appendWithLabels(this.executedExpenseMinor, ", executedExpenseMinor=", ", year=", sb);
        // Writes the year and the closing ")".
        return ValueUtils.appendIntAndString(this.year, ")", sb);
    }
}
