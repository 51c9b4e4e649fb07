package app.nav;

import app.assistant.LambdaDispatcher;
import app.functions.Lambda0;
import app.result.UnitValue;
import app.routing.AppNavigator;
import app.routing.RouteOptions;

public final class NavigationCallback implements Lambda0 {
    public final int variant;
    public final AppNavigator navigator;

    public NavigationCallback(AppNavigator navigator, int variant) {
        this.variant = variant;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                AppNavigator.navigate(this.navigator, "credit_wizard", null, 6);
                break;
            case 1:
                AppNavigator.navigate(this.navigator, "profile", null, 6);
                break;
            case 2:
                AppNavigator.navigate(this.navigator, "credit_tracking", null, 6);
                break;
            case 3:
                this.navigator.navigateTo("profile", new LambdaDispatcher(27));
                break;
            case 4:
                this.navigator.navigateTo("evdalia", new LambdaDispatcher(28));
                break;
            case 5:
                AppNavigator.navigate(this.navigator, "commitments", null, 6);
                break;
            case 6:
                AppNavigator.navigate(this.navigator, "credit_tracking", null, 6);
                break;
            case 7:
                AppNavigator.navigate(this.navigator, "charges_wizard", null, 6);
                break;
            case 8:
                AppNavigator.navigate(this.navigator, "credit", null, 6);
                break;
            case 9:
                this.navigator.popBackStack();
                break;
            case 10:
                AppNavigator.navigate(this.navigator, "credit_wizard", null, 6);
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
                AppNavigator.navigate(this.navigator, "credit", null, 6);
                break;
            case 16:
                AppNavigator.navigate(this.navigator, "capacity", null, 6);
                break;
            case 17:
                AppNavigator.navigate(this.navigator, "household", null, 6);
                break;
            case 18:
                AppNavigator.navigate(this.navigator, "commitments", null, 6);
                break;
            case 19:
                AppNavigator.navigate(this.navigator, "credit_tracking", null, 6);
                break;
            case 20:
                this.navigator.popBackStack();
                break;
            case 21:
                AppNavigator.navigate(this.navigator, "credit_tracking", null, 6);
                break;
            case 22:
                AppNavigator.navigate(this.navigator, "credit_wizard", null, 6);
                break;
            case 23:
                AppNavigator navigator = this.navigator;
                AppNavigator.navigate(navigator, "", RouteOptions.build(new NavOptionsBlock(navigator, 0)), 4);
                break;
            case 24:
                AppNavigator.navigate(this.navigator, "credit_tracking", null, 6);
                break;
            case 25:
                AppNavigator.navigate(this.navigator, "budget_assistant", null, 6);
                break;
            case 26:
                AppNavigator.navigate(this.navigator, "credit", null, 6);
                break;
            case 27:
                AppNavigator target = this.navigator;
                AppNavigator.navigate(target, "", RouteOptions.build(new NavOptionsBlock(target, 2)), 4);
                break;
            case 28:
                AppNavigator.navigate(this.navigator, "profile", null, 6);
                break;
            default:
                AppNavigator.navigate(this.navigator, "credit_tracking", null, 6);
                break;
        }
        return UnitValue.INSTANCE;
    }
}
