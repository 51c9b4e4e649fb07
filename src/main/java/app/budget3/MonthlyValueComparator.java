/*
 * Comparator with two orderings selected by kind, both reading the HashMap passed at construction.
 * Kind 0 sorts Category objects by the Double stored under their id, largest first, and an absent
 * id counts as 0.0. Any other kind sorts month numbers by the largest parts value among that
 * month's ParticipationContract list, smallest first. TiebreakComparator reuses this month
 * ordering and adds its own rule for ties.
 */
package app.budget3;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.talrara.gestionfinancesperso.domain.model.Category;
import app.finance.ParticipationContract;
import kotlin.collections.EmptyList;
import kotlin.comparisons.ComparisonsKt;

public final class MonthlyValueComparator implements Comparator {
    public final int kind;
    /**
     * Key and value types depend on kind. For kind 0 it maps Long category ids to Double values.
     * For the other kinds it maps Integer months to lists of ParticipationContract.
     */
    public final HashMap valuesByMonth;

    public MonthlyValueComparator(int kind, HashMap hashMap) {
        this.kind = kind;
        this.valuesByMonth = hashMap;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                Double zero = 0.0d;
                Category category = (Category) b;
                long categoryId = category.getId();
                HashMap hashMap = this.valuesByMonth;
                // b's value is given first to compareValues, which reverses the natural order: a
                // category worth 30.0 sorts ahead of one worth 10.0, and a category with no entry
                // sorts after both.
                Double secondValue = (Double) hashMap.get(Long.valueOf(categoryId));
                if (secondValue == null) {
                    secondValue = zero;
                }
                Double firstValue = (Double) hashMap.get(Long.valueOf(((Category) a).getId()));
                if (firstValue == null) {
                    firstValue = zero;
                }
                return ComparisonsKt.compareValues(secondValue, firstValue);
            default:
                // compares the largest parts value of each month's contracts; missing months count as 0
                Comparable zeroValue = 0;
                int month = ((Number) a).intValue();
                HashMap lists = this.valuesByMonth;
                Iterable firstContracts = (List) lists.get(Integer.valueOf(month));
                if (firstContracts == null) {
                    firstContracts = EmptyList.INSTANCE;
                }
                // Linear maximum scan that starts from the first parts value and replaces it only
                // when a later one compares strictly greater, so ties keep the earlier element.
                // For parts 2, 5, 3 the result is 5.
                Iterator firstIterator = firstContracts.iterator();
                Comparable firstMax;
                if (!firstIterator.hasNext()) {
                    firstMax = null;
                } else {
                    Comparable maxElement = ((ParticipationContract) firstIterator.next()).getParts();
                    while (true) {
                        if (!firstIterator.hasNext()) {
                            firstMax = maxElement;
                            break;
                        }
                        Object element = firstIterator.next();
                        Comparable value = ((ParticipationContract) element).getParts();
                        if (maxElement.compareTo(value) < 0) {
                            maxElement = value;
                        }
                    }
                }
                // A month missing from the map, or with an empty list, leaves firstMax null, and
                // it is then treated as 0 for the comparison.
                if (firstMax == null) {
                    firstMax = zeroValue;
                }
                Iterable secondContracts = (List) lists.get(Integer.valueOf(((Number) b).intValue()));
                if (secondContracts == null) {
                    secondContracts = EmptyList.INSTANCE;
                }
                // Same maximum scan for the second month, kept separate so each side's absent or
                // empty list is handled on its own.
                Iterator secondIterator = secondContracts.iterator();
                Comparable secondMax = null;
                if (secondIterator.hasNext()) {
                    Comparable maxElement = ((ParticipationContract) secondIterator.next()).getParts();
                    while (true) {
                        if (!secondIterator.hasNext()) {
                            secondMax = maxElement;
                            break;
                        }
                        Object element = secondIterator.next();
                        Comparable value = ((ParticipationContract) element).getParts();
                        if (maxElement.compareTo(value) < 0) {
                            maxElement = value;
                        }
                    }
                }
                // Here a comes first, so months sort ascending by their largest parts: a month
                // whose largest value is 2 goes before one whose largest is 5.
                return ComparisonsKt.compareValues(firstMax, secondMax != null ? secondMax : zeroValue);
        }
    }
}
