/*
 * A Comparator whose behavior depends on kind. Kind 0 treats the source as an array of key
 * selectors and compares by each selector in turn. Every other kind calls the source as a
 * two-argument function and uses its numeric result.
 */
package app.admin.sort;

import app.credit.ProviderLambda;
import kotlin.jvm.functions.Function1;
import java.util.Comparator;
import app.util.ComparableUtil;

public final class CompositeComparator implements Comparator {
    public final Object source;
    public final int kind;

    public CompositeComparator(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // The first selector that gives a nonzero result decides. For keys (a, 1) and (a,
                // 2), the first selector ties at 0 and the second decides. An empty array makes
                // all elements compare equal.
                for (Function1 function1 : (Function1[]) this.source) {
                    int compareValues = ComparableUtil.compareValues((Comparable) function1.invoke(obj), (Comparable) function1.invoke(obj2));
                    if (compareValues != 0) {
                        return compareValues;
                    }
                }
                return 0;
            case 1:
                return ((Number) ((ProviderLambda) this.source).invoke(obj, obj2)).intValue();
            default:
                return ((Number) ((ProviderLambda) this.source).invoke(obj, obj2)).intValue();
        }
    }
}
