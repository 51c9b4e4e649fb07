/*
 * Acts as an eight-way combiner: a six-argument suspend function whose timezoneOffset picks one of
 * eight variants, each taking five values plus a Continuation and producing one state object.
 * invoke leaves the receiver untouched. It creates a new instance of the same variant on the given
 * continuation, parks the five values in the generic slots, and runs invokeSuspend at once.
 * invokeSuspend reads the same slots back and passes the result to throwOnFailure. It then builds
 * and returns the variant's object directly. Slot use must match between the two switches, since
 * each value is cast back to the type its variant stored.
 */
package app.ui.compose;

import app.dashboard.CoreSnapshot;
import app.dashboard.DashboardBundle;
import app.dashboard.Sheets;
import app.flow.UserProfile;
import app.settings.PrefsCore;
import app.ui.GroupSummaryData;
import app.util.ResultUtils;
import account.AccountForm;
import account.AccountUiState;
import account.Session;
import account.Status;
import java.util.List;
import java.util.Set;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;
import app.finance.AnnualDashboard;
import app.finance.Access;
import app.finance.Catalog;
import app.finance.CreditPortfolio;
import app.finance.IncomeReliability;
import app.finance.RistourneSummary;
import app.finance.EvdaliaGroup;

/** Each variant binds five combined values and builds the resulting state from them. */
public final class CaseContinuation extends SuspendLambda
        implements Function6 {

    /**
     * Generic slot reused per variant: it holds the leading List in every variant except 2, where
     * it holds the base DafUiState to copy.
     */
    public Object serialVersionUID;
    /**
     * The remaining four slots change type by variant. For example, second is a List in variant 0,
     * an Access in 2, a String in 5 and a UserProfile in the default. A value must therefore be
     * read back in invokeSuspend under the same case that stored it.
     */
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    /**
     * Variant selector fixed at construction; 0 to 6 pick their own cases, and any other value
     * takes the default account-state branch in both switches.
     */
    public final int timezoneOffset;

    /**
     * Creates a fresh instance per call instead of writing to this one, so the receiver stays
     * reusable. The returned object is whatever invokeSuspend builds.
     */
    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object p3, Object p4, Object p5) {
        // Parameter order does not follow slot order: the id goes to third, the catalog to fourth
        // and the second list to second. Case 0 of invokeSuspend reads them back from those same
        // slots.
        switch (this.timezoneOffset) { case 0: { List list = (List) p0; Long id = (Long) p1; Catalog catalog = (Catalog) p2;
                List others = (List) p3; Pair pair = (Pair) p4; Continuation continuation = (Continuation) p5;
                CaseContinuation next = new CaseContinuation(0, continuation);
                // The Pair is stored whole and only split when the Extras is built.
                next.serialVersionUID = list; next.third = id; next.fourth = catalog; next.second = others; next.fifth = pair;
                return next.invokeSuspend(Unit.INSTANCE); }
            case 1: { List list = (List) p0; List others = (List) p1; Set set = (Set) p2; List more = (List) p3;
                CreditPortfolio portfolio = (CreditPortfolio) p4; Continuation continuation = (Continuation) p5;
                CaseContinuation next = new CaseContinuation(1, continuation);
                next.serialVersionUID = list; next.second = others; next.third = (Set) set; next.fourth = more; next.fifth = portfolio;
                return next.invokeSuspend(Unit.INSTANCE); }
            case 2: { DafUiState state = (DafUiState) p0; Access access = (Access) p1; AcceleratorUi accelerator = (AcceleratorUi) p2;
                ReportUiState report = (ReportUiState) p3; IncomeReliability reliability = (IncomeReliability) p4;
                Continuation continuation = (Continuation) p5;
                CaseContinuation next = new CaseContinuation(2, continuation);
                next.serialVersionUID = state; next.second = access; next.third = accelerator; next.fourth = report; next.fifth = reliability;
                return next.invokeSuspend(Unit.INSTANCE); }
            // Variant 3 puts the CoreSnapshot in third and the Integer in fourth, while the list
            // at p2 takes the first slot.
            case 3: { CoreSnapshot snapshot = (CoreSnapshot) p0; Integer index = (Integer) p1; List list = (List) p2;
                Sheets sheets = (Sheets) p3; List others = (List) p4; Continuation continuation = (Continuation) p5;
                CaseContinuation next = new CaseContinuation(3, continuation);
                next.third = snapshot; next.fourth = index; next.serialVersionUID = list; next.fifth = sheets; next.second = others;
                return next.invokeSuspend(Unit.INSTANCE); }
            case 4: { AnnualDashboard dashboard = (AnnualDashboard) p0; List list = (List) p1; List others = (List) p2;
                List more = (List) p3; Set set = (Set) p4; Continuation continuation = (Continuation) p5;
                CaseContinuation next = new CaseContinuation(4, continuation);
                next.third = dashboard; next.serialVersionUID = list; next.second = others; next.fourth = more; next.fifth = (Set) set;
                return next.invokeSuspend(Unit.INSTANCE); }
            case 5: { List list = (List) p0; String text = (String) p1; String otherText = (String) p2;
                String thirdText = (String) p3; String lastText = (String) p4; Continuation continuation = (Continuation) p5;
                CaseContinuation next = new CaseContinuation(5, continuation);
                next.serialVersionUID = list; next.second = text; next.third = otherText; next.fourth = thirdText; next.fifth = lastText;
                return next.invokeSuspend(Unit.INSTANCE); }
            case 6: { EvdaliaGroup group = (EvdaliaGroup) p0; List list = (List) p1; List others = (List) p2;
                RistourneSummary summary = (RistourneSummary) p3; List more = (List) p4; Continuation continuation = (Continuation) p5;
                CaseContinuation next = new CaseContinuation(6, continuation);
                next.third = group; next.serialVersionUID = list; next.second = others; next.fourth = summary; next.fifth = more;
                return next.invokeSuspend(Unit.INSTANCE); }
            // Reached for any selector outside 0 to 6. Here p0 is the profile, stored in second,
            // and p1 is the list, stored in the first slot.
            default: { UserProfile profile = (UserProfile) p0; List list = (List) p1; AccountForm form = (AccountForm) p2;
                Status status = (Status) p3; Session session = (Session) p4; Continuation continuation = (Continuation) p5;
                // The new instance is created with 7, not with this selector; 7 still lands in the
                // default branch of invokeSuspend.
                CaseContinuation next = new CaseContinuation(7, continuation);
                next.second = profile; next.serialVersionUID = list; next.third = form; next.fourth = status; next.fifth = session;
                return next.invokeSuspend(Unit.INSTANCE); } }
    }

    /**
     * Each case reads its five slots, runs throwOnFailure on the incoming result before building
     * anything, and returns the built object without suspending.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.timezoneOffset) { case 0: {
                Object list = this.serialVersionUID; Long id = (Long) this.third;
                Catalog catalog = (Catalog) this.fourth; List others = (List) this.second;
                Pair pair = (Pair) this.fifth;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // The Pair must hold a Set first and a Long second, the shape SetLongLoader
                // returns; other element types throw ClassCastException here. With pair (s, 42L),
                // the Extras gets s as its set and 42L as its trailing Long.
                return new Extras((List) list, id, catalog, others, (Set) pair.getFirst(), (Long) pair.getSecond()); }
            case 1: {
                Object list = this.serialVersionUID; Object others = (List) this.second;
                Object set = (Set) this.third; Object more = (List) this.fourth;
                Object portfolio = (CreditPortfolio) this.fifth;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                return new Sources((List) list, (List) others, (Set) set, (List) more, (CreditPortfolio) portfolio); }
            case 2: {
                Object state = this.serialVersionUID; Object access = (Access) this.second;
                Object accelerator = (AcceleratorUi) this.third; Object report = (ReportUiState) this.fourth;
                Object reliability = (IncomeReliability) this.fifth;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // Builds the new state by passing the base state and the four combined values to
                // copy, together with a null and a fixed constant.
                return DafUiState.copy((DafUiState) state, (AcceleratorUi) accelerator, (ReportUiState) report,
                        (IncomeReliability) reliability, (Access) access, null, 2147164159); }
            case 3: {
                Object snapshot = this.third; Object index = (Integer) this.fourth;
                Object list = (List) this.serialVersionUID; Object sheets = (Sheets) this.fifth;
                Object others = (List) this.second;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // Variant 3 consumes a CoreSnapshot, which is the type variant 4 produces.
                return new DashboardBundle((CoreSnapshot) snapshot, (Integer) index, (List) list,
                        (Sheets) sheets, (List) others); }
            case 4: {
                Object dashboard = this.third; Object list = (List) this.serialVersionUID;
                Object others = (List) this.second; Object more = (List) this.fourth;
                Object set = (Set) this.fifth;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // The annual dashboard leads the constructor even though it was stored in third.
                return new CoreSnapshot((AnnualDashboard) dashboard, (List) list,
                        (List) others, (List) more, (Set) set); }
            case 5: {
                Object list = this.serialVersionUID; Object text = (String) this.second;
                Object otherText = (String) this.third; Object thirdText = (String) this.fourth;
                Object lastText = (String) this.fifth;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                return new PrefsCore((List) list, (String) text, (String) otherText,
                        (String) thirdText, (String) lastText); }
            case 6: {
                Object group = this.third; Object list = (List) this.serialVersionUID;
                Object others = (List) this.second; Object summary = (RistourneSummary) this.fourth;
                Object more = (List) this.fifth;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // The sixth constructor argument is always passed as null.
                return new GroupSummaryData((EvdaliaGroup) group, (List) list,
                        (List) others, (RistourneSummary) summary, (List) more, null); }
            default: {
                Object list = this.serialVersionUID; Object profile = (UserProfile) this.second;
                Object form = (AccountForm) this.third; Object status = (Status) this.fourth;
                Object session = (Session) this.fifth;
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultUtils.throwOnFailure(result);
                // Flattens the session and status into separate fields: signedIn and daysRemaining
                // from the session, and busy, error, justSignedIn and justSignedOut from the
                // status. A null session or status throws NullPointerException here.
                return new AccountUiState(((Session) session).signedIn, (UserProfile) profile,
                        ((Session) session).daysRemaining, (List) list, (AccountForm) form,
                        ((Status) status).busy, ((Status) status).error,
                        ((Status) status).justSignedIn, ((Status) status).justSignedOut); } }
    }

    /**
     * Arity 6 is passed for every variant, matching Function6's five values plus the continuation.
     */
    public CaseContinuation(int i, Continuation continuation) {
        super(6, continuation);
        this.timezoneOffset = i;
    }
}
