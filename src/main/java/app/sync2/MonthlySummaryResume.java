/*
 * Resumable frame for FinanceStore.addSplitTransaction, with strings for the note, title, name,
 * currency and labels, a NewSplitTransaction, a LedgerScope, collections with an iterator, and
 * long totals.
 */
package app.sync2;

import app.model.NewSplitTransaction;
import app.finance.LedgerScope;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class MonthlySummaryResume extends ug.c_2 {

    public Object result;
    public int label;
    public String note;
    public NewSplitTransaction summary;
    public LedgerScope budget;
    public String subtitle;
    public Collection grouped;
    public List items;
    public Iterator iterator;
    public String title;
    public String name;
    public String currency;
    public String periodLabel;
    public Collection entries;
    /**
     * totalIncome, totalExpense, startMillis, endMillis and balance are primitive longs, so they
     * hold 0 until they are written, and count and index are ints that also start at 0.
     */
    public long totalIncome;
    public long totalExpense;
    public long startMillis;
    public long endMillis;
    public long balance;
    public int count;
    public int index;

    public final FinanceStore store;

    public MonthlySummaryResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.store.addSplitTransaction(null, this);
    }
}
