/*
 * Continuation for EvdaliaRepository.addMember. It keeps the group id, the member's name and
 * contact value, the new member id and its EvdaliaMemberEntity across suspensions, and
 * invokeSuspend re-enters addMember with itself.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EvdaliaMemberStateMachine extends ContinuationImpl {
    public String groupId;
    public String memberName;
    public String contactValue;
    public String memberId;
    public EvdaliaMemberEntity member;
    /**
     * A counter saved with the member data so it survives a suspension.
     */
    public int count;
    public Object result;
    public int label;
    public final EvdaliaRepository repository;

    public EvdaliaMemberStateMachine(EvdaliaRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.addMember(null, null, this);
    }
}
