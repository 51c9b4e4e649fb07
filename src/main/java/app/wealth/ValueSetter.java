/*
 * Writes the held Category's categoryId into the held u0_2 through setValue and returns og.z_2.a;
 * every kind reaches that same write.
 */
package app.wealth;

import app.finance.Category;

import ch.a_2;

import o0.u0_2;

public final class ValueSetter implements a_2 {

    public final int kind;
    public final Category source;
    public final u0_2 setter;

    public ValueSetter(Category source, u0_2 setter, int kind) {
        this.kind = kind;
        this.source = source;
        this.setter = setter;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                // categoryId is read each time invoke runs, not at construction, so the id current
                // at that call is the one written.
                Long value = source.categoryId;
                setter.setValue(value);
                break;
            case 1:
                Long value2 = source.categoryId;
                setter.setValue(value2);
                break;
            default:
                Long value3 = source.categoryId;
                setter.setValue(value3);
                break;
        }
        return og.z_2.a;
    }
}
