/*
 * Resumable frame for EvdaliaRepository.swapMemberOrder, holding a group, an EvdaliaGroup named
 * stream, two member entities (member and invitee), a group name, an email and a code.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity;

import app.finance.EvdaliaGroup;

public final class MemberInviteResume extends ug.c_2 {

    public Object result;
    public int label;
    public EvdaliaGroupEntity group;
    public EvdaliaGroup stream;
    public EvdaliaMemberEntity member;
    public Object extra;
    public String groupName;
    public String email;
    public String code;
    public EvdaliaMemberEntity invitee;

    public final EvdaliaRepository repository;

    public MemberInviteResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resume value is stored in extra rather than in result, so extra is the field to read
        // it from.
        this.extra = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.swapMemberOrder(null, null, null, this);
    }
}
