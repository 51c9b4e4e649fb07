/*
 * Keeps the saved locals of a suspended computeWindfallAdvice call in its L$, I$, result and label
 * fields. Each resumption sends control back into that function, with this object as the
 * continuation.
 */
package app.dashboard;

import java.util.List;
import java.util.Set;

import app.finance.Category;
import app.finance.Currency2;
import app.finance.MoneyTransaction;

import coroutines.ContinuationImpl;

/**
 * Suspend state of WindfallViewModel.computeWindfallAdvice.
 */
public final class EntriesLoadContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public int I$2;
    public Object result;
    public int label;
    public Set L$0;
    public Set L$1;
    public Currency2 L$2;
    public List L$3;
    public List L$4;
    public Object L$5;
    public Object L$6;
    public Category L$7;
    public MoneyTransaction L$8;
    public final WindfallViewModel this$0;

    public EntriesLoadContinuation(WindfallViewModel $receiver, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit while keeping the low bits of label, then re-enters
        // computeWindfallAdvice with null for both of its other arguments.
        this.label |= Integer.MIN_VALUE;
        return WindfallViewModel.computeWindfallAdvice(this.this$0, null, null, this);
    }
}
