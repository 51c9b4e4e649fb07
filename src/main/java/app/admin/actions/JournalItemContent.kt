/*
 * Supplies the body of a journal list item, picked by kind. Kind 0 builds a column with the
 * register title, a horizontally scrolling row of chips for every KindFilter and then every
 * SortOrder, and a swipe-to-delete hint. Any other kind passes state and both callbacks to
 * JournalSections.filterPanel. Each chip's selected flag compares its entry with state.kindFilter
 * or state.sort. Its click handler is a ValueCallback built from the callback and the entry,
 * stored with composer.e0 and reused on later passes.
 */
package app.admin.actions

import com.talrara.gestionfinancesperso.R
import components.Headers
import app.core.a8_2
import app.util.jb
import l0.b9_2
import l0.c9_2
import l0.n1_2
import l0.w8_2
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import w.z0_2
import widgets.FilterChipLabel
import widgets.ValueCallback

class JournalItemContent(
    val state: TransactionsUiState,
    val onKindFilterSelect: (KindFilter) -> Unit,
    val onSortSelect: (SortOrder) -> Unit,
    val kind: Int,
) : (x.b_2, o0.o_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: x.b_2,
        composer: o0.o_2,
        changed: Int,
    ) {
        // kind is fixed when the object is built; 0 chooses the chip header, and every other value
        // chooses the filter panel.
        when (kind) {
            0 -> {
                // The test here is the inverse of the one in the other branch: content is built
                // unless the bits under 0x11 equal 16 and composer.C() is true.
                if ((changed and 0x11) != 16 || !composer.C()) {
                    // Column holding the title, the filter chip row and the swipe hint
                    val columnPolicy = w.q_2.a(w.i.g(6f), a1.b_2.D, composer, 6)
                    val columnKeyHash = composer.P
                    val columnLocals = composer.n()
                    val modifier = a1.o_2.a
                    val columnModifier = a1.a_2.c(modifier, composer)
                    val constructor = z1.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.h0()
                    }
                    val setMeasurePolicy = z1.j_2.f
                    o0.d_2.T(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = z1.j_2.e
                    o0.d_2.T(setLocals, columnLocals, composer)
                    val setKeyHash = z1.j_2.g
                    if (composer.O || composer.L() != columnKeyHash) {
                        oc.c_2.s(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = z1.j_2.d
                    o0.d_2.T(setModifier, columnModifier, composer)
                    Headers.sectionTitle(a8_2.a(R.string.journal_register, composer), null, null, composer, 0, 6)

                    // Horizontally scrollable row of filter and sort chips
                    val rowScroll = jb.a(androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), jb.b(composer))
                    val rowPolicy = z0_2.b(w.i.g(8f), a1.b_2.A, composer, 6)
                    val rowKeyHash = composer.P
                    val rowLocals = composer.n()
                    val rowModifier = a1.a_2.c(rowScroll, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.m(constructor)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(setMeasurePolicy, rowPolicy, composer)
                    o0.d_2.T(setLocals, rowLocals, composer)
                    if (composer.O || composer.L() != rowKeyHash) {
                        oc.c_2.s(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    o0.d_2.T(setModifier, rowModifier, composer)
                    // The KindFilter loop sits between this composer.U and the composer.q(false)
                    // after it, and the SortOrder loop likewise. The row closes with q(true) after
                    // both loops, and the column closes after the hint.
                    composer.U(-1400236192)
                    val empty = o0.k_2.a
                    for (kindFilter in KindFilter.entries) {
                        // Enum entries are distinct, so at most one kind chip and at most one sort
                        // chip are marked selected.
                        val selected = state.kindFilter == kindFilter
                        val onSelect = onKindFilterSelect
                        // Reuse the cached click handler unless the callback or the chip changed
                        val invalid = composer.g(onSelect) or composer.e(kindFilter.ordinal)
                        var onClick = composer.L()
                        // A new ValueCallback is built when either check reports a change or when
                        // composer.L() returns the empty marker o0.k_2.a, as on the first pass;
                        // otherwise the stored handler is reused.
                        if (invalid || onClick === empty) {
                            onClick = ValueCallback(15, onSelect, kindFilter)
                            composer.e0(onClick)
                        }
                        n1_2.c(
                            selected,
                            onClick as () -> Unit,
                            w0.f_2.b(-657748661, FilterChipLabel(kindFilter, 6), composer),
                            null, false, null, null, null, null, null, composer, 384, 4088,
                        )
                    }
                    composer.q(false)
                    composer.U(-1400206486)
                    for (sortOrder in SortOrder.entries) {
                        val selected = state.sort == sortOrder
                        val onSelect = onSortSelect
                        val invalid = composer.g(onSelect) or composer.e(sortOrder.ordinal)
                        var onClick = composer.L()
                        if (invalid || onClick === empty) {
                            onClick = ValueCallback(16, onSelect, sortOrder)
                            composer.e0(onClick)
                        }
                        n1_2.c(
                            selected,
                            onClick as () -> Unit,
                            w0.f_2.b(508383284, FilterChipLabel(sortOrder, 7), composer),
                            null, false, null, null, null, null, null, composer, 384, 4088,
                        )
                    }
                    composer.q(false)
                    composer.q(true)

                    w8_2.b(a8_2.a(R.string.tx_swipe_delete_hint, composer), null, AppColors.muted, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, (composer.l(c9_2.a) as b9_2).l, composer, 384, 0, 65530)
                    composer.q(true)
                } else {
                    composer.P()
                }
            }
            else -> {
                // This branch is reduced to composer.P() under the same bit and composer.C() test
                // as the chip header.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    JournalSections.filterPanel(state, onKindFilterSelect, onSortSelect, composer, 0)
                }
            }
        }
    }
}
