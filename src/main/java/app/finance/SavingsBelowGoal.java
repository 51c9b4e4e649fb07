/*
 * Budget warning that holds a savings amount and the goal it is measured against. Both values are
 * stored as given, and no comparison between them is made here.
 */
package app.finance;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;

public final class SavingsBelowGoal implements BudgetWarning {
    public final long savingsMinor;
    public final long goalMinor;

    public SavingsBelowGoal(long savingsMinor, long goalMinor) {
        this.savingsMinor = savingsMinor;
        this.goalMinor = goalMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavingsBelowGoal)) {
            return false;
        }
        SavingsBelowGoal savingsBelowGoal = (SavingsBelowGoal) obj;
        return this.savingsMinor == savingsBelowGoal.savingsMinor && this.goalMinor == savingsBelowGoal.goalMinor;
    }

    @Override
    public final int hashCode() {
        // savingsMinor's hash times 31 plus goalMinor's hash. Savings 200 and goal 500 give 6200 +
        // 500 = 6700, while swapping the two values gives 15500 + 200 = 15700.
        return Long.hashCode(this.goalMinor) + (Long.hashCode(this.savingsMinor) * 31);
    }

    @Override
    public final String toString() {
        // Builds the savings part here; the goal value and the closing parenthesis go to c_2.m
        // with the builder.
        StringBuilder sb = new StringBuilder("SavingsBelowGoal(savingsMinor=");
        sb.append(this.savingsMinor);
        sb.append(", goalMinor=");
        return c_2.m(this.goalMinor, ")", sb);
    }
}
