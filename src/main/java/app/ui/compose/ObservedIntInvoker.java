/*
 * Holds an InvestmentSimulation. On each invoke with an o_2, it passes the simulation to
 * PlanScreens.composableIncomeChart with d_2.X(1), then returns Unit.INSTANCE.
 */
package app.ui.compose;

import app.budget3.InvestmentSimulation;
import ch.Function2;
import o0.d_2;
import o0.o_2;
import og.Unit;

public final class ObservedIntInvoker implements Function2 {
    public final InvestmentSimulation simulation;
    public final int kind;

    public ObservedIntInvoker(InvestmentSimulation investmentSimulation, int i, int kind) {
        this.kind = kind;
        this.simulation = investmentSimulation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        ((Integer) obj2).intValue();
        // Both branches make the same call, so kind does not change the outcome. The obj2 Integer
        // is unboxed and otherwise ignored.
        switch (this.kind) {
            case 0:
                PlanScreens.composableIncomeChart(this.simulation, composer, d_2.X(1));
                break;
            default:
                PlanScreens.composableIncomeChart(this.simulation, composer, d_2.X(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
