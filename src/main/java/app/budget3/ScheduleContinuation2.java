/*
 * Keeps the state of LedgerService.buildMonthlySummary between suspensions. This covers a
 * Calendar, a cursor, a time range and step in milliseconds, a loop index and count, year, month
 * and day, a running total and balance, and maps by category, account, day and month plus a lookup
 * map. invokeSuspend stores the result, flags label and calls buildMonthlySummary again with this
 * object.
 */
package app.budget3;

import app.finance.BudgetLine;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Synthetic state holder for {@code LedgerService.buildMonthlySummary}. */
public final class ScheduleContinuation2 extends ug.c_2 {

    /** Declaring instance captured for the synthetic continuation state. */
    public final LedgerService owner;

    public Object result;
    public int label;
    public Calendar calendar;
    public Object cursor;
    public long endMs;
    public long stepMs;
    public List entries;
    public long startMs;
    public int index;
    public int count;
    public int year;
    public int month;
    public int day;
    public Object value;
    public BudgetLine profile;
    public Long limitMs;
    public Object outcome;
    public long totalMinor;
    public long balanceMinor;
    public Map byCategory;
    public Map byAccount;
    public Map byDay;
    public Map byMonth;
    public Map lookup;

    public ScheduleContinuation2(LedgerService owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object r) {
        this.result = r;
        this.label |= Integer.MIN_VALUE;
        return owner.buildMonthlySummary(0, 0, null, null, this);
    }
}
