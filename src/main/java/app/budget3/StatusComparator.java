/*
 * A two-mode Comparator: kind 0 compares RankedTrack values, and any other kind compares
 * EvdaliaMember values. Each call casts both arguments to the type its kind expects, so sorting
 * the wrong element type throws ClassCastException. Both modes go through compareValues and put
 * lower numbers first.
 */
package app.budget3;

import java.util.Comparator;

import com.talrara.gestionfinancesperso.domain.model.EvdaliaMember;
import com.talrara.gestionfinancesperso.domain.usecase.RankedTrack;
import kotlin.comparisons.ComparisonsKt;

/**
 * Kind 0 ranks RankedTrack by fit bucket. Every other kind sorts EvdaliaMember ascending by
 * payoutOrder, so kinds 1 and up behave identically.
 */
public final class StatusComparator implements Comparator {
    public final int kind;

    public StatusComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 0:
                // ordinal 0 ranks first, ordinal 4 second, everything else last
                Integer zero = 0;
                Integer one = 1;
                Integer two = 2;
                int ordinal = ((RankedTrack) a).getFit().ordinal();
                // Each side's fit ordinal is mapped to a bucket of 0, 1 or 2 before the
                // comparison, so fits in the same bucket tie. Ordinals 1, 2 and 3 all become
                // bucket 2 and keep their relative order under a stable sort; ordinals 3, 4, 0
                // sort as 0, 4, 3.
                return ComparisonsKt.compareValues(ordinal != 0 ? ordinal != 4 ? two : one : zero,
                        ((RankedTrack) b).getFit().ordinal() != 0 ? ((RankedTrack) b).getFit().ordinal() != 4 ? two : one : zero);
            case 1: {
                // payoutOrder is boxed and compared ascending, so a member with order 1 goes
                // before one with order 3. Negative kinds take the same path through default.
                Integer pa = Integer.valueOf(((EvdaliaMember) a).getPayoutOrder());
                return ComparisonsKt.compareValues(
                        pa,
                        Integer.valueOf(((EvdaliaMember) b).getPayoutOrder()));
            }
            case 2: {
                Integer pa = Integer.valueOf(((EvdaliaMember) a).getPayoutOrder());
                return ComparisonsKt.compareValues(pa, Integer.valueOf(((EvdaliaMember) b).getPayoutOrder()));
            }
            case 3: {
                Integer pa = Integer.valueOf(((EvdaliaMember) a).getPayoutOrder());
                return ComparisonsKt.compareValues(pa, Integer.valueOf(((EvdaliaMember) b).getPayoutOrder()));
            }
            default: {
                Integer pa = Integer.valueOf(((EvdaliaMember) a).getPayoutOrder());
                return ComparisonsKt.compareValues(pa, Integer.valueOf(((EvdaliaMember) b).getPayoutOrder()));
            }
        }
    }
}
