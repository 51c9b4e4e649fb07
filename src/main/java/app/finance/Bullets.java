/*
 * Answer block that wraps an untyped list of items and takes its equality and hashing from that
 * list.
 */
package app.finance;

import java.util.ArrayList;

public final class Bullets implements AnswerBlock {
    /**
     * Stored exactly as passed and not copied, so later changes to the list through another
     * reference change this block's equality and hash.
     */
    public final ArrayList items;

    public Bullets(ArrayList items) {
        this.items = items;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Bullets) && this.items.equals(((Bullets) obj).items);
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final String toString() {
        return "Bullets(items=" + this.items + ")";
    }
}
