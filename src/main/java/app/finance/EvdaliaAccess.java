/*
 * Stateless access descriptor with no premium requirement: every instance equals every other one
 * and shares a single hash code.
 */
package app.finance;

/** Accès Evdalia : aucun premium n'est requis. */
public final class EvdaliaAccess {
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        else {
            return other instanceof EvdaliaAccess;
        }
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(false);
    }

    @Override
    public String toString() {
        return "EvdaliaAccess(requiresPremium=false)";
    }
}
