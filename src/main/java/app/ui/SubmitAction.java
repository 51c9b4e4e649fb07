/*
 * Turns text-field states into an update when invoked, with kind choosing the meaning of each
 * field. Kind 0 builds a RosterDraft copy, kind 1 either runs a plain callback or starts a ch.f_2
 * action, and any other kind builds an AnnexRow copy. Amounts are parsed by parseAmount using
 * config.minorUnits.
 */
package app.ui;

public final class SubmitAction implements ch.a_2 {

    public final int kind;
    public final og.e_2 source;
    /**
     * Kind 0 expects a RosterDraft, kind 1 a ch.f_2 and other kinds an app.finance.AnnexRow.
     * invoke casts it, so a mismatched value throws ClassCastException.
     */
    public final Object sourceArg;
    public final app.finance.Currency2 config;
    /**
     * The field slots are shared across kinds. In kind 0, amountField holds the phone text. In
     * kind 1, nameField holds a Boolean and amountField receives TRUE.
     */
    public final o0.u0_2 nameField;
    public final o0.u0_2 amountField;
    public final o0.u0_2 feeField;
    public final o0.u0_2 countField;
    public final o0.u0_2 flagField;

    /**
     * Always kind 0; source must be a ch.c_2 that takes the updated draft.
     */
    public SubmitAction(ch.c_2 source, RosterDraft draft, app.finance.Currency2 config,
                        o0.u0_2 nameField, o0.u0_2 amountField, o0.u0_2 feeField,
                        o0.u0_2 countField, o0.u0_2 flagField) {
        this.kind = 0;
        this.source = source;
        this.sourceArg = draft;
        this.config = config;
        this.nameField = nameField;
        this.amountField = amountField;
        this.feeField = feeField;
        this.countField = countField;
        this.flagField = flagField;
    }

    public SubmitAction(og.e_2 source, app.finance.Currency2 config, Object sourceArg,
                        o0.u0_2 nameField, o0.u0_2 amountField, o0.u0_2 feeField,
                        o0.u0_2 countField, o0.u0_2 flagField, int kind) {
        this.kind = kind;
        this.source = source;
        this.config = config;
        this.sourceArg = sourceArg;
        this.nameField = nameField;
        this.amountField = amountField;
        this.feeField = feeField;
        this.countField = countField;
        this.flagField = flagField;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    ch.c_2 source = (ch.c_2) this.source;
                    RosterDraft draft = (RosterDraft) sourceArg;
                    String name = kh.n_2.U((String) nameField.getValue()).toString();
                    String phone = kh.n_2.U((String) amountField.getValue()).toString();
                    String feeText = (String) feeField.getValue();
                    Long parsed = app.util.FormatUtilsKt.parseAmount(this.config.minorUnits, feeText);
                    // A missing or non-positive amount becomes null. For example, a parse result
                    // of 0 or -5 gives null, while 1500 is kept.
                    Long amountMinor = parsed == null || parsed.longValue() <= 0 ? null : parsed;
                    Integer count = kh.u_2.p((String) countField.getValue());
                    // A count that cannot be read, or is below 1, is sent as null.
                    source.invoke(RosterDraft.copy(draft, name, phone, amountMinor, count == null || count.intValue() < 1 ? null : count, (Boolean) flagField.getValue(), 1));
                    break;
                }
            case 1:
                {
                    ch.a_2 source = (ch.a_2) this.source;
                    ch.f_2 action = (ch.f_2) sourceArg;
                    o0.c2_2 pending = nameField;
                    // When the Boolean in nameField is true, only source runs and no amount is
                    // parsed.
                    if ((Boolean) pending.getValue()) {
                        source.invoke();
                    } else {
                        Boolean trueValue = Boolean.TRUE;
                        o0.u0_2 amountState = amountField;
                        // TRUE is set before action.c starts. The ActionLambda callback then gets
                        // the same amountField, flagField and nameField states.
                        amountState.setValue(trueValue);
                        String feeText = (String) feeField.getValue();
                        Number parsed = app.util.FormatUtilsKt.parseAmount(this.config.minorUnits, feeText);
                        Number amountMinor = parsed == null || parsed.longValue() <= 0 ? null : parsed;
                        action.c(kh.n_2.U((String) countField.getValue()).toString(), amountMinor, new app.billing.ActionLambda(amountState, flagField, pending, 7));
                    }
                    return og.z_2.a;
                }
            default:
                {
                    ch.c_2 source = (ch.c_2) this.source;
                    app.finance.AnnexRow row = (app.finance.AnnexRow) sourceArg;
                    String name = kh.n_2.U((String) nameField.getValue()).toString();
                    // When kh.n_2.C returns true for the entered name, the row keeps its existing
                    // name.
                    if (kh.n_2.C(name)) {
                        name = row.name;
                    }
                    String amountText = (String) amountField.getValue();
                    // Unlike kinds 0 and 1, the parsed amount is passed on as it is, including a
                    // null or non-positive value.
                    Long amount = app.util.FormatUtilsKt.parseAmount(this.config.minorUnits, amountText);
                    String feeTrim = kh.n_2.U((String) feeField.getValue()).toString();
                    String feeText = kh.n_2.C(feeTrim) ? null : feeTrim;
                    Integer count = kh.u_2.p((String) countField.getValue());
                    // A count is kept only when it is above zero, and a fee text for which
                    // kh.n_2.C is true becomes null.
                    source.invoke(app.finance.AnnexRow.copy(row, count != null && count.intValue() > 0 ? count : null, name, amount, null, feeText, (Boolean) flagField.getValue(), 205));
                    break;
                }
        }
        return og.z_2.a;
    }
}
