/*
 * Despite its name, a continuation for UserProfileRepository.saveUserProfile: it keeps a long, a
 * LinkedHashMap and a g_2 across suspensions and re-enters that function when resumed.
 */
package app.auth;

import java.util.LinkedHashMap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import ra.g_2;

public final class ForecastViewModel extends ContinuationImpl {
    public long J$0;
    public LinkedHashMap L$0;
    public g_2 L$1;
    public Object result;
    public int label;
    public final UserProfileRepository this$0;

    public ForecastViewModel(UserProfileRepository userProfileRepository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = userProfileRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters saveUserProfile with six null arguments and this object, returning its result
        // as is.
        return this.this$0.saveUserProfile(null, null, null, null, null, null, this);
    }
}
