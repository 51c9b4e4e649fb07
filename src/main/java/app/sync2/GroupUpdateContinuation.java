/*
 * Suspension frame for the repository's syncRecurringCommitment; invokeSuspend stores the resumed
 * value and calls syncRecurringCommitment(null, null, this), so the text, plan, both group
 * entities and the int it works with are held here.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;

import app.finance.EvdaliaPlan;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GroupUpdateContinuation extends ContinuationImpl {
    public String text;
    public EvdaliaPlan plan;
    public EvdaliaGroupEntity group;
    public EvdaliaGroupEntity updatedGroup;
    public int intValue;
    public Object syncRecurringCommitment;
    public int label;
    public final EvdaliaRepository owner;

    public GroupUpdateContinuation(EvdaliaRepository evdaliaRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = evdaliaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.syncRecurringCommitment = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.syncRecurringCommitment(null, null, this);
    }
}
