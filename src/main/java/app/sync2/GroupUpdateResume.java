/*
 * Resumable frame for the static EvdaliaRepository.syncGroupSnapshot, holding a currency, a name,
 * a RemoteSnapshot and a group; the repository travels as the first argument of the call.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;

import app.evdalia.RemoteSnapshot;

public final class GroupUpdateResume extends ug.c_2 {

    public Object result;
    public int label;
    public String currency;
    public Object result2;
    public String name;
    public RemoteSnapshot settings;
    public EvdaliaGroupEntity group;

    public final EvdaliaRepository repository;

    public GroupUpdateResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // The resume value lands in result2, not in result, so code that reads it must use
        // result2.
        this.result2 = result;
        this.label |= Integer.MIN_VALUE;
        return EvdaliaRepository.syncGroupSnapshot(this.repository, null, null, null, this);
    }
}
