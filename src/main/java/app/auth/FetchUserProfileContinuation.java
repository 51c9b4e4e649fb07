/*
 * Continuation that resumes UserProfileRepository.fetchUserProfile, saving one d_2 value in L$0
 * between suspensions and the resumed value in result.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import r9.d_2;

public final class FetchUserProfileContinuation extends ContinuationImpl {
    public d_2 L$0;
    public Object result;
    public int label;
    public final UserProfileRepository this$0;

    public FetchUserProfileContinuation(UserProfileRepository userProfileRepository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = userProfileRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // OR-ing Integer.MIN_VALUE into label signals that fetchUserProfile is resumed, not
        // started.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchUserProfile(this);
    }
}
