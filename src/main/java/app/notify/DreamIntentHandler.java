/*
 * Reads the dream_target extra of an incoming Intent, parses it as a DreamIntentType, and
 * publishes it on a shared state flow that readers see through the read-only dreamStates view. For
 * the RISTOURNE target it also builds a ScheduledReminder from the rr_ extras and offers it to
 * RistourneReminderLoader's pending-reminder slot before the dream is published. A null Intent, or
 * one without dream_target, changes nothing.
 */
package app.notify;

import android.content.Intent;

import app.finance.PageLocation;

import kotlin.ResultKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import navigation.DreamIntentType;

public abstract class DreamIntentHandler {

    /**
     * Starts as null, and each setValue replaces the previous value, so only the most recently
     * handled dream is held.
     */
    public static final MutableStateFlow<DreamIntentType> dreamState = StateFlowKt.MutableStateFlow(null);
    public static final StateFlow<DreamIntentType> dreamStates = FlowKt.asStateFlow(dreamState);

    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String target = intent.getStringExtra("dream_target");
        // The reminder fields and the state update below all sit inside this check, so an Intent
        // that carries only rr_ extras is ignored.
        if (target != null) {
            Object parsed;
            try {
                // An unknown target name is caught here instead of throwing, and any failed result
                // below becomes a null dream.
                parsed = DreamIntentType.valueOf(target);
            } catch (Throwable t) {
                parsed = ResultKt.createFailure(t);
            }
            DreamIntentType dream = parsed instanceof kotlin.Result.Failure ? null : (DreamIntentType) parsed;
            if (dream == DreamIntentType.RISTOURNE) {
                ScheduledReminder reminder = null;
                // A reminder is only published when both its id and its group are present.
                String reminderId = intent.getStringExtra("rr_id");
                if (reminderId != null) {
                    String familyId = intent.getStringExtra("rr_group");
                    if (familyId != null) {
                        // rr_name and rr_template fall back to the empty string, so the reminder
                        // never holds null text.
                        String name = intent.getStringExtra("rr_name");
                        if (name == null) {
                            name = "";
                        }
                        Object kindObject;
                        try {
                            String kindName = intent.getStringExtra("rr_kind");
                            kindObject = PageLocation.valueOf(kindName == null ? "" : kindName);
                        } catch (Throwable t) {
                            kindObject = ResultKt.createFailure(t);
                        }
                        // A missing rr_kind is looked up as "" and fails like an unknown name, so
                        // both cases give PageLocation.REMINDER.
                        PageLocation kind = kindObject instanceof kotlin.Result.Failure ? PageLocation.REMINDER : (PageLocation) kindObject;
                        String periodText = intent.getStringExtra("rr_period");
                        // No range check follows: "3" gives 3, "0" gives 0 and "-2" gives -2,
                        // while "three" makes toIntOrNull return null.
                        Integer monthsPeriod = periodText != null ? StringsKt.toIntOrNull(periodText) : null;
                        // An absent rr_period, or one toIntOrNull returns null for, gives a period of 1.
                        int period = monthsPeriod != null ? monthsPeriod : 1;
                        String payloadTemplate = intent.getStringExtra("rr_template");
                        if (payloadTemplate == null) {
                            payloadTemplate = "";
                        }
                        String atValue = intent.getStringExtra("rr_at");
                        Long parsedAt = atValue != null ? StringsKt.toLongOrNull(atValue) : null;
                        // An absent rr_at, or one toLongOrNull returns null for, gives 0.
                        long atEpochMs = parsedAt != null ? parsedAt : 0L;
                        reminder = new ScheduledReminder(reminderId, familyId, name, kind, period, payloadTemplate, atEpochMs);
                    }
                }
                if (reminder != null) {
                    // compareAndSet is given null as the expected value, so a reminder that is
                    // already pending is kept and this one is not stored.
                    RistourneReminderLoader.INSTANCE.getPendingReminder().compareAndSet(null, reminder);
                }
            }
            // This runs for every non-null target, parsed or not, so an unknown name replaces any
            // earlier dream with null.
            dreamState.setValue(dream);
            // Once the extra is removed, handling the same Intent again stops at the null check on
            // target.
            intent.removeExtra("dream_target");
        }
    }
}
