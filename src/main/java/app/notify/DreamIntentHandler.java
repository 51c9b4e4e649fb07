package app.notify;

import android.content.Intent;

import app.finance.PageLocation;

import app.util.n1_2;

import kh.u_2;

import qh.d1_2;
import qh.p0_2;
import qh.u0_2;

public abstract class DreamIntentHandler {

    public static final d1_2 dreamState = u0_2.b(null);
    public static final p0_2 dreamStates = new p0_2(dreamState);

    /**
     * A null intent, or one without dream_target, returns at once and leaves all state unchanged.
     */
    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String target = intent.getStringExtra("dream_target");
        if (target != null) {
            Object parsed;
            try {
                // An unknown target name is caught here instead of throwing, and any og.l_2 result
                // below becomes a null dream.
                parsed = DebtBurden.valueOf(target);
            } catch (Throwable t) {
                parsed = n1_2.a(t);
            }
            DebtBurden dream = parsed instanceof og.l_2 ? null : (DebtBurden) parsed;
            if (dream == DebtBurden.RISTOURNE) {
                RistourneReminderLoader loader = RistourneReminderLoader.INSTANCE;
                ScheduledReminder reminder = null;
                // A reminder is only published when both its id and its group are present.
                String reminderId = intent.getStringExtra("rr_id");
                // With rr_id or rr_group missing, no reminder is built, but dreamState is still
                // updated below.
                if (reminderId != null) {
                    String familyId = intent.getStringExtra("rr_group");
                    if (familyId != null) {
                        String name = intent.getStringExtra("rr_name");
                        if (name == null) {
                            name = "";
                        }
                        Object kindObject;
                        try {
                            String kindName = intent.getStringExtra("rr_kind");
                            // A missing rr_kind is looked up as an empty name, which always fails
                            // and falls back to REMINDER.
                            kindObject = PageLocation.valueOf(kindName == null ? "" : kindName);
                        } catch (Throwable t) {
                            kindObject = n1_2.a(t);
                        }
                        PageLocation kind = kindObject instanceof og.l_2 ? PageLocation.REMINDER : (PageLocation) kindObject;
                        String periodText = intent.getStringExtra("rr_period");
                        Integer monthsPeriod = periodText != null ? u_2.p(periodText) : null;
                        // An absent rr_period, or one u_2.p returns null for, gives a period of 1.
                        int period = monthsPeriod != null ? monthsPeriod : 1;
                        String payloadTemplate = intent.getStringExtra("rr_template");
                        if (payloadTemplate == null) {
                            payloadTemplate = "";
                        }
                        String atValue = intent.getStringExtra("rr_at");
                        Long parsedAt = atValue != null ? u_2.q(atValue) : null;
                        // An absent rr_at, or one u_2.q returns null for, gives 0.
                        long atEpochMs = parsedAt != null ? parsedAt : 0L;
                        reminder = new ScheduledReminder(reminderId, familyId, name, kind, period, payloadTemplate, atEpochMs);
                    }
                }
                if (reminder != null) {
                    // The reminder is stored before dreamState changes below.
                    RistourneReminderLoader.reminderState.k(null, reminder);
                }
            }
            // Runs for every target, including unknown names, which are published as null.
            dreamState.j(dream);
            // Removing the extra makes a second call with the same intent return early instead of
            // repeating this work.
            intent.removeExtra("dream_target");
        }
    }
}
