/*
 * Reports whether a collection keeps its elements ordered by a comparator equal to the given one,
 * reading the comparator from a SortedSet or a SortedCollection.
 */
package com.google.android.gms.internal.mlkit_genai_prompt;

import java.util.Collection;
import java.util.Comparator;
import java.util.SortedSet;

public abstract class ComparatorUtil {
    public static boolean hasSameComparator(Comparator comparator, Collection collection) {
        Comparator other;
        // The getClass calls serve as null checks: a null comparator or collection throws
        // NullPointerException here.
        comparator.getClass();
        collection.getClass();
        if (collection instanceof SortedSet) {
            Comparator sortedComparator = ((SortedSet) collection).comparator();
            // A SortedSet in natural order reports a null comparator, so OrderingImpl.NATURAL
            // stands in before the comparison.
            if (sortedComparator == null) {
                sortedComparator = OrderingImpl.NATURAL;
            }
            other = sortedComparator;
        } else {
            if (!(collection instanceof SortedCollection)) {
                return false;
            }
            other = ((SortedCollectionImpl) ((SortedCollection) collection)).comparator;
        }
        // Equality uses the comparator's equals, so two equivalent comparators without an equals
        // override compare unequal.
        return comparator.equals(other);
    }
}
