package app.budget3;

import java.util.ArrayList;

/** The rows of one period, with their due time. */
public final class Block {
    public final int period;
    public final long dueEpochMs;
    public final ArrayList<Row> rows;

    public Block(int period, long dueEpochMs, ArrayList<Row> rows) {
        this.period = period;
        this.dueEpochMs = dueEpochMs;
        this.rows = rows;
    }

    /** Sum of the rows' contributions. */
    public final long totalCreditMinor() {
        long total = 0;
        // An empty row list gives 0.
        for (Row r : rows) total += r.getContributionMinor();
        return total;
    }

    /** Sum of the rows' payouts. */
    public final long totalDebitMinor() {
        long total = 0;
        // Payouts are summed apart from credits; neither total nets against the other.
        for (Row r : rows) total += r.getPayoutMinor();
        return total;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Block)) {
            return false;
        }
        Block other = (Block) o;
        // ArrayList equality depends on order, so equal blocks need the same rows in the same
        // order.
        return period == other.period && dueEpochMs == other.dueEpochMs && rows.equals(other.rows);
    }

    @Override
    public final int hashCode() {
        int hash = ((Integer.hashCode(period) * 31) + Long.hashCode(dueEpochMs)) * 31;
        return rows.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Block(period=" + period + ", dueEpochMs=" + dueEpochMs + ", rows=" + rows + ")";
    }
}
