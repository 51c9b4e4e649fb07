/*
 * Continuation that re-enters FinanceSyncRepository.buildBackupJson when resumed. Its Set,
 * JSONArray, List and ArrayList fields keep that function's working values across suspensions, and
 * whatever the function returns, including a suspension marker, is handed straight back.
 */
package app.auth;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.json.JSONArray;

public final class BuildBackupContinuation extends ContinuationImpl {
    public Set L$0;
    public JSONArray L$1;
    public List L$2;
    public ArrayList L$3;
    public Object result;
    public int label;
    public final FinanceSyncRepository this$0;

    public BuildBackupContinuation(FinanceSyncRepository financeSyncRepository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = financeSyncRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit flags the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.buildBackupJson(this);
    }
}
