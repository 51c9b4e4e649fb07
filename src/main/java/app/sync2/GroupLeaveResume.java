/*
 * Resumable frame for EvdaliaRepository.pushGroupSettings, with one MemberContact slot named
 * group.
 */
package app.sync2;

import app.finance.MemberContact;

public final class GroupLeaveResume extends ug.c_2 {

    public Object result;
    public int label;
    public MemberContact group;

    public final EvdaliaRepository repository;

    public GroupLeaveResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls pushGroupSettings again with this frame and returns whatever it returns.
        return this.repository.pushGroupSettings(null, null, this);
    }
}
