/*
 * Resumable frame for EvdaliaRepository.syncGroup, whose fields hold a group and its name, a
 * member list, an iterator with count and index, the current member, and size and total ints.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity;

import java.util.Iterator;
import java.util.List;

/**
 * État de reprise de la coroutine syncGroup.
 */
public final class EvdaliaMemberListResume extends ug.c_2 {

    public int label;
    public Object result;

    public final EvdaliaRepository repository;

    // Variables d'état conservées durant la exécution
    public EvdaliaGroupEntity group;
    public String groupName;
    public List members;
    public Iterator iterator;
    public int count;
    public int index;
    public EvdaliaMemberEntity member;
    public int size;
    public int total;

    public EvdaliaMemberListResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The return value of syncGroup is handed back unchanged, and because repository is final,
        // every resume targets the same instance.
        return this.repository.syncGroup(null, null, this);
    }
}
