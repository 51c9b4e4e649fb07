/*
 * Resumable frame for EvdaliaRepository.syncRecurringCommitment, holding a name string and an
 * EvdaliaGroupEntity slot across suspensions.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;

public final class GroupLookupResume extends ug.c_2 {

    public Object result;
    public int label;
    public String name;
    public EvdaliaGroupEntity group;

    public final EvdaliaRepository repository;

    public GroupLookupResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set and the low bits are kept, so label 2 becomes -2147483646 before
        // syncRecurringCommitment runs again.
        this.label |= Integer.MIN_VALUE;
        return this.repository.syncRecurringCommitment(null, this);
    }
}
