/*
 * Builds a text-drawing function around a Currency2. Each invoke with an o_2 and an Integer of
 * change flags either hands a String to w8_2.b or calls P() on the o_2, and always returns
 * Unit.INSTANCE. The kind fixed at construction selects the String: either the bare currency code,
 * or the result of a8_2.b given a string resource id and the code or symbol in a one-element
 * array. Both fields are final, so one instance always takes the same branch.
 */
package app.ui.compose;

import app.finance.Currency2;
import com.talrara.gestionfinancesperso.R;
import ch.Function2;
import app.core.a8_2;
import l0.w8_2;
import o0.o_2;
import og.Unit;

public final class DialogContentLambda implements Function2 {
    public final int kind;
    /**
     * Every branch reads this field. Kinds 3 and 7 allow it to be null, while all other kinds
     * dereference it and throw NullPointerException when it is null.
     */
    public final Currency2 state;

    /**
     * The constructor checks neither the currency nor kind, so an unknown kind only shows at
     * invoke time, when it falls through to the default branch.
     */
    public DialogContentLambda(Currency2 currency2, int kind) {
        this.kind = kind;
        this.state = currency2;
    }

    @Override // ch.Function2
    public final Object invoke(Object obj, Object obj2) {
        o_2 composer = (o_2) obj;
        // Every case shares one guard: w8_2.b is skipped, and P() called instead, only when the
        // flags' low two bits equal 2 and C() returns true. With flags 2 the guard consults C();
        // with flags 0, 1 or 3 the text is drawn without asking. obj2 must be an Integer, or the
        // cast fails.
        switch (this.kind) {
            case 0:
                // Kind 0 passes the code with R.string.daf_dream_field_target to a8_2.b and draws
                // the result.
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // The trailing arguments to w8_2.b are the same in every branch; only the
                    // first String argument and the o_2 vary.
                    w8_2.b(a8_2.b(R.string.daf_dream_field_target, new Object[]{this.state.code}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 1:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // Kinds 1, 5, 6, 8 through 14, 17 and 19 all pass the code string straight to
                    // w8_2.b, with no resource around it.
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 2:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // Kind 2 uses R.string.income_receive_amount with the code as its single array
                    // element.
                    w8_2.b(a8_2.b(R.string.income_receive_amount, new Object[]{this.state.code}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 3: {
                // Kind 3 is one of only two branches that check the currency for null first.
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    Currency2 currency = this.state;
                    // A missing currency and a null code both become the empty string, so w8_2.b
                    // never receives null here.
                    String code = currency != null ? currency.code : null;
                    if (code == null) {
                        code = "";
                    }
                    w8_2.b(code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            }
            case 4:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // Kind 4 pairs the code with R.string.envelope_edit_amount.
                    w8_2.b(a8_2.b(R.string.envelope_edit_amount, new Object[]{this.state.code}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 5:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 6:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 7: {
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // Kind 7 applies the same null-to-empty fallback as kind 3. It then feeds the
                    // resulting code, possibly empty, into R.string.pay_net_salary through a8_2.b
                    // rather than drawing it bare.
                    Currency2 currency = this.state;
                    String code = currency != null ? currency.code : null;
                    if (code == null) {
                        code = "";
                    }
                    w8_2.b(a8_2.b(R.string.pay_net_salary, new Object[]{code}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            }
            case 8:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 9:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 10:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 11:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 12:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 13:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 14:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 15:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // Kinds 15 and 16 build identical text from R.string.evdalia_scan_amount and
                    // the code.
                    w8_2.b(a8_2.b(R.string.evdalia_scan_amount, new Object[]{this.state.code}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 16:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(a8_2.b(R.string.evdalia_scan_amount, new Object[]{this.state.code}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 17:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 18:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // Kind 18 uses R.string.budget_per_month_suffix with the code.
                    w8_2.b(a8_2.b(R.string.budget_per_month_suffix, new Object[]{this.state.code}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 19:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    w8_2.b(this.state.code, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            case 20:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // Kind 20 uses the currency's symbol field instead of the code, passed with
                    // R.string.credit_hub_thresholds_margin.
                    w8_2.b(a8_2.b(R.string.credit_hub_thresholds_margin, new Object[]{this.state.symbol}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
            default:
                if ((((Integer) obj2).intValue() & 3) != 2 || !composer.C()) {
                    // Any kind outside 0 to 20, including negative values, lands here and passes
                    // the symbol with R.string.credit_hub_amount to a8_2.b. As in most branches, a
                    // null currency throws.
                    w8_2.b(a8_2.b(R.string.credit_hub_amount, new Object[]{this.state.symbol}, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                    break;
                } else {
                    composer.P();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
