/*
 * Holds a context, a repository, entry-point state, a finished flag and a step counter as public
 * fields for DailyEntryReminderWorker. When it is resumed, it records the result, sets bit 31 of
 * bits, and calls owner.doWork with itself.
 */
package app.notify;

import android.content.Context;

import app.flow.PreferencesRepository;

import com.talrara.gestionfinancesperso.data.notify.DailyEntryReminderWorker;

public final class ReminderWorkerContinuation extends ug.c_2 {

    public final DailyEntryReminderWorker owner;
    public Context context;
    public PreferencesRepository repository;
    public DailyEntryReminderWorker.ReminderEntryPoint state;
    public boolean finished;
    public int bits;
    public Object result;
    public int step;

    public ReminderWorkerContinuation(DailyEntryReminderWorker owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        bits |= Integer.MIN_VALUE;
        return owner.doWork(this);
    }
}
