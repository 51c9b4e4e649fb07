/*
 * Supplies content for two kinds of call. Kind 0 calls l0.o6_2.a once per entry of items, marking
 * an entry selected when the selected holder's value equals it. Any other kind makes a single
 * l0.w8_2.b call whose string resource depends on the Boolean in selected, with items.size as its
 * format argument. Both kinds check the changed flags together with C(); when the check fails they
 * only call P().
 */
package app.ui.compose

import com.talrara.gestionfinancesperso.R

/** Composable content shared by the choice row (kind 0) and the "show more / less" text button (other kinds). */
internal class ChoiceButtonsLambda(val items: ArrayList<Any?>, val selected: o0.u0_2<Any?>, val kind: Int) :
    (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = when (kind) {
        0 -> {
            val rowScope = scope as l0.a7_2
            val currentComposer = composer as o0.o_2
            var parts = changed as Int
            // When the low two bits are 0, they are filled from g(rowScope): 4 if it returns true,
            // otherwise 2. For example, changed 0 with g true gives 4.
            if (parts and 6 == 0) {
                parts = parts or if (currentComposer.g(rowScope)) 4 else 2
            }
            // Items are emitted unless the bits masked by 19 equal exactly 18 and C() is true.
            // Parts 18 with C() true goes to P(), while parts 20 emits.
            if (parts and 19 != 18 || !currentComposer.C()) {
                items.forEachIndexed { index, item ->
                    val option = item as Int?
                    val isSelected = selected.value as Int? == option
                    // Both g calls run every time, because or does not short-circuit.
                    val invalid = currentComposer.g(selected) or currentComposer.g(option)
                    var onClick = currentComposer.L()
                    // A new DeferredAction(1, option, selected) is built and stored with e0 only
                    // when g reports true or L() returned o0.k_2.a. Otherwise the object from L()
                    // is reused as onClick.
                    if (invalid || onClick == o0.k_2.a) {
                        onClick = DeferredAction(1, option, selected)
                        currentComposer.e0(onClick)
                    }
                    l0.o6_2.a(
                        rowScope,
                        isSelected,
                        onClick as () -> Any?,
                        l0.j6_2.c(index, items.size, currentComposer),
                        null,
                        false,
                        null,
                        null,
                        null,
                        w0.f_2.b(-214540007, FinanceContentLambda(option, 0), currentComposer),
                        currentComposer,
                        parts and 14
                    )
                }
            } else {
                currentComposer.P()
            }
            Unit
        }
        else -> {
            val buttonScope = scope as w.b1_2
            val currentComposer = composer as o0.o_2
            val parts = changed as Int
            // Here the mask is 17 and the skip value is 16. The incoming flags are used as given,
            // without the g step that kind 0 applies.
            if (parts and 17 != 16 || !currentComposer.C()) {
                l0.w8_2.b(
                    d8.a8_2.b(
                        if (selected.value as Boolean) R.string.evdalia_proj_less else R.string.evdalia_proj_all,
                        arrayOf<Any?>(items.size),
                        currentComposer),
                    null,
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
                    null,
                    currentComposer,
                    0,
                    0,
                    131070
                )
            } else {
                currentComposer.P()
            }
            Unit
        }
    }
}
