/*
 * Immutable value holder for an acceleration plan: a diagnostic text, two untyped lists of levers
 * and risks, a provider name, a remaining count, two failure flags and a creation time in epoch
 * milliseconds. The constructor sets every public final field once. equals, hashCode and toString
 * all cover the same eight fields, so two plans are equal only when every field matches, timestamp
 * included.
 */
package app.finance;

import java.util.ArrayList;

/** Plan d'accélération. */
public final class AcceleratorPlan {
    public final String diagnostic;

    /**
     * Raw ArrayList with no element type, stored by reference, so later changes made by the caller
     * show through this plan and change its equals and hashCode results.
     */
    public final ArrayList levers;

    public final ArrayList risks;

    public final String provider;

    public final int remaining;

    public final boolean quotaExhausted;

    public final boolean aiError;

    public final long createdAtEpochMs;

    /**
     * diagnostic, levers, risks and provider must be non-null, because equals and hashCode call
     * methods on them directly.
     */
    public AcceleratorPlan(final String diagnostic, final ArrayList levers, final ArrayList risks, final String provider, final int remaining, final boolean quotaExhausted, final boolean aiError, final long createdAtEpochMs) {
        super();
        this.diagnostic = diagnostic;
        this.levers = levers;
        this.risks = risks;
        this.provider = provider;
        this.remaining = remaining;
        this.quotaExhausted = quotaExhausted;
        this.aiError = aiError;
        this.createdAtEpochMs = createdAtEpochMs;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        else if (other instanceof AcceleratorPlan) {
            final AcceleratorPlan that = (AcceleratorPlan) other;
            if (!this.diagnostic.equals(that.diagnostic)) {
                return false;
            }
            else if (!this.levers.equals(that.levers)) {
                return false;
            }
            else if (!this.risks.equals(that.risks)) {
                return false;
            }
            else if (!this.provider.equals(that.provider)) {
                return false;
            }
            else if (this.remaining != that.remaining) {
                return false;
            }
            else if (this.quotaExhausted != that.quotaExhausted) {
                return false;
            }
            else if (this.aiError != that.aiError) {
                return false;
            }
            else {
                // The timestamp is the last field compared, so two plans alike in every other
                // field but created at different moments are not equal.
                return this.createdAtEpochMs == that.createdAtEpochMs;
            }
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.diagnostic.hashCode();
        result = 31 * result + this.levers.hashCode();
        result = 31 * result + this.risks.hashCode();
        result = 31 * result + this.provider.hashCode();
        // The int field is added as its raw value, which is exactly what Integer.hashCode would
        // return.
        result = 31 * result + this.remaining;
        result = 31 * result + Boolean.hashCode(this.quotaExhausted);
        result = 31 * result + Boolean.hashCode(this.aiError);
        result = 31 * result + Long.hashCode(this.createdAtEpochMs);
        return result;
    }

    @Override
    public String toString() {
        return "AcceleratorPlan(diagnostic=" + this.diagnostic + ", levers=" + this.levers + ", risks=" + this.risks + ", provider=" + this.provider + ", remaining=" + this.remaining + ", quotaExhausted=" + this.quotaExhausted + ", aiError=" + this.aiError + ", createdAtEpochMs=" + this.createdAtEpochMs + ")";
    }
}
