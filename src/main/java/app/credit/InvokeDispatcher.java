/*
 * Captures every argument for one of two screen-content calls and replays it when invoked with a
 * composer and an Integer. The first constructor stores a credit wizard state and its callbacks
 * under a caller-supplied kind. The second stores dashboard state and callbacks with kind fixed at
 * 2. Both constructors write into the same fields, so a field's runtime type depends on which
 * constructor ran. invoke switches on kind, casts each field back and passes everything, in the
 * constructor's parameter order, to WizardContent or DashboardContent.
 */
package app.credit;

import app.dashboard.DashboardComposablesKt;
import app.dashboard.DashboardUiState;
import app.finance.AnnualDashboard;

public final class InvokeDispatcher implements ch.e_2 {
    /**
     * Selects the branch in invoke: 0 and 1 take the wizard path, and any other value takes the
     * dashboard path.
     */
    public final int kind;
    public final Object receiver;
    public final Object scope;
    public final ch.a_2 factoryA;
    public final ch.a_2 factoryB;
    public final ch.a_2 factoryC;
    public final ch.a_2 factoryD;
    public final ch.a_2 factoryE;
    public final ch.a_2 factoryF;
    public final ch.c_2 providerA;
    public final ch.c_2 providerB;
    public final og.e_2 functionA;
    public final ch.c_2 providerC;
    public final og.e_2 functionB;
    public final og.e_2 functionC;
    public final og.e_2 functionD;
    public final og.e_2 functionE;
    public final og.e_2 functionF;
    public final ch.c_2 providerD;
    public final og.e_2 functionG;
    /**
     * The wizard constructor takes this from i2 and invoke wraps it with o0.d_2.X as the last
     * WizardContent argument. The dashboard constructor takes it from i and invoke passes it
     * unwrapped to DashboardContent.
     */
    public final int index;
    public final og.e_2 functionH;
    /**
     * Holds a ch.c_2 callback for the wizard and an a1.r_2 value for the dashboard, and invoke
     * casts it according to kind.
     */
    public final Object handle;

    /**
     * Keeps kind from i3 and index from i2. The parameters are spread over the shared fields in an
     * order that invoke undoes: for example, the fifth ch.c_2 parameter, function15, sits in scope
     * and comes back as WizardContent's seventh argument.
     */
    public InvokeDispatcher(CreditWizardUiState creditWizardUiState, ch.a_2 function0, ch.c_2 function1, ch.c_2 function12, ch.c_2 function13, ch.c_2 function14, ch.c_2 function15, ch.c_2 function16, ch.c_2 function17, ch.c_2 function18, ch.c_2 function19, ch.c_2 function110, ch.a_2 function02, ch.c_2 function111, ch.a_2 function03, ch.a_2 function04, ch.c_2 function112, ch.c_2 function113, ch.c_2 function114, ch.a_2 function05, ch.a_2 function06, int i, int i2, int i3) {
        this.kind = i3;
        this.receiver = creditWizardUiState;
        this.factoryA = function0;
        this.providerA = function1;
        this.providerB = function12;
        this.providerC = function13;
        this.providerD = function14;
        this.scope = function15;
        this.functionA = function16;
        this.functionB = function17;
        this.functionC = function18;
        this.functionD = function19;
        this.functionE = function110;
        this.factoryB = function02;
        this.functionF = function111;
        this.factoryC = function03;
        this.factoryD = function04;
        this.functionG = function112;
        this.functionH = function113;
        this.handle = function114;
        this.factoryE = function05;
        this.factoryF = function06;
        this.index = i2;
    }

    /**
     * Always sets kind to 2, so instances built here reach only the default branch of invoke;
     * functionA, functionG and functionH hold ch.e_2 values here.
     */
    public InvokeDispatcher(DashboardUiState dashboardUiState, AnnualDashboard annualDashboard, ch.a_2 function0, ch.a_2 function02, ch.a_2 function03, ch.a_2 function04, ch.a_2 function05, ch.a_2 function06, ch.c_2 function1, ch.c_2 function12, ch.e_2 function2, ch.c_2 function13, ch.a_2 function07, ch.a_2 function08, ch.a_2 function09, ch.a_2 function010, ch.a_2 function011, ch.c_2 function14, ch.e_2 function22, int i, ch.e_2 function23, a1.r_2 modifier2, int i2) {
        this.kind = 2;
        this.receiver = dashboardUiState;
        this.scope = annualDashboard;
        this.factoryA = function0;
        this.factoryB = function02;
        this.factoryC = function03;
        this.factoryD = function04;
        this.factoryE = function05;
        this.factoryF = function06;
        this.providerA = function1;
        this.providerB = function12;
        this.functionA = function2;
        this.providerC = function13;
        this.functionB = function07;
        this.functionC = function08;
        this.functionD = function09;
        this.functionE = function010;
        this.functionF = function011;
        this.providerD = function14;
        this.functionG = function22;
        this.index = i;
        this.functionH = function23;
        this.handle = modifier2;
    }

