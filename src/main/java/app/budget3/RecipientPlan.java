/*
 * Pairs a recipients list with a missingPhone list and can filter the recipients down to those
 * using SMS. Equality and hashing use both lists, so two plans match only when both lists are
 * element-wise equal in order.
 */
package app.budget3;

import java.util.ArrayList;

import app.finance.Channel;
import app.finance.ReminderRecipient;

public final class RecipientPlan {
    public final ArrayList recipients;
    public final ArrayList missingPhone;

    public RecipientPlan(ArrayList recipients, ArrayList missingPhone) {
        this.recipients = recipients;
        this.missingPhone = missingPhone;
    }

    /**
     * Walks recipients by index and copies, in order, every entry whose channel is exactly
     * Channel.SMS into a new list, so changing the result leaves the plan untouched. An empty
     * recipients list gives an empty result, and an element that is not a ReminderRecipient throws
     * ClassCastException.
     */
    public final ArrayList smsRecipients() {
        ArrayList out = new ArrayList();
        ArrayList items = this.recipients;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            if (((ReminderRecipient) item).getChannel() == Channel.SMS) {
                out.add(item);
            }
        }
        return out;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof RecipientPlan) {
            RecipientPlan that = (RecipientPlan) o;
            if (this.recipients.equals(that.recipients) && this.missingPhone.equals(that.missingPhone)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.missingPhone.hashCode() + (this.recipients.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Plan(recipients=" + this.recipients + ", missingPhone=" + this.missingPhone + ")";
    }
}
