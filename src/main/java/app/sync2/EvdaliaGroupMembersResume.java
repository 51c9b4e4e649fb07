/*
 * Resumable frame for EvdaliaRepository.buildSchedule, with fields for a group, a member list, an
 * iterator with index and count, a Frequency record, a group id, a group name and a member map.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;

import app.finance.Frequency;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * État de reprise de la coroutine buildSchedule.
 */
public final class EvdaliaGroupMembersResume extends ug.c_2 {

    public int label;
    public Object result;

    // Variables d'état conservées
    public EvdaliaGroupEntity group;
    public List members;
    /**
     * iterator, index and count are plain object fields, so their values survive from one
     * invokeSuspend call to the next.
     */
    public Iterator iterator;
    public int index;
    public int count;
    public Frequency memberRecord;
    public Long groupId;
    public String groupName;
    public Map memberMap;

    public final EvdaliaRepository repository;

    public EvdaliaGroupMembersResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.buildSchedule(null, this);
    }
}
