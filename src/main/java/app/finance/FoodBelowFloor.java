/*
 * Budget warning that pairs a food amount with the floor it is measured against, both longs. The
 * class only stores them, so whether food is really below the floor depends on whoever constructs
 * it.
 */
package app.finance;

import com.google.android.gms.internal.mlkit_genai_prompt.c_2;

public final class FoodBelowFloor implements BudgetWarning {
    public final long foodMinor;
    public final long floorMinor;

    public FoodBelowFloor(long foodMinor, long floorMinor) {
        this.foodMinor = foodMinor;
        this.floorMinor = floorMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FoodBelowFloor)) {
            return false;
        }
        FoodBelowFloor foodBelowFloor = (FoodBelowFloor) obj;
        return this.foodMinor == foodBelowFloor.foodMinor && this.floorMinor == foodBelowFloor.floorMinor;
    }

    @Override
    public final int hashCode() {
        // foodMinor's hash times 31 plus floorMinor's hash, so the order of the two values
        // matters: (1, 2) hashes to 33 but (2, 1) hashes to 63.
        return Long.hashCode(this.floorMinor) + (Long.hashCode(this.foodMinor) * 31);
    }

    @Override
    public final String toString() {
        // Builds the food part here and passes the floor value and the closing parenthesis to
        // c_2.m with the builder.
        StringBuilder sb = new StringBuilder("FoodBelowFloor(foodMinor=");
        sb.append(this.foodMinor);
        sb.append(", floorMinor=");
        return c_2.m(this.floorMinor, ")", sb);
    }
}
