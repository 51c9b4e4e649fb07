/*
 * Combines three values (a list, a count and a list of CategoryEntity rows) into a Triple whose
 * third element holds the rows mapped through EntityMappers.toCategory. invoke is the
 * four-argument entry point: it builds a fresh instance with the same variant, stores the
 * arguments in its fields and runs invokeSuspend at once with Unit. invokeSuspend never suspends,
 * so the Triple is returned directly, and both variants do the same work.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

import app.core.EntityMappers;
import app.util.ResultUtils;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;

public final class CategoryMappingContinuation extends SuspendLambda implements Function4 {
    public List items;
    public int count;
    public List categories;
    public final int variant;

    /**
     * arity goes to SuspendLambda and is 4 for every instance built here; variant selects the
     * branch in invoke and invokeSuspend.
     */
    public CategoryMappingContinuation(int arity, int variant, Continuation completion) {
        super(arity, completion);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3) {
        int currentVariant = variant;
        List list = (List) o;
        // Any Number is accepted, and intValue narrows it, so a Long outside int range wraps.
        int intValue = ((Number) o1).intValue();
        List list1 = (List) o2;
        Continuation completion = (Continuation) o3;
        switch (currentVariant) {
            case 0:
                {
                    // A fresh instance per call keeps one call's arguments from overwriting
                    // another's.
                    CategoryMappingContinuation continuation = new CategoryMappingContinuation(4, 0, completion);
                    continuation.items = list;
                    continuation.count = intValue;
                    continuation.categories = list1;
                    return continuation.invokeSuspend(Unit.INSTANCE);
                }
            default:
                {
                    CategoryMappingContinuation continuation = new CategoryMappingContinuation(4, 1, completion);
                    continuation.items = list;
                    continuation.count = intValue;
                    continuation.categories = list1;
                    return continuation.invokeSuspend(Unit.INSTANCE);
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object o) {
        switch (variant) {
            case 0:
                {
                    List items = this.items;
                    int count = this.count;
                    Iterable categories = this.categories;
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // The incoming result goes through ResultUtils.throwOnFailure before any
                    // mapping starts.
                    ResultUtils.throwOnFailure(o);
                    Integer integer = new Integer(count);
                    // collectionSizeOrDefault presizes the list to a collection's size, or 10 for
                    // other iterables. Each element must be a CategoryEntity, or the cast throws
                    // ClassCastException.
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));
                    for (CategoryEntity entity : (Iterable<CategoryEntity>) categories) {
                        list.add(EntityMappers.toCategory(entity));
                    }
                    // The count is boxed into an Integer; the mapped list keeps the source order.
                    return new Triple(items, integer, list);
                }
            default:
                {
                    List items = this.items;
                    int count = this.count;
                    Iterable categories = this.categories;
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultUtils.throwOnFailure(o);
                    Integer integer = new Integer(count);
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));
                    for (CategoryEntity entity : (Iterable<CategoryEntity>) categories) {
                        list.add(EntityMappers.toCategory(entity));
                    }
                    return new Triple(items, integer, list);
                }
        }
    }
}
