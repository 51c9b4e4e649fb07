/*
 * Defines four constant tabs, each pairing a string resource id, a route string and an outlined
 * icon. ContentLambda draws a tab, and NavigationCallback navigates to Budget's route. equals,
 * hashCode and toString all work on those three fields, so two separately built Tabs with equal
 * fields compare equal.
 */
package app.nav;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.outlined.ReceiptLongKt;
import androidx.compose.material.icons.outlined.CalendarMonthKt;
import androidx.compose.material.icons.outlined.HomeKt;
import androidx.compose.material.icons.outlined.InsightsKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import com.talrara.gestionfinancesperso.R;

/** A tab of the program's bottom bar: the route it opens, its label and its icon. */
public final class Tab {
    /** Home, the start destination, which a tab tap pops back to. */
    public static final Tab Budget = new Tab(R.string.tab_budget, "home", HomeKt.getHome(Icons.Outlined.INSTANCE));
    public static final Tab Journal = new Tab(R.string.tab_journal, "transactions", ReceiptLongKt.getReceiptLong(Icons.AutoMirrored.Outlined.INSTANCE));
    public static final Tab Forecast = new Tab(R.string.forecast_title, "forecast", CalendarMonthKt.getCalendarMonth(Icons.Outlined.INSTANCE));
    public static final Tab Hub = new Tab(R.string.tab_daf, "daf", InsightsKt.getInsights(Icons.Outlined.INSTANCE));

    public final ImageVector icon;
    public final int labelRes;
    public final String route;

    public Tab(int labelRes, String route, ImageVector icon) {
        this.route = route;
        this.labelRes = labelRes;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity returns true at once. Otherwise the other object must be a Tab matching route,
        // labelRes and icon, and anything else, null included, gives false.
        if (this != other) {
            if (other instanceof Tab) {
                Tab tab = (Tab) other;
                if (this.route.equals(tab.route) && this.labelRes == tab.labelRes && this.icon.equals(tab.icon)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // With route hash r, label l and icon hash i, the result is i + 31 * (31 * r + l), so Tabs
        // equal under equals get equal hashes.
        return this.icon.hashCode() + ((this.route.hashCode() * 31) + Integer.hashCode(this.labelRes)) * 31;
    }

    @Override
    public final String toString() {
        return new StringBuilder("Tab(route=").append(this.route).append(", labelRes=").append(this.labelRes).append(", icon=").append(this.icon).append(")").toString();
    }
}
