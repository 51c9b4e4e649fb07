/*
 * Resumable frame for EvdaliaRepository.renameMember, holding a group, a code, a member, a group
 * name, an email and a role between suspensions.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity;
import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi;

import org.json.JSONException;

public final class GroupInviteResume extends ug.c_2 {

    public Object result;
    public int label;
    public EvdaliaGroupEntity group;
    public String code;
    public EvdaliaMemberEntity member;
    public String groupName;
    public String email;
    public String role;

    public final EvdaliaRepository repository;

    public GroupInviteResume(EvdaliaRepository repository, ug.c_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) throws EvdaliaFunctionsApi.ApiException, JSONException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.repository.renameMember(null, null, null, this);
    }
}
