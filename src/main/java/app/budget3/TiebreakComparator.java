/*
 * Orders month numbers with the wrapped MonthlyValueComparator first and falls back to the size of
 * each month's list in the lookup map. A month missing from the map counts as having no entries.
 * The primary comparator and this lookup can be given different maps, and this class does not
 * check that they agree.
 */
package app.budget3;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.comparisons.ComparisonsKt;

public final class TiebreakComparator implements Comparator {
    public final MonthlyValueComparator primary;
    public final HashMap lookup;

    public TiebreakComparator(MonthlyValueComparator monthlyValueComparator, HashMap hashMap) {
        this.primary = monthlyValueComparator;
        this.lookup = hashMap;
    }

    @Override
    public final int compare(Object a, Object b) {
        // A non-zero primary result is returned as it is; the list sizes are read only when the
        // primary ordering ties.
        int result = this.primary.compare(a, b);
        if (result != 0) {
            return result;
        }
        // ties go to the month with more entries
        HashMap hashMap = this.lookup;
        List secondList = (List) hashMap.get(Integer.valueOf(((Number) b).intValue()));
        if (secondList == null) {
            secondList = EmptyList.INSTANCE;
        }
        Integer secondSize = Integer.valueOf(secondList.size());
        List firstList = (List) hashMap.get(Integer.valueOf(((Number) a).intValue()));
        if (firstList == null) {
            firstList = EmptyList.INSTANCE;
        }
        // b's size is the first argument, so with equal primary values a month holding 4 entries
        // sorts before one holding 2.
        return ComparisonsKt.compareValues(secondSize, Integer.valueOf(firstList.size()));
    }
}
