/*
 * Finds target in an IndexedSet, keeping currentIndex when target is null, the set is empty,
 * currentIndex already holds target, or a search finds nothing.
 */
package app.util;

import collection.IndexedSet;

public abstract class IndexLookup {
    public static final int indexOfInList(int currentIndex, Object target, IndexedSet list) {
        if (target == null) {
            return currentIndex;
        }
        if (list.size() == 0) {
            return currentIndex;
        }
        // Searches only when currentIndex is out of range or holds a different element.
        if (currentIndex >= list.size() || !target.equals(list.get(currentIndex))) {
            final int indexOf = list.index.indexOf(target);
            if (indexOf != -1) {
                return indexOf;
            }
        }
        return currentIndex;
    }
}
