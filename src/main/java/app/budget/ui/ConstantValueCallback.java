/*
 * Builds a no-argument action that feeds one constant, chosen by kind, into a one-argument
 * callback, so a click handler can fire a fixed choice without a lambda of its own. The callback's
 * return value is dropped and Unit is always returned.
 */
package app.budget.ui;

import app.credit.WizardStep;
import app.norrodor.NorroDorTab;
import app.finance.IncomeType;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.ui.JoinStatus;

/**
 * Calls the wrapped callback with one fixed value chosen by kind, and the callback must accept
 * that value's type. Kind 0 passes null, 1 and 2 strings, 3 to 5 IncomeType, 6 to 8 JoinStatus, 9
 * and 10 boxed Integers -1 and 1, 11 to 17 WizardStep, 18 NorroDorTab.COMPARE.
 */
public final class ConstantValueCallback implements Function0 {
    public final int kind;
    public final Function1 callback;

    /**
     * Argument order is callback first, kind second; kind is not range-checked, since any value
     * outside 0 to 18 is handled by the default branch.
     */
    public ConstantValueCallback(Function1 function1, int i) {
        this.kind = i;
        this.callback = function1;
    }

    @Override // Function0
    public final Object invoke() {
        int kind = this.kind;
        Object obj = null;
        switch (kind) {
            case 0:
                // Null is passed directly, so the callback must accept a null argument for kind 0.
                this.callback.invoke(null);
                break;
            case 1:
                obj = "envelope";
                this.callback.invoke(obj);
                break;
            case 2:
                obj = "rubrics";
                this.callback.invoke(obj);
                break;
            case 3:
                obj = IncomeType.SALARIED;
                this.callback.invoke(obj);
                break;
            case 4:
                obj = IncomeType.VARIABLE;
                this.callback.invoke(obj);
                break;
            case 5:
                obj = IncomeType.BOTH;
                this.callback.invoke(obj);
                break;
            case 6:
                obj = JoinStatus.SOLO;
                this.callback.invoke(obj);
                break;
            case 7:
                obj = JoinStatus.GROUP;
                this.callback.invoke(obj);
                break;
            case 8:
                obj = JoinStatus.JOIN;
                this.callback.invoke(obj);
                break;
            case 9:
                // Autoboxing goes through Integer.valueOf, so repeated calls pass the same cached
                // Integer instances for -1 and 1.
                obj = -1;
                this.callback.invoke(obj);
                break;
            case 10:
                obj = 1;
                this.callback.invoke(obj);
                break;
            case 11:
                // Kinds 11 to 17 step through WizardStep in the order LENDER, PAYMENT, PRINCIPAL,
                // RATE, TERM, FIRST_DUE, CONTRACT; renumbering them changes which step each
                // existing kind passes.
                obj = WizardStep.LENDER;
                this.callback.invoke(obj);
                break;
            case 12:
                obj = WizardStep.PAYMENT;
                this.callback.invoke(obj);
                break;
            case 13:
                obj = WizardStep.PRINCIPAL;
                this.callback.invoke(obj);
                break;
            case 14:
                obj = WizardStep.RATE;
                this.callback.invoke(obj);
                break;
            case 15:
                obj = WizardStep.TERM;
                this.callback.invoke(obj);
                break;
            case 16:
                obj = WizardStep.FIRST_DUE;
                this.callback.invoke(obj);
                break;
            case 17:
                obj = WizardStep.CONTRACT;
                this.callback.invoke(obj);
                break;
            case 18:
                obj = NorroDorTab.COMPARE;
                this.callback.invoke(obj);
                break;
            // Every kind not matched above, including negatives and values of 19 or more, passes
            // NorroDorTab.CAPACITY; for example kind 19 and kind -1 both end here.
            default:
                obj = NorroDorTab.CAPACITY;
                this.callback.invoke(obj);
                break;
        }
        return Unit.INSTANCE;
    }
}
