package app.finance;

import java.util.ArrayList;

import collections.ListUtils;
import hashing.Hashing;
import mixing.HashCombine;

/**
 * Treasury summary: the current balance, this month's and upcoming flows
 * (all amounts in minor currency units), plus the balance points and payouts.
 */
public final class Treasury {
	/**
	 * Raw balance passed in; getTodayMinor() prefers the last entry of current, so the two can
	 * differ.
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
	 * Raw list; getTodayMinor() casts its last element to TreasuryPoint, so it must hold only
	 * TreasuryPoint entries.
	 */
	public final ArrayList current;
	public final ArrayList balanced;
	public final int dataMonths;
	public final ArrayList payouts;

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
		// A null from ListUtils.last falls back to the stored todayMinor instead of failing.
		TreasuryPoint treasuryPoint = (TreasuryPoint) ListUtils.last(this.current);
		return treasuryPoint == null ? this.todayMinor : treasuryPoint.balanceMinor;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this != obj) {
			if (!(obj instanceof Treasury)) {
				return false;
			}
			Treasury treasury = (Treasury) obj;
			// Every field takes part. The lists use equals(), so the same points in a different
			// order are not equal. A null list throws here rather than returning false.
			if (this.todayMinor != treasury.todayMinor || this.fromAccounts != treasury.fromAccounts || this.monthInMinor != treasury.monthInMinor || this.monthOutMinor != treasury.monthOutMinor || this.monthReceivedMinor != treasury.monthReceivedMinor || this.monthSpentMinor != treasury.monthSpentMinor || this.futureInMinor != treasury.futureInMinor || this.futureOutMinor != treasury.futureOutMinor || this.savingsPct != treasury.savingsPct || !this.current.equals(treasury.current) || !this.balanced.equals(treasury.balanced) || this.dataMonths != treasury.dataMonths || !this.payouts.equals(treasury.payouts)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Folds the long and boolean fields in declaration order, with 31 as the multiplier. A
		// field added to equals() must also be folded in here, or equal objects could hash
		// differently.
		int longsHash = Hashing.mixLong(Hashing.mixLong(Hashing.mixLong(Hashing.mixLong(Hashing.mixLong(Hashing.mixLong(Hashing.mixBoolean(Long.hashCode(this.todayMinor) * 31, 31, this.fromAccounts), 31, this.monthInMinor), 31, this.monthOutMinor), 31, this.monthReceivedMinor), 31, this.monthSpentMinor), 31, this.futureInMinor), 31, this.futureOutMinor);
		int withSavings = HashCombine.combine(this.savingsPct, longsHash, 31);
		int withCurrent = Hashing.mixObject(this.current, withSavings, 31);
		int withBalanced = Hashing.mixObject(this.balanced, withCurrent, 31);
		int withMonths = HashCombine.combine(this.dataMonths, withBalanced, 31);
		// payouts is added last without a further multiply. A null payouts list throws here.
		return this.payouts.hashCode() + withMonths;
	}

	@Override
	public final String toString() {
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
