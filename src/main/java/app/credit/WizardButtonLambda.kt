/*
 * Supplies content for two row-scoped wizard buttons from one c method chosen by variant. Variant
 * 0 draws an icon from g8.n_2.a(), then the wizard date formatted by FormatUtilsKt.formatDate,
 * offset by 10 and drawn in style g. Any other value draws one label that reads compute on the
 * RECEIVED step and next on every other step. Both branches read only wizardState and return
 * og.z_2.a.
 */
package app.credit

import com.talrara.gestionfinancesperso.R
import app.core.a8_2
import app.util.FormatUtilsKt
import i2.j0
import l0.b9_2
import l0.c9_2
import l0.j3_2
import l0.w8_2
import w.b1_2

/**
 * variant is passed in directly, so any value other than 0 gives the next/compute content.
 */
class WizardButtonLambda(
    @JvmField val wizardState: CreditWizardUiState,
    // 0: date button content, 1: next/compute button content
    @JvmField val variant: Int
) : ch.f_2 {
    override fun c(o1: Any?, o2: Any?, o3: Any?): Any? {
        when (variant) {
            0 -> {
                val rowScope = o1 as b1_2
                val composer = o2 as o0.o_2
                val changed = o3 as Int
                // Content is skipped only when bits 0x11 of changed equal 16 and composer.C() is
                // true.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    j3_2.b(g8.n_2.a(), null, null, 0L, composer, 48, 12)
                    val label: String = FormatUtilsKt.formatDate(wizardState.date)
                    val style: j0 = (composer.l(c9_2.a) as b9_2).g
                    w8_2.b(
                        label,
                        androidx.compose.foundation.layout.a_2.l(a1.o_2.a, 10f, 0.0f, 0.0f, 0.0f, 14),
                        0L,
                        0L,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        48,
                        0,
                        65532
                    )
                }
                return og.z_2.a
            }
            else -> {
                val rowScope = o1 as b1_2
                val composer = o2 as o0.o_2
                val changed = o3 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    w8_2.b(
                        a8_2.a(
                            if (wizardState.step == WizardStep.RECEIVED) R.string.credit_wizard_compute else R.string.credit_wizard_next,
                            composer
                        ), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
                return og.z_2.a
            }
        }
    }
}
