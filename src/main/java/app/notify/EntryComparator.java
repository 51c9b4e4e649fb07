/*
 * Compares two ScheduledReminder objects by passing their atEpochMs values to za_2.b; any other
 * element type throws ClassCastException.
 */
package app.notify;

import app.util.za_2;

import java.util.Comparator;

public final class EntryComparator implements Comparator {

    @Override
    public final int compare(Object a, Object b) {
        return za_2.b(((ScheduledReminder) a).atEpochMs, ((ScheduledReminder) b).atEpochMs);
    }
}
