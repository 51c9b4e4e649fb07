/*
 * Supplies slot content chosen by kind, with label and kind fixed at construction and read on each
 * invoke. Kinds 0, 1, 5, 7, 8 and 10 pass label straight to w8_2.b with varying extra arguments.
 * Kinds 2 and 4 format a string resource with label, while kinds 3 and 9 only use whether label is
 * null to pick a resource. Kinds 6 and 11 read a color or style through composer.l, and the
 * default kind builds a row around two w8_2.b calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.entry

import androidx.compose.foundation.layout.LayoutWeightElement
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import app.util2.Hashing
import com.talrara.gestionfinancesperso.R
import app.core.a8_2
import app.compose.d6_2
import app.util.dd_2
import l0.b9_2
import l0.c9_2
import l0.j3_2
import l0.o1_2
import l0.q1_2
import l0.w8_2
import o0.d2_2

class ButtonSlotContent(val label: String?, val kind: Int) : Function3<Any?, o0.o_2?, Int, Unit> {
    override fun invoke(p1: Any?, p2: o0.o_2?, p3: Int) {
        // A null p2 fails this cast and throws before any branch runs.
        val composer = p2 as o0.o_2
        // Each branch skips its content when the composer reports nothing changed.
        when (kind) {
            // The test needs bit 0x10 set and bit 0x01 clear in p3. For p3 = 16 the result is 16
            // and composer.C() is consulted; for p3 = 17 the result is 17 and the else path always
            // runs.
            0 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                w8_2.b(
                    label, null, 0L, dd_2.b(17), n2.k_2.f, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 199680, 0, 131030
                )
            }
            1 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                w8_2.b(
                    label, null, ColorTokens.success, dd_2.b(15), n2.k_2.d, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, composer, 200064, 0, 131026
                )
            }
            2 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                // Kind 2 formats R.string.budget_orphans_put_in with label as its only format
                // argument, so label is never passed unformatted here.
                w8_2.b(
                    a8_2.b(R.string.budget_orphans_put_in, arrayOf<Any?>(label), composer), null, AppColors.accent,
                    0L, n2.k_2.f, null, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 196992, 3120, 120794
                )
            }
            3 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                // Kind 3 never passes label itself: a null label selects budget_orphans_pick and
                // any non-null value selects budget_orphans_other.
                val text = a8_2.a(
                    if (label == null) R.string.budget_orphans_pick else R.string.budget_orphans_other,
                    composer
                )
                // The same color value goes to both calls below, so the w8_2.b text and the j3_2.b
                // element share it.
                val color = AppColors.primary
                w8_2.b(
                    text, null, color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 384, 0, 131066
                )
                j3_2.b(
                    d6_2.a(),
                    null,
                    androidx.compose.foundation.layout.c_2.m(a1.o_2.a, 18f),
                    color,
                    composer,
                    3504,
                    0
                )
            }
            4 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                w8_2.b(
                    a8_2.b(R.string.household_invite_value, arrayOf<Any?>(label), composer), null,
                    AppColors.secondary, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 384, 0, 131066
                )
            }
            5 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                w8_2.b(
                    label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070
                )
            }
            6 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                // Kind 6 takes its color from field w of the o1_2 value that composer.l returns
                // for q1_2.a, instead of a fixed color.
                val c = (composer.l(q1_2.a) as o1_2).w
                w8_2.b(
                    label, null, c, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131066
                )
            }
            7 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                w8_2.b(
                    label, null, ColorTokens.neutral, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 384, 0, 131066
                )
            }
            8 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                w8_2.b(
                    label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070
                )
            }
            9 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                // Kind 9 shows rist4_publish_retry whenever label is non-null and
                // rist4_publish_confirm when it is null; the text of label is not used.
                w8_2.b(
                    a8_2.a(
                        if (label != null) R.string.rist4_publish_retry else R.string.rist4_publish_confirm,
                        composer
                    ), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070
                )
            }
            10 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                w8_2.b(
                    label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131070
                )
            }
            11 -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                // Kind 11 takes field h of the b9_2 value from composer.l(c9_2.a) and passes it in
                // the style position of w8_2.b.
                val style = (composer.l(c9_2.a) as b9_2).h
                w8_2.b(
                    label, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style,
                    composer, 0, 0, 65534
                )
            }
            else -> if ((p3 and 0x11) == 16 && composer.C()) {
                composer.P()
            } else {
                // Row laid out inline: the label taking the remaining width, then the offers link.
                val modifier = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.layout.c_2.e(a1.o_2.a, 1.0f),
                    14f,
                    10f
                )
                val alignment = a1.b_2.B
                // Both the measure policy and the modifier are built before the composer calls
                // below that consume them.
                val measurePolicy = w.z0_2.b(w.i.a, alignment, composer, 48)
                val keyHash = composer.P
                val localMap = composer.n()
                val materialized = a1.a_2.c(modifier, composer)
                val factory = z1.j_2.b
                // From here to q(true) the composer calls run in a fixed order: Y, then m(factory)
                // when O is true or h0() otherwise, then the T calls, then the two w8_2.b calls.
                composer.Y()
                if (composer.O) {
                    composer.m(factory)
                } else {
                    composer.h0()
                }
                o0.d_2.T(z1.j_2.f, measurePolicy, composer)
                o0.d_2.T(z1.j_2.e, localMap, composer)
                val setKeyHash = z1.j_2.g
                // The key hash is written only when O is true or the value from composer.L()
                // differs from keyHash, so an unchanged hash is left as it is.
                if (composer.O || composer.L() != keyHash) {
                    Hashing.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                }
                o0.d_2.T(z1.j_2.d, materialized, composer)
                val typographyLocal: d2_2 = c9_2.a
                val bodyStyle = (composer.l(typographyLocal) as b9_2).l
                val color = AppColors.primary
                // With the constant weight 1.0f this check passes and the clamp below leaves the
                // weight at 1.0f.
                if (!(1.0f > 0.0)) {
                    val message = "invalid weight " + 1.0f + "; must be greater than zero"
                    throw IllegalArgumentException(message.toString())
                }
                // Fill is true, so the element for label is stretched to the full share its weight
                // receives, even when the text is shorter.
                val element = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                w8_2.b(
                    label, element, color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, bodyStyle,
                    composer, 384, 0, 65528
                )
                val offers = a8_2.a(R.string.pro_see_offers, composer)
                val linkStyle = (composer.l(typographyLocal) as b9_2).n
                // The offers text takes field n from the same c9_2.a lookup that supplied
                // bodyStyle, and uses AppColors.accent instead of primary.
                w8_2.b(
                    offers, null, AppColors.accent, 0L, n2.k_2.e, null, 0L, null, null, 0L, 0, false, 0, 0,
                    linkStyle, composer, 196992, 0, 65498
                )
                // q(true) is the final call, made after both w8_2.b calls, matching the Y() call
                // that began this sequence.
                composer.q(true)
            }
        }
    }
}
