/*
 * Stores the value it is resumed with, sets bit 31 of bits, and calls
 * RistourneReminderLoader.loadScheduledReminders again with two nulls and itself.
 */
package app.notify;

public final class ChartContinuation extends ug.c_2 {

    public final RistourneReminderLoader owner;
    public int bits;
    public Object result;

    public ChartContinuation(RistourneReminderLoader owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        bits |= Integer.MIN_VALUE;
        return owner.loadScheduledReminders(null, null, this);
    }
}
