/*
 * Resumable frame for EvdaliaRepository.assignPayoutPeriods, carrying a group and its name, a
 * member map, an iterator with its index, the current member, and count, size and total ints.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity;

import java.util.Iterator;
import java.util.Map;

/**
 * État de reprise de la coroutine assignPayoutPeriods.
 */
public final class EvdaliaMemberResume extends ug.c_2 {

    public int label;
    public Object result;

    // Variables d'état conservées
    public EvdaliaGroupEntity group;
    public int count;
    public Map memberMap;
    public String groupName;
    public Iterator iterator;
    public int index;
    public EvdaliaMemberEntity member;
    public int size;
    public int total;

    public final EvdaliaRepository repository;

    public EvdaliaMemberResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added, so label 3 becomes -2147483645 and the state number stays
        // readable in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.repository.assignPayoutPeriods(null, this);
    }
}
