package app.budget3;

import java.util.Iterator;

/** Synthetic state holder for {@code CommitmentYearRepair.repairCommitmentDates}. */
public final class IteratorContinuation2 extends ug.c_2 {

    /** Declaring instance captured for the synthetic continuation state. */
    public final CommitmentYearRepair owner;

    public Object result;
    public int label;
    public int index;
    public Iterator it;

    public IteratorContinuation2(CommitmentYearRepair owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object r) {
        this.result = r;
        // Setting the sign bit marks a resume, so repairCommitmentDates can tell it from a first
        // call; the low bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return owner.repairCommitmentDates(this);
    }
}
