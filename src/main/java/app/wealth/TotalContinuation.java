/*
 * Keeps an amount beside a CreditViewModel. When it is resumed, it records the result, sets bit 31
 * of bits, and calls CreditViewModel.estimateMonthlyCost again with null, zeros and itself.
 */
package app.wealth;

public final class TotalContinuation extends ug.c_2 {

    public final CreditViewModel owner;
    public int bits;
    public Object result;
    public long amount;

    public TotalContinuation(CreditViewModel owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        bits |= Integer.MIN_VALUE;
        return CreditViewModel.estimateMonthlyCost(owner, null, 0, 0, this);
    }
}
