/*
 * Zero-argument callback that performs one NavController action chosen by variant: a fixed route,
 * a route with navigation options, or a pop of the back stack. Several variants repeat the same
 * action; for example, 2, 6, 19, 21 and 24 all open credit_tracking. Any variant outside 0 to 28
 * falls to the default, which also opens credit_tracking.
 */
package app.nav;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavController;
import androidx.navigation.NavOptionsBuilderKt;

public final class NavigationCallback implements Function0<Unit> {
    public final int variant;
    public final NavController navigator;

    public NavigationCallback(NavController navigator, int variant) {
        this.variant = variant;
        this.navigator = navigator;
    }

    @Override
    public final Unit invoke() {
        // Variants 9, 11, 12, 13, 14 and 20 pop the back stack, and every other variant navigates.
        switch (this.variant) {
            case 0:
                // navigate with only a route uses default options, so repeated calls push further
                // copies of the destination.
                this.navigator.navigate("credit_wizard");
                break;
            case 1:
                this.navigator.navigate("profile");
                break;
            case 2:
                this.navigator.navigate("credit_tracking");
                break;
            case 3:
                // Variants 3 and 4 pass the options built by NavConfigLambda9 instead of the
                // defaults.
                this.navigator.navigate("profile", new NavConfigLambda9());
                break;
            case 4:
                this.navigator.navigate("evdalia", new NavConfigLambda9());
                break;
            case 5:
                this.navigator.navigate("commitments");
                break;
            case 6:
                this.navigator.navigate("credit_tracking");
                break;
            case 7:
                this.navigator.navigate("charges_wizard");
                break;
            case 8:
                this.navigator.navigate("credit");
                break;
            case 9:
                // popBackStack reports whether anything was popped; the result is ignored here.
                this.navigator.popBackStack();
                break;
            case 10:
                this.navigator.navigate("credit_wizard");
                break;
            case 11:
                this.navigator.popBackStack();
                break;
            case 12:
                this.navigator.popBackStack();
                break;
            case 13:
                this.navigator.popBackStack();
                break;
            case 14:
                this.navigator.popBackStack();
                break;
            case 15:
                this.navigator.navigate("credit");
                break;
            case 16:
                this.navigator.navigate("capacity");
                break;
            case 17:
                this.navigator.navigate("household");
                break;
            case 18:
                this.navigator.navigate("commitments");
                break;
            case 19:
                this.navigator.navigate("credit_tracking");
                break;
            case 20:
                this.navigator.popBackStack();
                break;
            case 21:
                this.navigator.navigate("credit_tracking");
                break;
            case 22:
                this.navigator.navigate("credit_wizard");
                break;
            case 23:
                NavController navigator = this.navigator;
                // Options come from a NavOptionsBlock given this same controller, which navOptions
                // turns into NavOptions before navigate runs.
                navigator.navigate("", NavOptionsBuilderKt.navOptions(new NavOptionsBlock(navigator)));
                break;
            case 24:
                this.navigator.navigate("credit_tracking");
                break;
            case 25:
                this.navigator.navigate("budget_assistant");
                break;
            case 26:
                this.navigator.navigate("credit");
                break;
            case 27:
                // The forecast's home callback: the Budget tab.
                NavController target = this.navigator;
                // Tab.Budget.route is "home"; NavOptionsLambda1 receives the controller, and
                // navOptions builds the options from it.
                target.navigate(Tab.Budget.route, NavOptionsBuilderKt.navOptions(new NavOptionsLambda1(target)));
                break;
            case 28:
                this.navigator.navigate("profile");
                break;
            default:
                this.navigator.navigate("credit_tracking");
                break;
        }
        return Unit.INSTANCE;
    }
}
