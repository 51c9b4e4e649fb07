/*
 * Holds the suspended state of ContributionViewModel.checkProRequired and re-enters it when
 * resumed.
 */
package app.ui;

/** Continuation state for ContributionViewModel.checkProRequired. */
public final class LoadContinuation extends ug.c_2 {

    public boolean started;
    public app.finance.Access owner;
    public Object result;
    public int resultBits;
    public final ContributionViewModel repository;

    public LoadContinuation(ContributionViewModel repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing with Integer.MIN_VALUE sets only the sign bit, e.g. 0 becomes 0x80000000, and
        // keeps the lower bits as they were.
        this.resultBits |= Integer.MIN_VALUE;
        return ContributionViewModel.checkProRequired(this.repository, false, this);
    }
}
