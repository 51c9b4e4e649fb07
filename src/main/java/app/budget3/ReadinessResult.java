/*
 * Immutable outcome of a readiness check. It holds a ready flag, the required cushion and the
 * available balance (both in minor units), and the number of months covered as a double.
 */
package app.budget3;

public final class ReadinessResult {
    public final boolean ready;
    public final long cushionRequiredMinor;
    public final long availableBalanceMinor;
    public final double monthsCovered;

    public ReadinessResult(boolean ready, long cushionRequiredMinor, long availableBalanceMinor, double monthsCovered) {
        this.ready = ready;
        this.cushionRequiredMinor = cushionRequiredMinor;
        this.availableBalanceMinor = availableBalanceMinor;
        this.monthsCovered = monthsCovered;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof ReadinessResult) {
            ReadinessResult that = (ReadinessResult) o;
            // monthsCovered goes through Double.compare, so two results with NaN months count as
            // equal and 0.0 differs from -0.0, which is consistent with Double.hashCode.
            if (this.ready != that.ready || this.cushionRequiredMinor != that.cushionRequiredMinor || this.availableBalanceMinor != that.availableBalanceMinor || Double.compare(this.monthsCovered, that.monthsCovered) != 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Expands to ((ready*31 + cushion)*31 + available)*31 + monthsCovered, the usual
        // 31-multiplier chain in field order. Boolean.hashCode contributes 1231 for true and 1237
        // for false.
        return Double.hashCode(this.monthsCovered) + (((Boolean.hashCode(this.ready) * 31) + Long.hashCode(this.cushionRequiredMinor)) * 31 + Long.hashCode(this.availableBalanceMinor)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Result(ready=").append(this.ready).append(", cushionRequiredMinor=").append(this.cushionRequiredMinor);
        sb.append(", availableBalanceMinor=").append(this.availableBalanceMinor).append(", monthsCovered=").append(this.monthsCovered);
        sb.append(")");
        return sb.toString();
    }
}
