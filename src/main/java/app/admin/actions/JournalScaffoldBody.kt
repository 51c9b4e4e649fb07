/*
 * Fills the padded area of a scaffold. When loading has finished and both journal and currency are
 * present, it hands a JournalListContent lambda to he_2.a with the padding, 10f spacing and the
 * content padding. Otherwise it builds a box over the same padded area that holds a single x5_2.b
 * call. The list content, the saved-state initializer and the click lambdas live in composer
 * slots. Each is rebuilt only on the first pass or when one of its inputs changes.
 */
package app.admin.actions

import app.util.he_2
import app.util.je_2
import l0.x5_2
import o0.u0_2
import w.v0_2

class JournalScaffoldBody(
    val state: TransactionsUiState,
    val onEdit: (Any?) -> Unit,
    val onDismiss: () -> Unit,
    val sheetState: JournalSheetState,
    val onConfirm: () -> Unit,
    val onSplitChange: (Any?) -> Unit,
    val onFilter: (Any?) -> Unit,
    val onSort: (Any?) -> Unit,
    val onRemove: (Any?) -> Unit,
    val onAdd: (Any?) -> Unit,
    val onRefresh: (Any?) -> Unit,
) : (v0_2, o0.o_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        padding: v0_2,
        composer: o0.o_2,
        changed: Int,
    ) {
        // When the bits of changed under 6 are clear, padding is checked with composer.g, giving 4
        // if it reports a change and 2 if not. With changed 0 and a change reported, flags becomes
        // 4.
        val flags = if ((changed and 6) == 0) changed or (if (composer.g(padding)) 4 else 2) else changed
        // Everything is reduced to composer.P() only when the bits under 0x13 equal 18 and
        // composer.C() is true.
        if ((flags and 0x13) == 18 && composer.C()) {
            composer.P()
        } else {
            val state = this.state
            val journal = state.journal
            val currency = state.currency
            // Any one of loading being true, journal being null or currency being null selects the
            // box branch. A finished state with a null currency, for example, still shows the box.
            if (!state.loading && journal != null && currency != null) {
                composer.U(-620806015)
                composer.q(false)
                val noInputs = arrayOf<Any>()
                var initializer = composer.L()
                val empty = o0.k_2.a
                // The SavedStateFactory initializer is made only when the slot holds the empty
                // marker, then stored so later passes reuse the same object.
                if (initializer === empty) {
                    initializer = SavedStateFactory(0)
                    composer.e0(initializer)
                }
                // je_2.b runs with an empty input array, and its result is cast to u0_2; it feeds
                // both the change check and JournalListContent.
                val savedState = je_2.b(noInputs, null, initializer as () -> Any?, composer, 0, 6) as u0_2
                val listModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.c, padding)
                val horizontal = 16f
                val contentPadding = v0_2(horizontal, 8f, horizontal, 96f)
                val arrangement = w.i.g(10f)
                // The list content is rebuilt only when one of its inputs changed
                val invalid = composer.i(state) or composer.g(onEdit) or composer.g(onDismiss) or
                    composer.i(sheetState) or composer.g(currency) or composer.g(onConfirm) or
                    composer.g(onSplitChange) or composer.g(onFilter) or composer.i(journal) or
                    composer.g(onSort) or composer.g(savedState) or composer.g(onRemove) or
                    composer.g(onAdd) or composer.g(onRefresh)
                var content = composer.L()
                if (invalid || content === empty) {
                    // The lambda captures the non-null journal and currency that were checked
                    // above, together with every callback and the saved state.
                    content = JournalListContent(state, journal, onEdit, onDismiss, sheetState, currency, onConfirm, onSplitChange, onFilter, onSort, savedState, onRemove, onAdd, onRefresh)
                    composer.e0(content)
                }
                he_2.a(24576, 234, null, listModifier, content as (Any?) -> Unit, composer, null, arrangement, contentPadding, null, false)
            } else {
                // Loading indicator inside a box filling the padded area
                composer.U(-612063364)
                val boxModifier = androidx.compose.foundation.layout.a_2.g(androidx.compose.foundation.layout.c_2.c, padding)
                val boxPolicy = w.o_2.e(a1.b_2.e, false)
                val boxKeyHash = composer.P
                val boxLocals = composer.n()
                val boxMaterialized = a1.a_2.c(boxModifier, composer)
                val constructor = z1.j_2.b
                composer.Y()
                if (composer.O) {
                    composer.m(constructor)
                } else {
                    composer.h0()
                }
                o0.d_2.T(z1.j_2.f, boxPolicy, composer)
                o0.d_2.T(z1.j_2.e, boxLocals, composer)
                val setKeyHash = z1.j_2.g
                if (composer.O || composer.L() != boxKeyHash) {
                    oc.c_2.s(boxKeyHash, composer, boxKeyHash, setKeyHash)
                }
                o0.d_2.T(z1.j_2.d, boxMaterialized, composer)
                x5_2.b(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                composer.q(true)
                composer.q(false)
            }
        }
    }
}
