/*
 * Renders the entry at index configuration of members, with its form chosen by kind. Kind 0 casts
 * the entry to Currency2 and calls t3.n with a ButtonOrCardContent body. Any other kind casts it
 * to TransactionRow and calls EnvelopeSummaryCard, then t3.h. Each path keeps a CallbackAction
 * binding onClick to the entry in the composer, rebuilding it only when its inputs change.
 */
package app.entry

import app.envelope.EnvelopeSummaryCard
import app.finance.Currency2
import app.finance.TransactionRow
import kotlin.jvm.internal.Lambda
import l0.t3

class MemberListItemContent(
    val members: List<Any?>,
    val onClick: Function1<Any?, Unit>,
    val kind: Int
) : Lambda<Unit>(4), Function4<x.b_2, Int, o0.o_2, Int, Unit> {
    override fun invoke(items: x.b_2, configuration: Int, composer: o0.o_2, width: Int) {
        // Flags keep width as given unless its 0x06 bits are empty, in which case 4 or 2 is added
        // from composer.g(items); with width = 0 and g true, flags becomes 4.
        var flags = if ((width and 6) == 0) {
            (if (composer.g(items)) 4 else 2) or width
        } else {
            width
        }
        // Example: width = 0x80 with g and e both false yields 0x80 or 2 or 16 = 146, which
        // matches the 0x93 test below and lets composer.C() decide; width = 0 gives 18 and always
        // renders.
        if ((width and 0x30) == 0) {
            flags = flags or (if (composer.e(configuration)) 32 else 16)
        }
        // Skip the item when nothing it reads has changed.
        if ((flags and 0x93) == 146 && composer.C()) {
            composer.P()
        } else {
            when (kind) {
                0 -> {
                    // configuration must be a valid index of members holding a Currency2;
                    // otherwise the lookup or the cast throws.
                    val round = members[configuration] as Currency2
                    composer.U(1_067_876_250)
                    val isRound = onClick
                    val index = composer.g(isRound) or composer.g(round)
                    var frame = composer.L()
                    // The action read by composer.L() is kept unless onClick or the entry changed
                    // or the stored value equals o0.k_2.a.
                    if (index || frame == o0.k_2.a) {
                        frame = CallbackAction(1, isRound, round)
                        composer.e0(frame)
                    }
                    @Suppress("UNCHECKED_CAST")
                    t3.n(
                        frame as Function0<Unit>,
                        androidx.compose.foundation.layout.c_2.e(a1.o_2.a, 1.0f),
                        false,
                        null,
                        null,
                        null,
                        w0.f_2.b(1_666_303_179, ButtonOrCardContent(round, 0), composer),
                        composer,
                        805306416,
                        508
                    )
                    composer.q(false)
                }
                else -> {
                    // Other kinds require a TransactionRow at that index and build CallbackAction
                    // with kind 2 instead of 1.
                    val resource = members[configuration] as TransactionRow
                    composer.U(-1_950_195_679)
                    val onboard = onClick
                    val position = composer.g(onboard) or composer.g(resource)
                    var animationType = composer.L()
                    if (position || animationType == o0.k_2.a) {
                        animationType = CallbackAction(2, onboard, resource)
                        composer.e0(animationType)
                    }
                    @Suppress("UNCHECKED_CAST")
                    EnvelopeSummaryCard(resource, animationType as Function0<Unit>, composer, 0)
                    t3.h(null, 0.0f, 0L, composer, 0, 7)
                    composer.q(false)
                }
            }
        }
    }
}
