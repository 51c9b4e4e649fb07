/*
 * Bundles a list of commitment groups with a list of credit groups as one comparable result value.
 */
package app.budget3;

import java.util.List;

public final class GroupResult {
    public final List commitmentGroups;
    /**
     * Declared as Object although the constructor takes a List, so equals and hashCode reach the
     * list's own implementations through dynamic dispatch.
     */
    public final Object creditGroups;

    public GroupResult(List commitmentGroups, List creditGroups) {
        this.commitmentGroups = commitmentGroups;
        this.creditGroups = creditGroups;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof GroupResult) {
                GroupResult other = (GroupResult) o;
                // Both fields are dereferenced without a null check, so a result built with a null
                // list throws NullPointerException here and in hashCode.
                if (this.commitmentGroups.equals(other.commitmentGroups) && this.creditGroups.equals(other.creditGroups)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.creditGroups.hashCode() + (this.commitmentGroups.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Result(commitmentGroups=" + this.commitmentGroups + ", creditGroups=" + this.creditGroups + ")";
    }
}
