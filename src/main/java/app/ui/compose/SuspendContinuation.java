/*
 * Holds the locals of AdvisorSession.buildSnapshot between suspensions and resumes that method.
 * invokeSuspend records the value it is resumed with and sets the top bit of continuationState. It
 * then calls buildSnapshot again, with null as the second argument and this object as the last.
 */
package app.ui.compose;

import java.util.List;
import java.util.Set;

import app.finance.AccountSummary;
import app.finance.BudgetOverview;
import app.finance.DebtOverview;
import app.finance.FinanceProfile;
import app.finance.GoalProgress;
import app.finance.IncomeSummary;
import app.finance.SavingsPlan;
import coroutines.ContinuationImpl;
import planning.AdvisorContext;
import planning.AdvisorReport;

public final class SuspendContinuation extends ContinuationImpl {
    // Values kept across suspension points of AdvisorSession.buildSnapshot.
    public Object objectSlot0;
    public List listSlot0;
    public List listSlot1;
    public Set setSlot;
    public Object objectSlot1;
    public DebtOverview debtOverview;
    public GoalProgress goalProgress;
    public List listSlot2;
    public AdvisorReport report;
    public long longSlot0;
    public long longSlot1;
    public long longSlot2;
    public long longSlot3;
    public long longSlot4;
    public long longSlot5;
    public long longSlot6;
    public long longSlot7;
    public long longSlot8;
    public long longSlot9;
    public long longSlot10;
    public int intSlot0;
    public int intSlot1;
    public Object resumeValue;
    public int continuationState;
    public SnapshotRequest request;
    public FinanceProfile profile;
    public AccountSummary accountSummary;
    public BudgetOverview budgetOverview;
    public SavingsPlan savingsPlan;
    public List listSlot3;
    public IncomeSummary incomeSummary;
    public Object objectSlot2;
    public AdvisorContext context;
    /**
     * The session whose buildSnapshot is re-entered; it is set once, in the constructor.
     */
    public final AdvisorSession owner;

    public SuspendContinuation(AdvisorSession advisorSession, ContinuationImpl continuation) {
        // Passes the caller's continuation up to ContinuationImpl.
        super(continuation);
        this.owner = advisorSession;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        // OR with Integer.MIN_VALUE sets only bit 31, so a stored state of 3 becomes 0x80000003
        // while its lower bits still read 3.
        this.continuationState |= Integer.MIN_VALUE;
        // Whatever buildSnapshot returns goes straight back to the caller of invokeSuspend.
        return AdvisorSession.buildSnapshot(this.owner, null, this);
    }
}
