/*
 * Holds iteration state beside a CreditViewModel: two collections, an iterator, an index, a step,
 * a count and an offset. When it is resumed, it records the result, sets bit 31 of bits, and calls
 * CreditViewModel.computeAverageSavings again with zeros and itself.
 */
package app.wealth;

import java.util.Collection;
import java.util.Iterator;

public final class ListContinuation extends ug.c_2 {

    public final CreditViewModel owner;
    public int bits;
    public Object result;
    public int index;
    public int step;
    public Collection items;
    public Iterator iterator;
    public int count;
    public int offset;
    public Collection extra;

    public ListContinuation(CreditViewModel owner, ug.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        bits |= Integer.MIN_VALUE;
        return CreditViewModel.computeAverageSavings(owner, 0, 0, this);
    }
}
