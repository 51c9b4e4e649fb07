/*
 * Resumable frame for EvdaliaRepository.saveGroupSettings, holding a name and two MemberContact
 * slots, fromMember and toMember, across suspensions.
 */
package app.sync2;

import app.finance.MemberContact;

public final class MemberTransferResume extends ug.c_2 {

    public Object result;
    public int label;
    public String name;
    public MemberContact fromMember;
    public MemberContact toMember;

    public final EvdaliaRepository repository;

    public MemberTransferResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls saveGroupSettings again with this frame and passes back whatever it returns.
        return this.repository.saveGroupSettings(null, null, null, this);
    }
}
