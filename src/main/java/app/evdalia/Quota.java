/*
 * Immutable value of three fields: remaining, limit and quarterAvailable; equality, hash code and
 * text form all use all three.
 */
package app.evdalia;

public final class Quota {
	public final int remaining;
	public final int limit;
	public final boolean quarterAvailable;

	public Quota(int remaining, int limit, boolean quarterAvailable) {
		this.remaining = remaining;
		this.limit = limit;
		this.quarterAvailable = quarterAvailable;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// A null argument fails instanceof, so equals(null) returns false.
		if (!(other instanceof Quota)) {
			return false;
		}
		Quota that = (Quota) other;
		if (this.remaining != that.remaining) {
			return false;
		}
		if (this.limit != that.limit) {
			return false;
		}
		// Two quotas are equal only when all three fields match; (3, 10, true) differs from (3,
		// 10, false).
		return this.quarterAvailable == that.quarterAvailable;
	}

	@Override
	public final int hashCode() {
		// Folds the fields with multiplier 31: remaining 2, limit 5 and quarterAvailable true give
		// (2*31+5)*31+1231 = 3308.
		int result = Integer.hashCode(this.remaining) * 31;
		result = (result + Integer.hashCode(this.limit)) * 31;
		return result + Boolean.hashCode(this.quarterAvailable);
	}

	@Override
	public final String toString() {
		return "Quota(remaining=" + this.remaining + ", limit=" + this.limit + ", quarterAvailable=" + this.quarterAvailable + ')';
	}
}
