package app.finance;

import app.collection.ListAccess;
import app.util.ListUtils;

import java.util.List;

/**
 * Projection du solde restant dû après N périodes, à partir de l'échéancier
 * s'il existe, sinon d'une baisse constante par période.
 */
public abstract class BalanceProjection {
    public static final List PRESET_STEPS = ListUtils.listOf(5,
            10,
            15,
            20);

    public static final long balanceAtPeriod(final ProjectionInput input, final int period) {
        final long debtRemaining = input.debtRemainingMinor;
        // Period zero or below returns the current debt, or 0 if it is negative.
        if (period <= 0) {
            if (debtRemaining >= 0L) {
                return debtRemaining;
            }
        }
        else {
            List schedule = input.debtSchedule;
            if (schedule != null) {
                // An empty schedule is handled like no schedule.
                if (schedule.isEmpty()) {
                    schedule = null;
                }
                if (schedule != null) {
                    // Period 1 reads the first entry. A missing or null entry gives 0, and a
                    // negative value is clamped to 0.
                    final Long value = (Long) ListAccess.getOrNull(period - 1, schedule);
                    final long next = value != null ? value : 0L;
                    return next < 0L ? 0L : next;
                }
            }
            // Sans échéancier : baisse constante par période.
            final long next = debtRemaining - input.hypothesis.monthlyDeltaMinor * period;
            if (next >= 0L) {
                return next;
            }
        }
        return 0L;
    }
}
