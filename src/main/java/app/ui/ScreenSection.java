/*
 * Draws one small piece of screen content picked by kind: a line of text from a string resource or
 * a literal, a w.o_2.a call with a sized modifier, or an icon. Every case casts the composer and
 * checks the low two bits of changedBits first. When they equal 2 and composer.C() returns true,
 * composer.P() is called and nothing is drawn. Kinds 2, 4 and any value outside 0 to 28 draw
 * nothing in either branch. The search icon of kind 12 is built on first use and kept in the
 * static field g8.a8_2.a, so all instances share it.
 */
package app.ui;

import com.talrara.gestionfinancesperso.R;

public final class ScreenSection implements ch.e_2 {

    /**
     * Selects the case in invoke; it is fixed at construction, so one instance always draws the
     * same piece.
     */
    public final int kind;

    public ScreenSection(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedBits) {
        int kind = this.kind;
        // Read before the switch for every kind, including those that draw nothing, but used only
        // by kinds 1 and 3.
        a1.o_2 modifier = a1.o_2.a;
        og.z_2 unit = og.z_2.a;
        switch (kind) {
            case 0:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    // Only the low two bits count. A changedBits of 6 gives 6 & 3 = 2, so
                    // composer.C() decides. A value of 7 gives 3 and 4 gives 0, and both draw
                    // without asking composer.C().
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        // When this branch is taken, none of the drawing arguments are evaluated,
                        // including the d8.a8_2.a resource lookup.
                        composer.P();
                        break;
                    } else {
                        // Kind 0 shows a literal rather than a string looked up through d8.a8_2.a,
                        // so it is the same text under every resource configuration.
                        l0.w8_2.b("TN-XXXXXXXXXX", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070);
                        break;
                    }
                }
            case 1:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    // Every case repeats the same guard, so a new kind must copy it before its own
                    // drawing call to behave like the others.
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Kinds 1 and 3 make the same call: the shared modifier is passed through
                        // androidx.compose.foundation.layout.c_2.m with 44 and then given to
                        // w.o_2.a.
                        w.o_2.a(androidx.compose.foundation.layout.c_2.m(modifier, 44), composer, 6);
                        break;
                    }
                }
            case 2:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    // Kind 2 has only the guard; when the guard does not hold, the case ends
                    // without drawing.
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    }
                    break;
                }
            case 3:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Identical to kind 1, but a separate call, so changing the size here does
                        // not affect kind 1.
                        w.o_2.a(androidx.compose.foundation.layout.c_2.m(modifier, 44), composer, 6);
                        break;
                    }
                }
            case 4:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    // Kind 4, like kind 2, draws nothing after the guard.
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    }
                    break;
                }
            case 5:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Kinds 5, 27 and 28 pass app.entry.ColorTokens.primary in the third
                        // position. Where the plain text kinds pass 0 and 131070, these kinds pass
                        // 384 and 131066, and every such colored call uses that same pair.
                        l0.w8_2.b(d8.a8_2.a(R.string.rist3_invite_by_id, composer), null, app.entry.ColorTokens.primary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066);
                        break;
                    }
                }
            case 6:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Kinds 6 to 11, 13, 15 to 17, 19 to 24 and 26 all use this same plain
                        // call, differing only in the string resource.
                        l0.w8_2.b(d8.a8_2.a(R.string.rist3_invite_identifier, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 7:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.rist3_invite_identifier_hint, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 8:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.rist3_invite_amount, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 9:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Kind 9 draws only the rist_list_search text; the search icon itself
                        // comes from kind 12.
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_list_search, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 10:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // The text for each kind is looked up through d8.a8_2.a with the composer
                        // on every draw, so no string is stored in the instance.
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_conf_reject_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 11:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_conf_reject_reason, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 12:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Build the search icon once and cache it.
                        n1.f_2 searchIcon = g8.a8_2.a;
                        // The check reads the shared static field g8.a8_2.a, so the cache is
                        // shared by all ScreenSection instances and by any other code that reads
                        // that field.
                        if (searchIcon == null) {
                            n1.e_2 builder = new n1.e_2("Outlined.Search", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                            int fillType = n1.h0.a;
                            h1.t0_2 brush = new h1.t0_2(h1.w_2.b);
                            eg.j1_2 path = new eg.j1_2(1);
                            path.k(15.5F, 14.0F);
                            path.h(-0.79F);
                            path.j(-0.28F, -0.27F);
                            path.e(15.41F, 12.59F, 16.0F, 11.11F, 16.0F, 9.5F);
                            path.e(16.0F, 5.91F, 13.09F, 3.0F, 9.5F, 3.0F);
                            path.m(3.0F, 5.91F, 3.0F, 9.5F);
                            path.m(5.91F, 16.0F, 9.5F, 16.0F);
                            path.f(1.61F, 0.0F, 3.09F, -0.59F, 4.23F, -1.57F);
                            path.j(0.27F, 0.28F);
                            path.p(0.79F);
                            path.j(5.0F, 4.99F);
                            path.i(20.49F, 19.0F);
                            path.j(-4.99F, -5.0F);
                            path.b();
                            path.k(9.5F, 14.0F);
                            path.e(7.01F, 14.0F, 5.0F, 11.99F, 5.0F, 9.5F);
                            path.m(7.01F, 5.0F, 9.5F, 5.0F);
                            path.m(14.0F, 7.01F, 14.0F, 9.5F);
                            path.m(11.99F, 14.0F, 9.5F, 14.0F);
                            path.b();
                            // The finished path and the brush are added to the builder before
                            // builder.b() produces the n1.f_2 that is stored in the shared field
                            // and drawn. After that, a later call finds a non-null field and
                            // builds nothing.
                            n1.e_2.a(builder, path.b, brush);
                            searchIcon = builder.b();
                            g8.a8_2.a = searchIcon;
                        }
                        // Kinds 12 and 14 pass null as the second argument of l0.j3_2.b where kind
                        // 18 passes the cd_back string, and both use 48 and 12 as trailing ints.
                        l0.j3_2.b(searchIcon, null, null, 0L, composer, 48, 12);
                        break;
                    }
                }
            case 13:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_list_late_only, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 14:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Unlike kind 12, the icon here comes from g8.k8_2.a() on every draw; no
                        // field in this class holds it.
                        l0.j3_2.b(g8.k8_2.a(), null, null, 0L, composer, 48, 12);
                        break;
                    }
                }
            case 15:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // The label strings are R.string entries of the app's resource class, so a
                        // missing entry fails at compile time rather than at draw time.
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_turns_confirm_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 16:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_rem_vars, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 17:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_conf_tab_done, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 18:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Kind 18 is the only icon kind that passes a string and a color: the
                        // cd_back text second and ColorTokens.primary fourth, with 3072 and 4 as
                        // trailing ints.
                        l0.j3_2.b(d8.da_2.a(), d8.a8_2.a(R.string.cd_back, composer), null, app.entry.ColorTokens.primary, composer, 3072, 4);
                        break;
                    }
                }
            case 19:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Kinds 19 to 22 draw the declare amount, reference, message and message
                        // hint labels, each from its own resource and with no color set.
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_declare_amount, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 20:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_declare_reference, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 21:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_declare_message, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 22:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_declare_message_hint, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 23:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.rist_member_phone, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 24:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.rist4_publish_title, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 25:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Kind 25 is the only text kind with ColorTokens.secondary, h8.dd_2.b(22)
                        // and n2.k_2.f set. Its trailing ints are 200064 and 131026 instead of 0
                        // and 131070.
                        l0.w8_2.b(d8.a8_2.a(R.string.evdalia_title, composer), null, app.entry.ColorTokens.secondary, h8.dd_2.b(22), n2.k_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 200064, 0, 131026);
                        break;
                    }
                }
            case 26:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Kind 26 draws its hint in the plain style, while the row labels of kinds
                        // 27 and 28 use the primary color.
                        l0.w8_2.b(d8.a8_2.a(R.string.ristourne_periods_hint, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
                        break;
                    }
                }
            case 27:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        // Kinds 27 and 28 match kind 5 in color and trailing ints; only the
                        // resource differs.
                        l0.w8_2.b(d8.a8_2.a(R.string.ristourne_row_fee, composer), null, app.entry.ColorTokens.primary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066);
                        break;
                    }
                }
            case 28:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    } else {
                        l0.w8_2.b(d8.a8_2.a(R.string.ristourne_row_name, composer), null, app.entry.ColorTokens.primary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066);
                        break;
                    }
                }
            default:
                {
                    o0.o_2 composer = (o0.o_2) composerObj;
                    // Any kind not listed, including negative values, ends here and draws nothing.
                    if ((((Integer) changedBits).intValue() & 3) == 2 && composer.C()) {
                        composer.P();
                        break;
                    }
                    break;
                }
        }
        // Every kind returns the same og.z_2.a, whether or not anything was drawn.
        return unit;
    }
}