    /**
     * Renders the captured content into the composer, which must be an o0.o_2, and returns
     * og.z_2.a once the content call finishes.
     */
    @Override
    public final Object invoke(Object composer, Object flag) {
        // Each branch casts flag to Integer only to fail fast with ClassCastException or
        // NullPointerException unless it is a non-null Integer; the value itself is ignored.
        switch (this.kind) {
            // Kinds 0 and 1 run identical code.
            case 0:
                CreditWizardUiState creditWizardUiState = (CreditWizardUiState) this.receiver;
                ch.c_2 function1 = (ch.c_2) this.scope;
                ch.c_2 function12 = (ch.c_2) this.functionA;
                ch.c_2 function13 = (ch.c_2) this.functionB;
                ch.c_2 function14 = (ch.c_2) this.functionC;
                ch.c_2 function15 = (ch.c_2) this.functionD;
                ch.c_2 function16 = (ch.c_2) this.functionE;
                ch.c_2 function17 = (ch.c_2) this.functionF;
                ch.c_2 function18 = (ch.c_2) this.functionG;
                ch.c_2 function19 = (ch.c_2) this.functionH;
                ch.c_2 function110 = (ch.c_2) this.handle;
                ((Integer) flag).getClass();
                // Arguments go back in the wizard constructor's parameter order, with the stored
                // index wrapped last.
                CreditScreensKt.WizardContent(creditWizardUiState, this.factoryA, this.providerA, this.providerB, this.providerC, this.providerD, function1, function12, function13, function14, function15, function16, this.factoryB, function17, this.factoryC, this.factoryD, function18, function19, function110, this.factoryE, this.factoryF, (o0.o_2) composer, o0.d_2.X(1), o0.d_2.X(this.index));
                return og.z_2.a;
            case 1:
                CreditWizardUiState creditWizardUiState2 = (CreditWizardUiState) this.receiver;
                ch.c_2 function111 = (ch.c_2) this.scope;
                ch.c_2 function112 = (ch.c_2) this.functionA;
                ch.c_2 function113 = (ch.c_2) this.functionB;
                ch.c_2 function114 = (ch.c_2) this.functionC;
                ch.c_2 function115 = (ch.c_2) this.functionD;
                ch.c_2 function116 = (ch.c_2) this.functionE;
                ch.c_2 function117 = (ch.c_2) this.functionF;
                ch.c_2 function118 = (ch.c_2) this.functionG;
                ch.c_2 function119 = (ch.c_2) this.functionH;
                ch.c_2 function120 = (ch.c_2) this.handle;
                ((Integer) flag).getClass();
                CreditScreensKt.WizardContent(creditWizardUiState2, this.factoryA, this.providerA, this.providerB, this.providerC, this.providerD, function111, function112, function113, function114, function115, function116, this.factoryB, function117, this.factoryC, this.factoryD, function118, function119, function120, this.factoryE, this.factoryF, (o0.o_2) composer, o0.d_2.X(1), o0.d_2.X(this.index));
                return og.z_2.a;
            // functionB to functionF are cast to ch.a_2 here because the dashboard constructor
            // stored its function07 to function011 values in them.
            default:
                DashboardUiState dashboardUiState = (DashboardUiState) this.receiver;
                AnnualDashboard annualDashboard = (AnnualDashboard) this.scope;
                ch.e_2 function22 = (ch.e_2) this.functionA;
                ch.a_2 function0 = this.factoryB;
                ch.a_2 function02 = this.factoryC;
                ch.a_2 function03 = this.factoryD;
                ch.a_2 function04 = this.factoryE;
                ch.a_2 function05 = this.factoryF;
                ch.e_2 function23 = (ch.e_2) this.functionG;
                ch.e_2 function24 = (ch.e_2) this.functionH;
                a1.r_2 modifier2 = (a1.r_2) this.handle;
                ((Integer) flag).getClass();
                // Mirrors the dashboard constructor's parameter order, with this.index placed
                // unwrapped between the two ch.e_2 callbacks held in functionG and functionH.
                DashboardComposablesKt.DashboardContent(dashboardUiState, annualDashboard, this.factoryA, function0, function02, function03, function04, function05, this.providerA, this.providerB, function22, this.providerC, (ch.a_2) this.functionB, (ch.a_2) this.functionC, (ch.a_2) this.functionD, (ch.a_2) this.functionE, (ch.a_2) this.functionF, this.providerD, function23, this.index, function24, modifier2, (o0.o_2) composer, o0.d_2.X(1));
                return og.z_2.a;
        }
    }
}
