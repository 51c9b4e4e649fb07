/*
 * Carries the full argument set of DashboardComposablesKt.DashboardBody: the DashboardUiState,
 * twenty-four callbacks, a w0.a_2 value, the tab index and a Function2. It replays that call
 * whenever it is invoked with a composer and an Integer. Unlike the tag-based holders beside it,
 * tag does not select a branch; it and flags become the two bit words DashboardBody takes last.
 * Construction only copies fields, so the instance can be invoked repeatedly with the same
 * captured state.
 */
package app.dashboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DispatchBatchInvoke2 implements Function2 {
    public final DashboardUiState owner;
    public final Function0 first;
    public final Function0 second;
    public final Function0 third;
    public final Function0 fourth;
    public final Function0 fifth;
    public final Function0 sixth;
    public final Function1 seventh;
    public final Function1 eighth;
    public final Function2 ninth;
    public final Function1 tenth;
    public final Function0 eleventh;
    public final Function1 twelfth;
    public final Function0 thirteenth;
    public final Function0 fourteenth;
    public final Function0 fifteenth;
    public final Function0 sixteenth;
    public final Function0 seventeenth;
    public final Function0 eighteenth;
    public final Function1 nineteenth;
    public final Function1 twentieth;
    public final Function0 twentyFirst;
    public final Function0 twentySecond;
    public final Function0 twentyThird;
    public final Function0 twentyFourth;
    public final w0.a_2 twentyFifth;
    /**
     * Position of the selected tab, forwarded unchanged to DashboardBody; no range check is made
     * here.
     */
    public final int tabIndex;
    public final Function2 handler;
    /**
     * tag and flags are raw bit words for DashboardBody, not branch selectors.
     */
    public final int tag;
    public final int flags;

    public DispatchBatchInvoke2(DashboardUiState owner, Function0 first, Function0 second, Function0 third, Function0 fourth, Function0 fifth, Function0 sixth, Function1 seventh, Function1 eighth, Function2 ninth, Function1 tenth, Function0 eleventh, Function1 twelfth, Function0 thirteenth, Function0 fourteenth, Function0 fifteenth, Function0 sixteenth, Function0 seventeenth, Function0 eighteenth, Function1 nineteenth, Function1 twentieth, Function0 twentyFirst, Function0 twentySecond, Function0 twentyThird, Function0 twentyFourth, w0.a_2 twentyFifth, int tabIndex, Function2 handler, int tag, int flags) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
        this.ninth = ninth;
        this.tenth = tenth;
        this.eleventh = eleventh;
        this.twelfth = twelfth;
        this.thirteenth = thirteenth;
        this.fourteenth = fourteenth;
        this.fifteenth = fifteenth;
        this.sixteenth = sixteenth;
        this.seventeenth = seventeenth;
        this.eighteenth = eighteenth;
        this.nineteenth = nineteenth;
        this.twentieth = twentieth;
        this.twentyFirst = twentyFirst;
        this.twentySecond = twentySecond;
        this.twentyThird = twentyThird;
        this.twentyFourth = twentyFourth;
        this.twentyFifth = twentyFifth;
        this.tabIndex = tabIndex;
        this.handler = handler;
        this.tag = tag;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // composer must be an o0.o_2 and changed a non-null Integer, otherwise a
        // ClassCastException or NullPointerException is thrown before DashboardBody runs.
        o0.o_2 composerRef = (o0.o_2) composer;
        ((Integer) changed).getClass();
        // OR-ing with 1 forces the lowest bit on, but in the first word only. Tag 4 gives X(5),
        // and tag 5 also gives X(5). flags goes to X unchanged, so flags 4 gives X(4).
        int bits1 = o0.d_2.X(tag | 1);
        int bits2 = o0.d_2.X(flags);
        DashboardComposablesKt.DashboardBody(owner, first, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth, eleventh, twelfth, thirteenth, fourteenth, fifteenth, sixteenth, seventeenth, eighteenth, nineteenth, twentieth, twentyFirst, twentySecond, twentyThird, twentyFourth, twentyFifth, tabIndex, handler, composerRef, bits1, bits2);
        return Unit.INSTANCE;
    }
}
