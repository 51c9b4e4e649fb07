package app.budget3;

import java.util.ArrayList;

/** An annexe: its blocks plus the unassigned rows. */
public final class Annexe {
    public final ArrayList<Block> blocks;
    public final ArrayList<Row> unassigned;

    public Annexe(ArrayList<Block> blocks, ArrayList<Row> unassigned) {
        this.blocks = blocks;
        this.unassigned = unassigned;
    }

    /** Sum of the block credits and the unassigned rows' contributions. */
    public final long totalMinor() {
        // With no blocks and no unassigned rows the total is 0.
        long total = 0;
        // Only credits count here; block payouts are left out of this total.
        for (Block b : blocks) total += b.totalCreditMinor();
        for (Row r : unassigned) total += r.getContributionMinor();
        return total;
    }

    /** Number of rows across all blocks plus the unassigned ones. */
    public final int itemCount() {
        // This counts rows, not blocks, so a block with no rows adds nothing.
        int count = 0;
        for (Block b : blocks) count += b.rows.size();
        return count + unassigned.size();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Annexe)) {
            return false;
        }
        Annexe other = (Annexe) o;
        return blocks.equals(other.blocks) && unassigned.equals(other.unassigned);
    }

    @Override
    public final int hashCode() {
        int hash = blocks.hashCode() * 31;
        return unassigned.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Annexe(blocks=" + blocks + ", unassigned=" + unassigned + ")";
    }
}
