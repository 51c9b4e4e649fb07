/*
 * Declares nothing of its own; it only joins Briefing, the two worker-nested interfaces and three
 * others into one abstract supertype.
 */
package app.di;

import com.talrara.gestionfinancesperso.data.notify.DailyEntryReminderWorker;
import com.talrara.gestionfinancesperso.data.notify.DreamCheckWorker;

public abstract class Quota implements Briefing, DailyEntryReminderWorker.ReminderEntryPoint, DreamCheckWorker.DreamCheckEntryPoint, yf.c_2, yf.g_2, ag.a_2 {
}
