/*
 * Renders a badge with one class whose type picks the role: type 0 emits l0.c0_2.a only for a
 * positive count, using a type-1 instance with the same count as its content, and type 1 writes
 * the count as text.
 */
package app.ui

import l0.w8_2

class BadgeContent(private val badgeCount: Int, private val type: Int) : Function3<Any?, Any?, Any?, Unit> {

    override fun invoke(composerInternal: Any?, invalidationGroup: Any?, invalidationGroup1: Any?) {
        when (this.type) {
            0 -> {
                composerInternal as androidx.compose.foundation.layout.b_2
                val composer = invalidationGroup as o0.o_2
                val changed = invalidationGroup1 as Int
                // Masking with 0x11 and comparing to 16 needs bit 0x10 set and bit 0x01 clear
                // (changed 0x12 passes); only then, and if composer.C() is true, composer.P() runs
                // instead of content.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // Each branch passes its own key to composer.U, and composer.q(false) follows
                    // either one.
                    if (badgeCount > 0) {
                        composer.U(-129611383)
                        l0.c0_2.a(null, 0L, 0L, w0.f_2.b(850003072, BadgeContent(badgeCount, 1), composer), composer, 3072)
                    } else {
                        composer.U(274314666)
                    }
                    composer.q(false)
                }
            }
            else -> {
                composerInternal as w.b1_2
                val composer = invalidationGroup as o0.o_2
                val changed = invalidationGroup1 as Int
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    // Counts above 99 are shown as 99.
                    w8_2.b((if (badgeCount > 99) 99 else badgeCount).toString(), null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
            }
        }
    }
}
