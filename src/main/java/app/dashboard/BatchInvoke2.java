/*
 * Stores the fourteen values the dashboard screen needs, which are thirteen callbacks and a
 * WindfallViewModel. Each time it is called with a composer and an Integer, it renders
 * DashboardScreen again with exactly those values. Nothing is computed here: the constructor
 * copies its arguments into final fields and invoke hands them on unchanged, so every call replays
 * the same callbacks and view model.
 */
package app.dashboard;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Re-invokes the dashboard screen with its captured arguments. */
public final class BatchInvoke2 implements Function2 {
    public final Function0 first;
    public final Function0 second;
    public final Function0 third;
    public final Function0 fourth;
    public final Function0 fifth;
    public final Function1 sixth;
    public final ch.f_2 seventh;
    public final Function0 eighth;
    public final Function0 ninth;
    public final Function0 tenth;
    public final Function0 eleventh;
    public final Function0 twelfth;
    public final Function0 thirteenth;
    public final WindfallViewModel owner;

    public BatchInvoke2(Function0 first, Function0 second, Function0 third, Function0 fourth, Function0 fifth, Function1 sixth, ch.f_2 seventh, Function0 eighth, Function0 ninth, Function0 tenth, Function0 eleventh, Function0 twelfth, Function0 thirteenth, WindfallViewModel owner, int unused) {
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
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // composer must be an o0.o_2 and changed a non-null Integer. A wrong type throws
        // ClassCastException, and a null changed throws NullPointerException from getClass, both
        // before DashboardScreen runs.
        o0.o_2 composerRef = (o0.o_2) composer;
        ((Integer) changed).getClass();
        // The bit word given to DashboardScreen comes from o0.d_2.X called with the constant 1,
        // not from the value of changed.
        int bits = o0.d_2.X(1);
        DashboardComposablesKt.DashboardScreen(this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, this.eighth, this.ninth, this.tenth, this.eleventh, this.twelfth, this.thirteenth, this.owner, composerRef, bits);
        return Unit.INSTANCE;
    }
}
