/*
 * Suspension frame for the repository's createGroup; it keeps the user, the remote response, the
 * group entity and other values alive while createGroup waits.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity;
import com.talrara.gestionfinancesperso.data.remote.EvdaliaFunctionsApi;

import org.json.JSONException;

import app.evdalia.RemoteGroup;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GroupSyncContinuation2 extends ContinuationImpl {
    public int label;
    public String user;
    public RemoteGroup apiResponse;
    public String secondText;
    public String thirdText;
    public EvdaliaGroupEntity group;
    public int intValue;
    public long longValue;
    public Object createGroup;
    public final EvdaliaRepository owner;

    public GroupSyncContinuation2(EvdaliaRepository evdaliaRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = evdaliaRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws EvdaliaFunctionsApi.ApiException, JSONException {
        this.createGroup = obj;
        this.label = Integer.MIN_VALUE | this.label;
        // Re-entry passes 0 and three nulls, so the real inputs must already be in the fields.
        return this.owner.createGroup(0, null, null, null, this);
    }
}
