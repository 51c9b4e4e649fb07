/*
 * Suspension frame for the repository's updateMemberSettings, which takes six values plus the
 * continuation.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GroupMembersContinuation extends ContinuationImpl {
    /**
     * Receives the value the paused call resumed with.
     */
    public Object syncGroupMembers;
    public int label;
    public String inviteUser;
    public String otherText;
    public Integer number;
    public EvdaliaGroupEntity group;
    public EvdaliaMemberEntity member;
    public EvdaliaMemberEntity otherMember;
    public int position;
    public boolean firstFlag;
    public boolean secondFlag;
    public final EvdaliaRepository owner;

    public GroupMembersContinuation(EvdaliaRepository evdaliaRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = evdaliaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.syncGroupMembers = obj;
        this.label = Integer.MIN_VALUE | this.label;
        // Re-entry passes null, null, 0, null, false, false, so every input the resumed step
        // reads, including the strings, the number, the group and member entities and the two
        // flags, has to be taken from this frame.
        return this.owner.updateMemberSettings(null, null, 0, null, false, false, this);
    }
}
