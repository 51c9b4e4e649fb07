/*
 * Suspension frame for FinanceStore.period that holds the method's working state, such as a move,
 * a DAO, an account entity, a list and numbers, between its suspension points.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity;

import app.dao.MoneyAccountDao;
import app.model.DreamSavingsMove;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PeriodContinuation extends ContinuationImpl {
    public int label;
    public DreamSavingsMove move;
    public MoneyAccountDao accountDao;
    /**
     * Distinct from period, which is the field invokeSuspend writes the resumed value into.
     */
    public Object value;
    public MoneyAccountEntity account;
    public List items;
    public long firstLong;
    public long secondLong;
    public int intValue;
    public Object period;
    public final FinanceStore owner;

    public PeriodContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.period = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-entry passes null, so the move and the other inputs must already be in this frame.
        return this.owner.period(null, this);
    }
}
