/*
 * Continuation for EvdaliaRepository.createGroup. It keeps the group's name, description, currency
 * code, contact, amount, the created EvdaliaGroupEntity and its ids across suspensions, and
 * invokeSuspend re-enters createGroup with itself.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;

import app.finance.MemberContact;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EvdaliaGroupStateMachine extends ContinuationImpl {
    public Object pendingValue;
    /**
     * Member position and count, kept so a walk over members can resume where it stopped.
     */
    public int memberIndex;
    public int memberCount;
    public int frequency;
    public int retry;
    public Object result;
    public int label;
    public String name;
    public String description;
    public String currencyCode;
    public MemberContact contact;
    /**
     * An Integer rather than an int, so it can hold null.
     */
    public Integer amount;
    public EvdaliaGroupEntity group;
    public String groupId;
    public String ownerId;
    public String ownerName;
    public final EvdaliaRepository repository;

    public EvdaliaGroupStateMachine(EvdaliaRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.createGroup(null, null, null, 0, null, null, this);
    }
}
