/*
 * Holds one immutable snapshot of treasury figures: a stored balance, this month's and future
 * inflows and outflows in minor units, a savings percentage, a count of data months, and three
 * lists. getTodayMinor derives the live balance from the last entry of the current list and uses
 * the stored balance only as a fallback. equals, hashCode and toString each cover all thirteen
 * fields in declaration order. They read the stored todayMinor field, not the getter's result, so
 * two objects whose getters report the same balance can still be unequal.
 */
package app.finance;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

/**
 * Treasury summary: the current balance, this month's and upcoming flows
 * (all amounts in minor currency units), plus the balance points and payouts.
 */
public final class Treasury {
	/**
	 * Fallback balance, returned by getTodayMinor only when current is empty; equals, hashCode and
	 * toString read this field directly.
	 */
	public final long todayMinor;
	public final boolean fromAccounts;
	public final long monthInMinor;
	public final long monthOutMinor;
	public final long monthReceivedMinor;
	public final long monthSpentMinor;
	public final long futureInMinor;
	public final long futureOutMinor;
	public final int savingsPct;
	/**
	 * Raw list; getTodayMinor casts its last element to TreasuryPoint, so any other element type
	 * in the last position throws ClassCastException there.
	 */
	public final ArrayList current;
	public final ArrayList balanced;
	public final int dataMonths;
	public final ArrayList payouts;

	/**
	 * The lists are stored as passed, not copied, so a caller that later edits them also changes
	 * this object's getter result, equality and hash.
	 */
	public Treasury(long todayMinor, boolean fromAccounts, long monthInMinor, long monthOutMinor, long monthReceivedMinor, long monthSpentMinor, long futureInMinor, long futureOutMinor, int savingsPct, ArrayList current, ArrayList balanced, int dataMonths, ArrayList payouts) {
		this.todayMinor = todayMinor;
		this.fromAccounts = fromAccounts;
		this.monthInMinor = monthInMinor;
		this.monthOutMinor = monthOutMinor;
		this.monthReceivedMinor = monthReceivedMinor;
		this.monthSpentMinor = monthSpentMinor;
		this.futureInMinor = futureInMinor;
		this.futureOutMinor = futureOutMinor;
		this.savingsPct = savingsPct;
		this.current = current;
		this.balanced = balanced;
		this.dataMonths = dataMonths;
		this.payouts = payouts;
	}

	// Balance of the last current point, or todayMinor when there is none.
	public final long getTodayMinor() {
		// An empty list falls back to the stored todayMinor instead of failing.
		TreasuryPoint treasuryPoint = (TreasuryPoint) CollectionsKt.lastOrNull(this.current);
		// Example: a current list whose last point has balanceMinor 1500 yields 1500 even when
		// todayMinor is 0; an empty list yields todayMinor.
		return treasuryPoint == null ? this.todayMinor : treasuryPoint.balanceMinor;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			if (!(obj instanceof Treasury)) {
				return false;
			}
			Treasury treasury = (Treasury) obj;
			// Lists are compared with ArrayList.equals, element by element and in order; a null
			// list field throws NullPointerException here.
			if (this.todayMinor != treasury.todayMinor || this.fromAccounts != treasury.fromAccounts || this.monthInMinor != treasury.monthInMinor || this.monthOutMinor != treasury.monthOutMinor || this.monthReceivedMinor != treasury.monthReceivedMinor || this.monthSpentMinor != treasury.monthSpentMinor || this.futureInMinor != treasury.futureInMinor || this.futureOutMinor != treasury.futureOutMinor || this.savingsPct != treasury.savingsPct || !this.current.equals(treasury.current) || !this.balanced.equals(treasury.balanced) || this.dataMonths != treasury.dataMonths || !this.payouts.equals(treasury.payouts)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Folds every field in declaration order, with 31 as the multiplier. A field added to
		// equals() must also be folded in here, or equal objects could hash differently.
		int result = Long.hashCode(this.todayMinor);
		result = 31 * result + Boolean.hashCode(this.fromAccounts);
		result = 31 * result + Long.hashCode(this.monthInMinor);
		result = 31 * result + Long.hashCode(this.monthOutMinor);
		result = 31 * result + Long.hashCode(this.monthReceivedMinor);
		result = 31 * result + Long.hashCode(this.monthSpentMinor);
		result = 31 * result + Long.hashCode(this.futureInMinor);
		result = 31 * result + Long.hashCode(this.futureOutMinor);
		result = 31 * result + this.savingsPct;
		result = 31 * result + this.current.hashCode();
		result = 31 * result + this.balanced.hashCode();
		result = 31 * result + this.dataMonths;
		// A null payouts list throws here.
		return 31 * result + this.payouts.hashCode();
	}

	@Override
	public final String toString() {
		// Prints the stored todayMinor, so the text can differ from getTodayMinor when current is
		// non-empty.
		StringBuilder sb = new StringBuilder("Treasury(todayMinor=");
		sb.append(this.todayMinor);
		sb.append(", fromAccounts=");
		sb.append(this.fromAccounts);
		sb.append(", monthInMinor=");
		sb.append(this.monthInMinor);
		sb.append(", monthOutMinor=");
		sb.append(this.monthOutMinor);
		sb.append(", monthReceivedMinor=");
		sb.append(this.monthReceivedMinor);
		sb.append(", monthSpentMinor=");
		sb.append(this.monthSpentMinor);
		sb.append(", futureInMinor=");
		sb.append(this.futureInMinor);
		sb.append(", futureOutMinor=");
		sb.append(this.futureOutMinor);
		sb.append(", savingsPct=");
		sb.append(this.savingsPct);
		sb.append(", current=");
		sb.append(this.current);
		sb.append(", balanced=");
		sb.append(this.balanced);
		sb.append(", dataMonths=");
		sb.append(this.dataMonths);
		sb.append(", payouts=");
		sb.append(this.payouts);
		sb.append(")");
		return sb.toString();
	}
}
