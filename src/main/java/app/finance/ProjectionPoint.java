/*
 * One point on a projection: a month number and a signed long net amount, compared and hashed on
 * both.
 */
package app.finance;

public final class ProjectionPoint {
    public final int month;
    public final long netMinor;

    public ProjectionPoint(int month, long netMinor) {
        this.month = month;
        this.netMinor = netMinor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProjectionPoint)) {
            return false;
        }
        ProjectionPoint projectionPoint = (ProjectionPoint) obj;
        return this.month == projectionPoint.month && this.netMinor == projectionPoint.netMinor;
    }

    @Override
    public final int hashCode() {
        // month*31 plus the net's hash. Month 2 with net -5 gives 62 + 4 = 66, because
        // Long.hashCode(-5) folds in the high word and yields 4.
        return Long.hashCode(this.netMinor) + (Integer.hashCode(this.month) * 31);
    }

    @Override
    public final String toString() {
        return "ProjectionPoint(month=" + this.month + ", netMinor=" + this.netMinor + ")";
    }
}
