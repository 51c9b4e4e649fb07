/*
 * Navigation callback that opens the envelope detail route for an envelope id, a year and a month.
 * Both variants build the same string and pass it to NavController.navigate.
 */
package app.nav;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import androidx.navigation.NavController;

public final class EnvelopeRouteBuilder implements Function3<Object, Object, Object, Unit> {
    public final int variant;
    public final NavController navigator;

    public EnvelopeRouteBuilder(NavController navigator, int variant) {
        this.variant = variant;
        this.navigator = navigator;
    }

    @Override
    public final Unit invoke(Object idObject, Object yearObject, Object monthObject) {
        int variant = this.variant;
        Long envelopeId = (Long) idObject;
        switch (variant) {
            case 0: {
                long longValue = envelopeId.longValue();
                int year = ((Integer) yearObject).intValue();
                // For id 42, year 5 and month 3 this yields "envelope/42?year=5&month=3".
                // Arguments that are not Long and Integer fail the casts, and nulls fail unboxing
                // with NullPointerException.
                String route = new StringBuilder("envelope/").append(longValue).append("?year=").append(year).append("&month=").append(((Integer) monthObject).intValue()).toString();
                this.navigator.navigate(route);
                break;
            }
            default: {
                long longValue = envelopeId.longValue();
                int year = ((Integer) yearObject).intValue();
                String route = new StringBuilder("envelope/").append(longValue).append("?year=").append(year).append("&month=").append(((Integer) monthObject).intValue()).toString();
                this.navigator.navigate(route);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
