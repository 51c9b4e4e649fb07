/*
 * Extends ug.c_2 with fields that record the progress of ContributionViewModel.saveContribution.
 * When invokeSuspend runs, it stores the incoming value, flags resumeState and calls
 * saveContribution again, passing itself as the last argument.
 */
package app.ui;

import app.finance.BudgetLine;
import app.finance.Category;
import app.finance.Commitment;
import app.finance.EvdaliaGroup;

public final class PagedLoadContinuation extends ug.c_2 {
    public final ContributionViewModel owner;
    public Object result;
    public int resumeState;
    public long timestamp;
    public long startTime;
    public long endTime;
    public String token;
    public String email;
    public String name;
    public Category profile;
    public BudgetLine wallet;
    public Commitment settings;
    public EvdaliaGroup account;
    public int retryCount;

    public PagedLoadContinuation(ContributionViewModel owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // -2147483648 is bit 31, so a resumeState of 1 becomes -2147483647; the lower bits are
        // kept.
        resumeState |= -2147483648;
        return owner.saveContribution(null, 0L, 0L, 0L, null, null, this);
    }
}
