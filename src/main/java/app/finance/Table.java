/*
 * Answer block that holds a header list and a rows list. Equality and hashing come from both
 * lists.
 */
package app.finance;

import java.util.List;

public final class Table implements AnswerBlock {
    public final List headers;
    /**
     * Declared as Object although the constructor only accepts a List. equals and hashCode still
     * dispatch to the list's own methods at runtime.
     */
    public final Object rows;

    public Table(List headers, List rows) {
        this.headers = headers;
        this.rows = rows;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Table) && this.headers.equals(((Table) obj).headers) && this.rows.equals(((Table) obj).rows);
    }

    @Override
    public final int hashCode() {
        // headers' hash times 31 plus rows' hash, so swapping the header and row lists between two
        // tables changes the hash.
        return this.rows.hashCode() + (this.headers.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Table(headers=" + this.headers + ", rows=" + this.rows + ")";
    }
}
