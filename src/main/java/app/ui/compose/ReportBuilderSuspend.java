/*
 * Implements a six-argument suspend function that gathers a Catalog, a List, a Set, an int and a
 * String into a new TrackBundle. invoke creates a fresh instance per call, copies the five
 * arguments into its fields and runs invokeSuspend at once. invokeSuspend returns the bundle
 * itself rather than COROUTINE_SUSPENDED.
 */
package app.ui.compose;

import app.finance.Catalog;
import ch.Function6;
import app.util.n1_2;
import java.util.List;
import java.util.Set;
import og.Unit;
import coroutine.context.Continuation;
import tg.CoroutineSingletons;
import ug.SuspendLambda;

public final class ReportBuilderSuspend extends SuspendLambda implements Function6 {
    public Catalog account;
    public int count;
    public List items;
    public Set tags;
    public String title;

    public ReportBuilderSuspend(Continuation continuation) {
        super(6, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        // A new instance per call keeps the fields of separate calls apart. The sixth argument
        // must be the Continuation, or the cast fails.
        ReportBuilderSuspend reportBuilderSuspend = new ReportBuilderSuspend((Continuation) obj6);
        reportBuilderSuspend.account = (Catalog) obj;
        reportBuilderSuspend.items = (List) obj2;
        reportBuilderSuspend.tags = (Set) obj3;
        // Any Number is accepted and narrowed with intValue, so a Long of 2^32 + 3 yields 3.
        reportBuilderSuspend.count = ((Number) obj4).intValue();
        reportBuilderSuspend.title = (String) obj5;
        return reportBuilderSuspend.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Catalog catalog = this.account;
        List list = (List) this.items;
        Set set = (Set) this.tags;
        int count = this.count;
        String title = this.title;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // n1_2.b receives the resume value before the bundle is built; if it throws, no
        // TrackBundle is created.
        n1_2.b(obj);
        return new TrackBundle(catalog, list, set, count, title);
    }
}
