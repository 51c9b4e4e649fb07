/*
 * Continuation for FinanceSyncRepository.parseDreams. It keeps JSON objects and an array, two
 * sets, two plain objects, an Iterator, an EvdaliaGroup, three ints and a long across suspensions,
 * so the function can continue where it stopped.
 */
package app.auth;

import java.util.Iterator;
import java.util.Set;

import app.finance.EvdaliaGroup;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ParseDreamsContinuation extends ContinuationImpl {
    public JSONObject L$0;
    public Set L$1;
    public JSONArray L$2;
    public Set L$3;
    public Object L$4;
    public Object L$5;
    public JSONObject L$6;
    public Iterator L$7;
    public EvdaliaGroup L$8;
    public int I$0;
    public int I$1;
    public int I$2;
    public long J$0;
    public Object result;
    public int label;
    public final FinanceSyncRepository this$0;

    public ParseDreamsContinuation(FinanceSyncRepository financeSyncRepository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = financeSyncRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit on label tells parseDreams it is being resumed with this object.
        this.label |= Integer.MIN_VALUE;
        // Re-enters parseDreams with a null argument and returns its result, a suspension marker
        // included, unchanged.
        return this.this$0.parseDreams(null, this);
    }
}
