/*
 * Value holder for one numbered period, its due time as a long of epoch milliseconds, and a
 * ContributionStatus. Equality and hashing cover all three.
 */
package app.finance;

import common.Hashing;

public final class EvdaliaPeriod {
    public final int index;
    public final long dueEpochMs;
    public final ContributionStatus status;

    /**
     * Index and due time are stored as given; no ordering or uniqueness between periods is
     * enforced here.
     */
    public EvdaliaPeriod(int index, long dueEpochMs, ContributionStatus status) {
        this.index = index;
        this.dueEpochMs = dueEpochMs;
        this.status = status;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EvdaliaPeriod)) {
            return false;
        }
        EvdaliaPeriod evdaliaPeriod = (EvdaliaPeriod) obj;
        // The status is compared by reference with ==, while the other two fields are compared by
        // value.
        return this.index == evdaliaPeriod.index && this.dueEpochMs == evdaliaPeriod.dueEpochMs && this.status == evdaliaPeriod.status;
    }

    @Override
    public final int hashCode() {
        // status.hashCode() is called directly, so a null status throws here. equals, which uses
        // ==, would not throw.
        return this.status.hashCode() + Hashing.addLong(Integer.hashCode(this.index) * 31, 31, this.dueEpochMs);
    }

    @Override
    public final String toString() {
        return "EvdaliaPeriod(index=" + this.index + ", dueEpochMs=" + this.dueEpochMs + ", status=" + this.status + ")";
    }
}
