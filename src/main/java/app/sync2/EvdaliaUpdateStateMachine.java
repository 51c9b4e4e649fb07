/*
 * Continuation for EvdaliaRepository.updateMember. It keeps the group and member ids, the new name
 * and contact, the previous name and contact, and the loaded EvdaliaMemberEntity across
 * suspensions, and invokeSuspend re-enters updateMember with itself.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EvdaliaUpdateStateMachine extends ContinuationImpl {
    public int label;
    public String groupId;
    public String memberId;
    public String name;
    public String contactValue;
    public String previousName;
    public String previousContact;
    public EvdaliaMemberEntity member;
    /**
     * A step counter kept apart from label, so it survives across resumptions.
     */
    public int step;
    public Object result;
    public final EvdaliaRepository repository;

    public EvdaliaUpdateStateMachine(EvdaliaRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.updateMember(null, null, null, this);
    }
}
