package app.nav;

import app.dispatch.BuilderExtKt;
import app.graphics.VectorIcon;
import app.hash.HashCombine;

public final class Tab {
    public final VectorIcon icon;
    public final int labelRes;
    public final String route;

    public Tab(int labelRes, String route, VectorIcon icon) {
        this.route = route;
        this.labelRes = labelRes;
        this.icon = icon;
    }

    @Override
    public final boolean equals(Object other) {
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
        return this.icon.hashCode() + HashCombine.combine(this.labelRes, this.route.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return BuilderExtKt.startFields(this.labelRes, "Tab(route=", this.route, ", labelRes=", ", icon=").append(this.icon).append(")").toString();
    }
}
