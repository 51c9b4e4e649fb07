/*
 * Continuation for EvdaliaRepository.syncMembers. It keeps the group and user ids, a code, the
 * group as entity and model, and the member list across suspensions, plus an iterator with index
 * and count for walking members, pairing a local EvdaliaMemberEntity with a RemoteMember.
 * invokeSuspend re-enters syncMembers with itself.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity;

import java.util.Iterator;
import java.util.List;

import app.finance.EvdaliaGroup;
import app.evdalia.RemoteMember;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EvdaliaMembersStateMachine extends ContinuationImpl {
    /**
     * Iterator, index and count together record the walk position, so it can resume after each
     * suspension.
     */
    public Iterator iterator;
    public EvdaliaMemberEntity currentMember;
    public int index;
    public int count;
    public Object result;
    public int label;
    public String groupId;
    public String userId;
    public String code;
    public EvdaliaGroupEntity groupEntity;
    public EvdaliaGroup group;
    public List members;
    public EvdaliaMemberEntity localMember;
    public RemoteMember remoteMember;
    public String memberId;
    public final EvdaliaRepository repository;

    public EvdaliaMembersStateMachine(EvdaliaRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.syncMembers(null, null, null, this);
    }
}
