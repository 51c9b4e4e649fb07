/*
 * Holds one completeness record per month and counts the months that carry enough data. The list
 * is kept by reference and also drives equals, hashCode and toString.
 */
package app.finance;


import java.util.ArrayList;

/**
 * État des données disponibles, mois par mois.
 */
public final class DataReadiness {
    public final ArrayList months;

    /** Nombre de mois avec un revenu > 0 et au moins 10 dépenses saisies. */
    public final int countReadyMonths() {
        // Each element is cast to MonthCompleteness, so any other element type throws
        // ClassCastException.
        final ArrayList months = this.months;
        // An empty list returns 0 at once, the same result the loop would give.
        if (months.isEmpty()) {
            return 0;
        }
        int countReadyMonths = 0;
        final int size = months.size();
        int index = 0;
        while (index < size) {
            final MonthCompleteness month = (MonthCompleteness) months.get(index);
            index++;
            // The increment comes after both && tests, so it runs only for ready months. A month
            // with income 0 and 20 expenses does not count, and neither does one with positive
            // income and 9 expenses. Wrapping past Integer.MAX_VALUE would throw.
            if (month.incomeMinor > 0L && month.expenseCount >= 10 && ++countReadyMonths < 0) {
                throw new ArithmeticException("Count overflow has happened.");
            }
        }
        return countReadyMonths;
    }

    public DataReadiness(final ArrayList months) {
        super();
        this.months = months;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        else if (other instanceof DataReadiness) {
            final DataReadiness that = (DataReadiness) other;
            return this.months.equals(that.months);
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.months.hashCode();
    }

    @Override
    public String toString() {
        return "DataReadiness(months=" + this.months + ")";
    }
}
