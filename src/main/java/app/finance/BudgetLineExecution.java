/*
 * Execution status of one budget line: the line itself, its executed and remaining amounts, the
 * execution percentage, the expected year-to-date amount, an ahead-of-pace flag, child executions,
 * and the current month's executed and planned amounts. The children list lets a line carry
 * sub-lines. equals and hashCode reach into that list through ArrayList equality, which compares
 * elements in order. Every value arrives through the constructor already computed.
 */
package app.finance;

import java.util.ArrayList;

public final class BudgetLineExecution {
    public final BudgetLine line;

    public final long executedMinor;

    public final long remainingMinor;

    public final double executionPct;

    public final long expectedYtdMinor;

    public final boolean aheadOfPace;

    /**
     * Raw list, kept by reference, so changing it afterwards changes this object's equality and
     * hash.
     */
    public final ArrayList children;

    /** Exécuté ce mois. */
    public final long monthExecutedMinor;

    /** Budget prévu du mois. */
    public final long monthPlannedMinor;

    /**
     * line and children must be non-null, because equals and hashCode call methods on both.
     */
    public BudgetLineExecution(final BudgetLine line, final long executedMinor, final long remainingMinor, final double executionPct, final long expectedYtdMinor, final boolean aheadOfPace, final ArrayList children, final long monthExecutedMinor, final long monthPlannedMinor) {
        super();
        this.line = line;
        this.executedMinor = executedMinor;
        this.remainingMinor = remainingMinor;
        this.executionPct = executionPct;
        this.expectedYtdMinor = expectedYtdMinor;
        this.aheadOfPace = aheadOfPace;
        this.children = children;
        this.monthExecutedMinor = monthExecutedMinor;
        this.monthPlannedMinor = monthPlannedMinor;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        else if (other instanceof BudgetLineExecution) {
            final BudgetLineExecution that = (BudgetLineExecution) other;
            if (!this.line.equals(that.line)) {
                return false;
            }
            else if (this.executedMinor != that.executedMinor) {
                return false;
            }
            else if (this.remainingMinor != that.remainingMinor) {
                return false;
            }
            else if (Double.compare(this.executionPct, that.executionPct) != 0) {
                return false;
            }
            else if (this.expectedYtdMinor != that.expectedYtdMinor) {
                return false;
            }
            else if (this.aheadOfPace != that.aheadOfPace) {
                return false;
            }
            else if (!this.children.equals(that.children)) {
                return false;
            }
            else if (this.monthExecutedMinor != that.monthExecutedMinor) {
                return false;
            }
            else {
                return this.monthPlannedMinor == that.monthPlannedMinor;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.line.hashCode();
        result = 31 * result + Long.hashCode(this.executedMinor);
        result = 31 * result + Long.hashCode(this.remainingMinor);
        result = 31 * result + Double.hashCode(this.executionPct);
        result = 31 * result + Long.hashCode(this.expectedYtdMinor);
        result = 31 * result + Boolean.hashCode(this.aheadOfPace);
        // Delegates to the list hash, which combines each child's hashCode in order, so deep trees
        // cost a full walk on every call.
        result = 31 * result + this.children.hashCode();
        result = 31 * result + Long.hashCode(this.monthExecutedMinor);
        result = 31 * result + Long.hashCode(this.monthPlannedMinor);
        return result;
    }

    @Override
    public String toString() {
        return "BudgetLineExecution(line=" + this.line + ", executedMinor=" + this.executedMinor + ", remainingMinor=" + this.remainingMinor + ", executionPct=" + this.executionPct + ", expectedYtdMinor=" + this.expectedYtdMinor + ", aheadOfPace=" + this.aheadOfPace + ", children=" + this.children + ", monthExecutedMinor=" + this.monthExecutedMinor + ", monthPlannedMinor=" + this.monthPlannedMinor + ")";
    }
}
