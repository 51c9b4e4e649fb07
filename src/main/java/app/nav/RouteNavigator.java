package app.nav;

import android.net.Uri;

import app.assistant.LambdaDispatcher;
import app.functions.Lambda0;
import app.result.UnitValue;
import app.routing.AppNavigator;
import app.text.TextUtil;

public final class RouteNavigator implements Lambda0 {
    public final int kind;
    public final AppNavigator navigator;

    public RouteNavigator(AppNavigator navigator, int kind) {
        this.kind = kind;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.navigator.navigateTo("forecast", new NavConfigLambda(9));
                break;
            case 1:
                AppNavigator.navigate(this.navigator, "commitments", null, 6);
                break;
            case 2:
                this.navigator.navigateTo("home", new LambdaDispatcher(29));
                break;
            case 3:
                this.navigator.navigateTo("evdalia", new LambdaDispatcher(26));
                break;
            case 4:
                AppNavigator.navigate(this.navigator, "credit", null, 6);
                break;
            case 5:
                AppNavigator.navigate(this.navigator, "capacity", null, 6);
                break;
            case 6:
                this.navigator.popBackStack();
                break;
            case 7:
                this.navigator.navigateTo("credit_tracking", new LambdaDispatcher(25));
                break;
            case 8:
                String route = TextUtil.concat("credit_form?principal=-1&rate=", Uri.encode(""), "&term=-1&lender=");
                AppNavigator.navigate(this.navigator, route, null, 6);
                break;
            case 9:
                this.navigator.popBackStack();
                break;
            case 10:
                AppNavigator.navigate(this.navigator, "credit_wizard", null, 6);
                break;
            case 11:
                AppNavigator.navigate(this.navigator, "profile", null, 6);
                break;
            case 12:
                this.navigator.popBackStack();
                break;
            case 13:
                this.navigator.popBackStack();
                break;
            case 14:
                AppNavigator.navigate(this.navigator, "charges_wizard", null, 6);
                break;
            case 15:
                this.navigator.popBackStack();
                break;
            default:
                AppNavigator.navigate(this.navigator, "charges_wizard", null, 6);
                break;
        }
        return UnitValue.INSTANCE;
    }
}
