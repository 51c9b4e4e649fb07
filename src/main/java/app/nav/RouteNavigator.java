/*
 * Route dispatcher of the same shape as NavigationCallback. kind picks one NavController action: a
 * fixed route; a route with options from NavConfigLambda9 (kinds 0, 2, 3 and 7); the prebuilt
 * credit form route; or a pop of the back stack (kinds 6, 9, 12, 13 and 15). Any kind outside 0 to
 * 15 opens charges_wizard, the same as kind 14.
 */
package app.nav;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.navigation.NavController;
import androidx.navigation.NavOptionsBuilderKt;

public final class RouteNavigator implements Function0<Unit> {
    public final int kind;
    public final NavController navigator;

    public RouteNavigator(NavController navigator, int kind) {
        this.kind = kind;
        this.navigator = navigator;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.navigator.navigate("forecast", new NavConfigLambda9());
                break;
            case 1:
                this.navigator.navigate("commitments");
                break;
            case 2:
                this.navigator.navigate("home", new NavConfigLambda9());
                break;
            case 3:
                this.navigator.navigate("evdalia", new NavConfigLambda9());
                break;
            case 4:
                this.navigator.navigate("credit");
                break;
            case 5:
                this.navigator.navigate("capacity");
                break;
            case 6:
                this.navigator.popBackStack();
                break;
            case 7:
                this.navigator.navigate("credit_tracking", new NavConfigLambda9());
                break;
            case 8:
                // The form route carries all four query parameters, with principal and term set to
                // -1. The rate goes through Uri.encode, so reserved characters in it are
                // percent-escaped before it enters the query string.
                String route = "credit_form?principal=-1&rate=" + Uri.encode("") + "&term=-1&lender=";
                this.navigator.navigate(route);
                break;
            case 9:
                this.navigator.popBackStack();
                break;
            case 10:
                this.navigator.navigate("credit_wizard");
                break;
            case 11:
                this.navigator.navigate("profile");
                break;
            case 12:
                this.navigator.popBackStack();
                break;
            case 13:
                this.navigator.popBackStack();
                break;
            case 14:
                this.navigator.navigate("charges_wizard");
                break;
            case 15:
                this.navigator.popBackStack();
                break;
            default:
                this.navigator.navigate("charges_wizard");
                break;
        }
        return Unit.INSTANCE;
    }
}
