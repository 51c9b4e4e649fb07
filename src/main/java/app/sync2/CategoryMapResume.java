/*
 * Resumable frame for FinanceStore.buildCategoryMap, with slots for a category list, a map and an
 * insertion-ordered LinkedHashMap that are kept across suspensions.
 */
package app.sync2;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CategoryMapResume extends ug.c_2 {

    public Object result;
    public int label;
    public List categories;
    public Map map;
    public LinkedHashMap linkedMap;

    public final FinanceStore store;

    public CategoryMapResume(FinanceStore store, ug.c_2 continuation) {
        super(continuation);
        this.store = store;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit leaves the low bits intact, so label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.store.buildCategoryMap(null, this);
    }
}
