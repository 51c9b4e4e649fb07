/*
 * One payout period with its share capacity, the shares already reserved, and an untyped list of
 * beneficiaries. The constructor stores the values unchecked, so reservedParts may exceed
 * capacityParts. The list is kept by reference. Value equality covers all four fields.
 */
package app.finance;

import java.util.ArrayList;

/** Un créneau de versement et ses parts. */
public final class PayoutPeriodSlot {
    public final int period;

    public final int capacityParts;

    public final int reservedParts;

    public final ArrayList beneficiaries;

    public PayoutPeriodSlot(final int period, final int capacityParts, final int reservedParts, final ArrayList beneficiaries) {
        super();
        this.period = period;
        this.capacityParts = capacityParts;
        this.reservedParts = reservedParts;
        this.beneficiaries = beneficiaries;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        else if (other instanceof PayoutPeriodSlot) {
            final PayoutPeriodSlot that = (PayoutPeriodSlot) other;
            if (this.period != that.period) {
                return false;
            }
            else if (this.capacityParts != that.capacityParts) {
                return false;
            }
            else if (this.reservedParts != that.reservedParts) {
                return false;
            }
            else {
                // List equality compares elements in order, so two slots with the same
                // beneficiaries listed in a different order are not equal.
                return this.beneficiaries.equals(that.beneficiaries);
            }
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(this.period);
        // int fields are added directly, since Integer.hashCode returns the value itself.
        result = 31 * result + this.capacityParts;
        result = 31 * result + this.reservedParts;
        result = 31 * result + this.beneficiaries.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "PayoutPeriodSlot(period=" + this.period + ", capacityParts=" + this.capacityParts + ", reservedParts=" + this.reservedParts + ", beneficiaries=" + this.beneficiaries + ")";
    }
}
