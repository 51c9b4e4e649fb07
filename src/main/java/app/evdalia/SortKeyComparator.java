package app.evdalia;

import app.finance.PaymentDeclaration;
import app.finance.RistourneSummaryItem;
import app.util.ComparableUtil;

import java.util.Comparator;

/**
 * kind sets the order. 0 and 2 sort EvdaliaMember by payoutOrder, 1 sorts PaymentDeclaration
 * newest first, and any other value sorts RistourneSummaryItem by period.
 */
public final class SortKeyComparator implements Comparator {
	public final int kind;

	public SortKeyComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public final int compare(Object a, Object b) {
		switch (this.kind) {
			case 0:
				return ComparableUtil.compareValues(((EvdaliaMember) a).payoutOrder, ((EvdaliaMember) b).payoutOrder);
			case 1:
				// b is compared before a, so a larger createdAtEpochMs sorts first.
				return ComparableUtil.compareValues(((PaymentDeclaration) b).createdAtEpochMs, ((PaymentDeclaration) a).createdAtEpochMs);
			case 2:
				return ComparableUtil.compareValues(((EvdaliaMember) a).payoutOrder, ((EvdaliaMember) b).payoutOrder);
			default:
				return ComparableUtil.compareValues(((RistourneSummaryItem) a).period, ((RistourneSummaryItem) b).period);
		}
	}
}
