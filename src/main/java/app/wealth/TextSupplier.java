/*
 * Produces one text value of an Asset, wrapped by d_2.L, picked by kind. The values are label,
 * type, acquisition year, depreciation percentage through n_2.J, and linked credit id, and any
 * other kind gives incomeCategoryId.
 */
package app.wealth;

import java.util.Calendar;

import app.finance.Asset;

import ch.a_2;

import o0.d_2;
import o0.o0_2;

import kh.n_2;

public final class TextSupplier implements a_2 {

    public final int kind;
    public final Asset state;

    public TextSupplier(Asset state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return d_2.L(state.label, o0_2.f);
            case 1:
                return d_2.L(state.type, o0_2.f);
            case 2:
                // Calendar field 1 is Calendar.YEAR, read in the default time zone, so only the
                // year of acquisitionEpochMs reaches the text.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(state.acquisitionEpochMs);
                return d_2.L(String.valueOf(calendar.get(1)), o0_2.f);
            case 3:
                return d_2.L(n_2.J(String.valueOf(state.depreciationPct), ".0"), o0_2.f);
            case 4:
                return d_2.L(state.linkedCreditId, o0_2.f);
            default:
                return d_2.L(state.incomeCategoryId, o0_2.f);
        }
    }
}
