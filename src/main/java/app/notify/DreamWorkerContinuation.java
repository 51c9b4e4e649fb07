/*
 * Holds a context, an iterator, a repository, a store, a session, worker references and several
 * counters as public fields, next to the DreamCheckWorker that owns it. When it is resumed, it
 * records the input, sets bit 31 of bits, and calls owner.doWork with itself as the only argument.
 */
package app.notify;

import android.content.Context;

import app.finance.Currency2;

import app.flow.PreferencesRepository;

import app.sync2.FinanceStore;

import com.talrara.gestionfinancesperso.data.notify.DreamCheckWorker;

import java.util.Iterator;

public final class DreamWorkerContinuation extends ug.c_2 {

    public final DreamCheckWorker owner;
    public Context context;
    public Iterator items;
    public PreferencesRepository repository;
    public FinanceStore store;
    public Currency2 session;
    public DreamCheckWorker.DreamCheckEntryPoint workerState;
    public DreamCheckWorker worker;
    public Object first;
    public Object second;
    public Object third;
    public Object flag;
    public Object input;
    public int total;
    public int count;
    public int limit;
    public int offset;
    public long startTime;
    public int bits;
    public int index;

    public DreamWorkerContinuation(DreamCheckWorker owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.input = input;
        // The OR sets only the sign bit and keeps the lower bits, so a bits value of 5 becomes
        // -2147483643.
        bits |= Integer.MIN_VALUE;
        return owner.doWork(this);
    }
}
