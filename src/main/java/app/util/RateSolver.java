/*
 * Finds rates by bisection on the interval 0 to 1. Each solver runs 200 halvings and returns the
 * final midpoint, and returns 0 when no positive rate is needed.
 */
package app.util;

import java.util.ArrayList;

public abstract class RateSolver {
    public static double findDiscountRate(long target, ArrayList arrayList) {
        // If the undiscounted total already fits the target, no positive rate is needed.
        if (kotlin.collections.CollectionsKt.sumOfLong(arrayList) <= target) {
            return 0.0d;
        }

        double low = 0.0d;
        double high = 1.0d;
        // 200 halvings shrink the interval far below double precision, so the loop ends fully
        // converged.
        for (int i = 0; i < 200; i++) {

            double mid = (low + high) / 2.0d;
            double sum = 0.0d;
            int n = 0;
            ArrayList values = arrayList;
            int size = values.size();
            for (int index = 0; index < size; index++) {
                Object value = values.get(index);
                if (n < 0) {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // Divides the value at index n by (1+mid)^(n+1); for example, values [110] with
                // target 100 converge to a rate of 0.1.
                sum = ((Number) value).longValue() / Math.pow(mid + 1.0d, n + 1) + sum;
                n++;
            }

            // A higher rate lowers the discounted sum, so a sum still above the target moves the
            // lower bound up.
            if (sum > ((double) target)) {
                low = mid;
            } else {
                high = mid;
            }
        }

        return (low + high) / 2.0d;
    }

    public static double findInterestRate(int n, long targetAmount, long amountPerPeriod) {
        double base = n * (double) amountPerPeriod;
        // At zero interest the present value is n payments; if that is not above the target, 0 is
        // returned.
        if (base <= (double) targetAmount) {
            return 0.0d;
        }

        double low = 0.0d;
        double high = 1.0d;
        for (int i = 0; i < 200; i++) {

            double mid = (low + high) / 2.0d;
            if (mid <= 0.0d) {
                if (base > (double) targetAmount) {
                    low = mid;
                } else {
                    high = mid;
                }
            } else {
                // Present value of n equal payments; for n=2, payment 100 and mid 0.1 this gives
                // about 173.55.
                double presentValue = (1.0d - Math.pow(mid + 1.0d, -n)) * (double) amountPerPeriod / mid;
                if (presentValue > (double) targetAmount) {
                    low = mid;
                } else {
                    high = mid;
                }
            }
        }

        return (low + high) / 2.0d;
    }

    public static int toBasisPoints(double ratePerReturnPeriod) {
        // Annualises over 12 periods and then scales to basis points: 0.005 becomes 0.06, which
        // becomes 600.
        return kotlin.math.MathKt.roundToInt(ratePerReturnPeriod * 12.0d * 10000.0d);
    }
}
