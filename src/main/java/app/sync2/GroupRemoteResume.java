/*
 * Resumable frame for EvdaliaRepository.refreshGroupCode, holding a remote id string and an
 * EvdaliaGroupEntity between suspensions.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;
import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi;

import org.json.JSONException;

public final class GroupRemoteResume extends ug.c_2 {

    public Object result;
    public int label;
    public String remoteId;
    public EvdaliaGroupEntity group;

    public final EvdaliaRepository repository;

    public GroupRemoteResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) throws EvdaliaFunctionsApi.ApiException, JSONException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.refreshGroupCode(null, this);
    }
}
