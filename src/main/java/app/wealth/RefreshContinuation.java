/*
 * Records the resumed result and sets bit 31 of bits, then calls CreditViewModel.loadLoanParams
 * again with the owner and itself.
 */
package app.wealth;

public final class RefreshContinuation extends ug.c_2 {

    public final CreditViewModel owner;
    public int bits;
    public Object result;

    public RefreshContinuation(CreditViewModel owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        bits |= Integer.MIN_VALUE;
        return CreditViewModel.loadLoanParams(owner, this);
    }
}
