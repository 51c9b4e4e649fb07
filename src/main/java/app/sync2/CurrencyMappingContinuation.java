/*
 * Combines a list of CurrencyEntity rows with two codes into a Triple of the rows mapped through
 * EntityMappers.toCurrency, then the selected code, then the base code. invoke creates a new
 * instance with the same variant, copies the three arguments into its fields and runs
 * invokeSuspend immediately with Unit. No branch suspends, so the Triple is the direct return
 * value, and the two variants are identical.
 */
package app.sync2;

import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity;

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

public final class CurrencyMappingContinuation extends SuspendLambda implements Function4 {
    public List currencies;
    public String selectedCode;
    public String baseCode;
    public final int variant;

    /**
     * variant picks the branch; every instance built by invoke passes arity 4.
     */
    public CurrencyMappingContinuation(int arity, int variant, Continuation completion) {
        super(arity, completion);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3) {
        int currentVariant = variant;
        List list = (List) o;
        // Both codes are cast to String, so either may be null and is passed through to the Triple
        // as is.
        String s = (String) o1;
        String s1 = (String) o2;
        Continuation completion = (Continuation) o3;
        switch (currentVariant) {
            case 0:
                {
                    // Each call gets its own instance, so concurrent calls never share the stored
                    // codes.
                    CurrencyMappingContinuation continuation = new CurrencyMappingContinuation(4, 0, completion);
                    continuation.currencies = list;
                    continuation.selectedCode = s;
                    continuation.baseCode = s1;
                    return continuation.invokeSuspend(Unit.INSTANCE);
                }
            default:
                {
                    CurrencyMappingContinuation continuation = new CurrencyMappingContinuation(4, 1, completion);
                    continuation.currencies = list;
                    continuation.selectedCode = s;
                    continuation.baseCode = s1;
                    return continuation.invokeSuspend(Unit.INSTANCE);
                }
        }
    }

    @Override
    public final Object invokeSuspend(Object o) {
        switch (variant) {
            case 0:
                {
                    Iterable currencies = this.currencies;
                    String selectedCode = this.selectedCode;
                    String baseCode = this.baseCode;
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // The delivered result is checked by ResultUtils.throwOnFailure before the
                    // list is built.
                    ResultUtils.throwOnFailure(o);
                    // The list is presized to the collection's size, or 10 when the iterable is
                    // not a collection. An element that is not a CurrencyEntity throws
                    // ClassCastException.
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(currencies, 10));
                    for (CurrencyEntity entity : (Iterable<CurrencyEntity>) currencies) {
                        list.add(EntityMappers.toCurrency(entity));
                    }
                    // The order is mapped list, selected code, base code, unlike the category
                    // variant where the list comes last.
                    return new Triple(list, selectedCode, baseCode);
                }
            default:
                {
                    Iterable currencies = this.currencies;
                    String selectedCode = this.selectedCode;
                    String baseCode = this.baseCode;
                    CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                    ResultUtils.throwOnFailure(o);
                    ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(currencies, 10));
                    for (CurrencyEntity entity : (Iterable<CurrencyEntity>) currencies) {
                        list.add(EntityMappers.toCurrency(entity));
                    }
                    return new Triple(list, selectedCode, baseCode);
                }
        }
    }
}
