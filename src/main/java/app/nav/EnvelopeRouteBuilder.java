package app.nav;

import app.format.RouteFormat;
import app.functions.Lambda3;
import app.result.UnitValue;
import app.routing.AppNavigator;

public final class EnvelopeRouteBuilder implements Lambda3 {
    public final int variant;
    public final AppNavigator navigator;

    public EnvelopeRouteBuilder(AppNavigator navigator, int variant) {
        this.variant = variant;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke(Object idObject, Object yearObject, Object monthObject) {
        int variant = this.variant;
        Long envelopeId = (Long) idObject;
        switch (variant) {
            case 0: {
                long longValue = envelopeId.longValue();
                int year = ((Integer) yearObject).intValue();
                String route = RouteFormat.append(((Integer) monthObject).intValue(), "&month=", new StringBuilder("envelope/").append(longValue).append("?year=").append(year));
                AppNavigator.navigate(this.navigator, route, null, 6);
                break;
            }
            default: {
                long longValue = envelopeId.longValue();
                int year = ((Integer) yearObject).intValue();
                String route = RouteFormat.append(((Integer) monthObject).intValue(), "&month=", new StringBuilder("envelope/").append(longValue).append("?year=").append(year));
                AppNavigator.navigate(this.navigator, route, null, 6);
                break;
            }
        }
        return UnitValue.INSTANCE;
    }
}
