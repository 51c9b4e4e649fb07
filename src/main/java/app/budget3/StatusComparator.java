package app.budget3;

import java.util.Comparator;

import app.finance.EvdaliaMember;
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
                int ordinal = ((RankedTrack) a).fit.ordinal();
                // Tracks in the same bucket compare equal, so a stable sort keeps their input
                // order. For example, tracks with ordinals 2 and 3 stay as given.
                return ComparisonsKt.compareValues(ordinal != 0 ? ordinal != 4 ? two : one : zero,
                        ((RankedTrack) b).fit.ordinal() != 0 ? ((RankedTrack) b).fit.ordinal() != 4 ? two : one : zero);
            case 1: {
                Integer pa = Integer.valueOf(((EvdaliaMember) a).payoutOrder);
                return ComparisonsKt.compareValues(
                        pa,
                        Integer.valueOf(((EvdaliaMember) b).payoutOrder));
            }
            case 2: {
                Integer pa = Integer.valueOf(((EvdaliaMember) a).payoutOrder);
                return ComparisonsKt.compareValues(pa, Integer.valueOf(((EvdaliaMember) b).payoutOrder));
            }
            case 3: {
                Integer pa = Integer.valueOf(((EvdaliaMember) a).payoutOrder);
                return ComparisonsKt.compareValues(pa, Integer.valueOf(((EvdaliaMember) b).payoutOrder));
            }
            default: {
                Integer pa = Integer.valueOf(((EvdaliaMember) a).payoutOrder);
                return ComparisonsKt.compareValues(pa, Integer.valueOf(((EvdaliaMember) b).payoutOrder));
            }
        }
    }
}
