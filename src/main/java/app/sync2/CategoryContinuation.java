/*
 * Suspension frame for FinanceStore.categoryGroup, whose only parameter is the continuation;
 * invokeSuspend stores the resumed value and calls categoryGroup(this) again, and the group, DAO
 * and four strings are the values this frame can carry across the pause.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity;

import app.dao.CategoryDao;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CategoryContinuation extends ContinuationImpl {
    public CategoryGroupEntity categoryGroup;
    public CategoryDao categoryDao;
    public String firstText;
    public String secondText;
    public String thirdText;
    public String fourthText;
    public Object categoryGroupResult;
    public int label;
    public final FinanceStore owner;

    public CategoryContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.categoryGroupResult = obj;
        // Sets the sign bit to mark re-entry, and the step in the low bits stays unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.categoryGroup(this);
    }
}
