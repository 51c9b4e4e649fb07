/*
 * Budget status that pairs a projected amount with a planned amount, both longs stored as given.
 * The class does not compute or check which one is larger.
 */
package app.finance;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;

public final class ProjectedOver implements BudgetStatus {
    public final long projectedMinor;
    public final long plannedMinor;

    public ProjectedOver(long projectedMinor, long plannedMinor) {
        this.projectedMinor = projectedMinor;
        this.plannedMinor = plannedMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProjectedOver)) {
            return false;
        }
        ProjectedOver projectedOver = (ProjectedOver) obj;
        return this.projectedMinor == projectedOver.projectedMinor && this.plannedMinor == projectedOver.plannedMinor;
    }

    @Override
    public final int hashCode() {
        // projectedMinor's hash times 31 plus plannedMinor's hash. Projected 120 and planned 100
        // give 3720 + 100 = 3820.
        return Long.hashCode(this.plannedMinor) + (Long.hashCode(this.projectedMinor) * 31);
    }

    @Override
    public final String toString() {
        // Builds the projected part here; the planned value and the closing parenthesis go to
        // c_2.m with the builder.
        StringBuilder sb = new StringBuilder("ProjectedOver(projectedMinor=");
        sb.append(this.projectedMinor);
        sb.append(", plannedMinor=");
        return c_2.m(this.plannedMinor, ")", sb);
    }
}
