/*
 * Holds a set of Compose content blocks in one class. An instance is built with an index, and each
 * call to c runs only the branch for that index, emitting one piece of UI into the composer passed
 * as the second argument. Most branches emit a single text through w8_2.b, using a string resource
 * looked up with a8_2.a. Branches 6 to 8 go through SectionTitle, 3 and 21 emit a non-text
 * element, 25 pairs an icon with a text, and 23 builds a padded node that holds a title and a
 * body. Before emitting, every branch runs the same test on the Int third argument and
 * composer.C(), and when it passes calls composer.P() instead. No state is kept besides index, so
 * one instance per index can serve any number of calls.
 */
package app.commitment

import com.talrara.gestionfinancesperso.R
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.core.a8_2
import app.core.ga_2
import l0.b9_2
import l0.c9_2
import l0.j3_2
import l0.o1_2
import l0.q1_2
import l0.w8_2
import l0.x5_2

/** Lambdas Compose regroupées dans une seule classe, choisies par [index]. */
class AnnualReportContinuation(
    val index: Int,
) : ch.f_2 {
    /**
     * In every branch p2 must be an o0.o_2 and p3 an Int, or the cast throws ClassCastException
     * before anything is emitted.
     */
    override fun c(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {
        // index picks exactly one branch. Values 0 through 28 are listed explicitly, and any other
        // value, negative or above 28, falls to the else branch, which shows credit_saved. Several
        // indices share a string: 1, 10, 12 and 14 all show common_cancel, and 0 and 9 both show
        // common_save, so changing one of those labels means choosing which index to edit.
        when (index) {
            28 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                // Worked values for the guard repeated in every branch. With changed = 0x10, 0x10
                // and 0x11 gives 0x10, so the outcome depends on composer.C(). With changed = 0x11
                // the result is 0x11, and with changed = 0x00 it is 0; both fail the test, so
                // content is emitted. Only bit 0x01 clear with bit 0x10 set, plus C() returning
                // true, leads to P() alone.
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    // The label is looked up with a8_2.a on every run that passes the guard rather
                    // than stored in the instance. The other arguments stay at null, zero or
                    // false, and the trailing Int is the same 131070 that the other plain-text
                    // cases pass.
                    w8_2.b(
                        a8_2.a(R.string.credit_ocr_confirm, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            27 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.credit_save, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            26 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.credit_preview, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            25 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    // The icon call comes before the text, so it is emitted first and the text
                    // follows it. The text gets a modifier built from a1.o_2.a with 8f as its
                    // first value. Its trailing Ints, 48 and 131068, differ from the plain-text
                    // cases.
                    j3_2.b(ga_2.a(), null, null, 0L, composer, 48, 12)
                    w8_2.b(
                        a8_2.a(R.string.credit_guide_sheet_open, composer),
                        androidx.compose.foundation.layout.a_2.l(a1.o_2.a, 8f, 0.0f, 0.0f, 0.0f, 14), 0L, 0L,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 48, 0, 131068,
                    )
                }
            }
            24 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    // Unlike the plain-text cases, this one passes a style. composer.l(c9_2.a) is
                    // cast to b9_2 and its k field is used, so any other type coming back from
                    // c9_2.a would throw ClassCastException here.
                    w8_2.b(
                        a8_2.a(R.string.credit_help, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, (composer.l(c9_2.a) as b9_2).k, composer, 0, 0, 65534,
                    )
                }
            }
            23 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    // Colonne (espacement 4) émise comme nœud de mise en page, avec titre et texte
                    val padding = 14f
                    // padding feeds only the modifier, which is materialized below with the
                    // composer. The 4f spacing goes separately into the measure policy together
                    // with a1.b_2.D, so the two values can be changed independently.
                    val modifier = androidx.compose.foundation.layout.a_2.h(a1.o_2.a, padding)
                    val measurePolicy = w.q_2.a(w.i.g(4f), a1.b_2.D, composer, 6)
                    // compositeKeyHash and localMap are read before composer.Y() is called. They
                    // are only stored after it, through the T calls and the hash check below.
                    val compositeKeyHash = composer.P
                    val localMap = composer.n()
                    val materialized = a1.a_2.c(modifier, composer)
                    val factory = z1.j_2.b
                    composer.Y()
                    // Exactly one of composer.m(factory) and composer.h0() runs, depending on
                    // composer.O. It runs after Y() and before the T calls, and that order has to
                    // be kept.
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(z1.j_2.f, measurePolicy, composer)
                    o0.d_2.T(z1.j_2.e, localMap, composer)
                    val setCompositeKeyHash = z1.j_2.g
                    // oc.c_2.s runs only when composer.O is true or composer.L() differs from the
                    // hash read before Y(). When neither holds this step is skipped, while the
                    // three T calls run on every pass through this branch.
                    if (composer.O || composer.L() != compositeKeyHash) {
                        oc.c_2.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    o0.d_2.T(z1.j_2.d, materialized, composer)
                    val title = a8_2.a(R.string.credit_wizard_entry_title, composer)
                    // typographyLocal is read twice: field i styles the title and field l styles
                    // the body. The title also takes AppColors.primary as its colour, while the
                    // body keeps 0L.
                    val typographyLocal = c9_2.a
                    val titleStyle = (composer.l(typographyLocal) as b9_2).i
                    w8_2.b(
                        title, null, AppColors.primary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        titleStyle, composer, 384, 0, 65530,
                    )
                    w8_2.b(
                        a8_2.a(R.string.credit_wizard_entry_body, composer), null, 0L, 0L, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, (composer.l(typographyLocal) as b9_2).l, composer, 0, 0, 65534,
                    )
                    // Both texts are emitted between Y() and this call. Removing it, or moving a
                    // text past it, changes the structure this branch builds.
                    composer.q(true)
                }
            }
            22 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.credit_auto_skip, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            21 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    // height is passed with a1.o_2.a to c_2.g, and the result goes to w.b_2.a.
                    // This branch emits no text, only that one element.
                    val height = 24f
                    w.b_2.a(androidx.compose.foundation.layout.c_2.g(a1.o_2.a, height), composer)
                }
            }
            20 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.credit_auto_confirm, composer), null, 0L, 0L, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            19 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.credit_guide_sheet_previous, composer), null, 0L, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            18 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.credit_guide_sheet_apply, composer), null, 0L, 0L, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            17 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.credit_guide_sheet_apply_anyway, composer), null, 0L, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            16 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.credit_guide_sheet_open_wizard, composer), null, 0L, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            // Cases 15 to 19 each show one credit_guide string with the plain argument set and
            // differ only in the resource. Case 25 is the only guide case that adds an icon.
            15 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.credit_guide_adjust, composer), null, 0L, 0L, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            14 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.common_cancel, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            13 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    // Unlike 1, 10, 12 and 14, this case reads android.R.string.cancel from the
                    // platform rather than the app's common_cancel resource, so its wording can
                    // differ from theirs.
                    w8_2.b(
                        a8_2.a(android.R.string.cancel, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            12 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.common_cancel, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            11 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.calc_insert, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            10 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.common_cancel, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            9 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.common_save, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            8 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    // SectionTitle receives the string, the composer and 0. Cases 6 and 7 pass the
                    // same arguments with other section strings, so a change to SectionTitle
                    // affects all three.
                    SectionTitle(a8_2.a(R.string.commitments_section_credits, composer), composer, 0)
                }
            }
            7 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    SectionTitle(a8_2.a(R.string.commitments_section_income, composer), composer, 0)
                }
            }
            6 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    SectionTitle(
                        a8_2.a(R.string.commitments_section_recurring, composer),
                        composer,
                        0,
                    )
                }
            }
            5 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    // This is the only case drawn with AppColors.muted. Its trailing Int, 131066,
                    // differs from the plain-text cases.
                    w8_2.b(
                        a8_2.a(R.string.commitments_empty, composer), null, AppColors.muted, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066,
                    )
                }
            }
            4 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.charges_wizard_open, composer), null, 0L, 0L, null, null, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            3 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    // This case emits no text. x5_2.d gets a1.o_2.a passed through c_2.e with
                    // 1.0f, zero values for the rest, and 6 as its last Int.
                    x5_2.d(
                        androidx.compose.foundation.layout.c_2.e(
                            a1.o_2.a,
                            1.0f,
                        ),
                        0L,
                        0L,
                        0,
                        0.0f,
                        composer,
                        6,
                    )
                }
            }
            2 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.commitments_duplicate_keep_one, composer), null, 0L, 0L, null, null, 0L, null,
                        null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            1 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.common_cancel, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            0 -> {
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.common_save, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070,
                    )
                }
            }
            else -> {
                // This branch is reached for any index outside 0 to 28. The colour is read from
                // composer.l(q1_2.a), cast to o1_2, and its a field is used. It therefore comes
                // from the composer at run time rather than from AppColors, as it does in cases 5
                // and 23.
                val composer = p2 as o0.o_2
                val changed = p3 as Int
                if ((changed and 0x11) == 0x10 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(R.string.credit_saved, composer), null, (composer.l(q1_2.a) as o1_2).a, 0L, null, null,
                        0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066,
                    )
                }
            }
        }
        // Unit is returned from every branch, including the one where only P() ran, so a caller
        // cannot tell from the result whether content was emitted.
        return Unit
    }
}
