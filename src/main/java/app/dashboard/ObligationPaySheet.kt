/*
 * Builds the pay-obligation form as a column: two headings, a text field bound to title and one
 * bound to amountText, then either a credit note or category chips depending on isCredit, a scope
 * selector bound to kind, a picker button and a save button. The field, chip and picker handlers
 * are given the shared holders title, amountText, selectedCategory, kind and pickedState. The save
 * button passes those same holders, with formState and onSave, to PayClickHandler. Each handler
 * and the sorted category list is rebuilt only when its slot is empty or a composer.g or
 * composer.i check on its input returns true.
 */
@file:Suppress("UNCHECKED_CAST")

package app.dashboard

import android.content.Context
import categories.CategoryChipLabel
import categories.CategorySelectAction
import com.talrara.gestionfinancesperso.R
import common.LabelText
import common.StateUpdater
import app.core.a8_2
import l0.b9_2
import l0.c9_2
import l0.j5_2
import l0.t3
import l0.w8_2
import app.finance.Category
import model.LedgerScope
import app.finance.MonthObligation
import sorting.CategoryOrder
import w.q_2

// Content of the bottom sheet used to pay an obligation.
class ObligationPaySheet(
    val isCredit: Boolean,
    val categories: ArrayList<Category>,
    val context: Context,
    val onSave: (Any?) -> Any?,
    val formState: MonthObligation,
    val title: o0.u0_2<String>,
    val noteText: String,
    val amountText: o0.u0_2<String>,
    val selectedCategory: o0.u0_2<Long>,
    val kind: o0.u0_2<LedgerScope>,
    val pickedState: o0.u0_2<Long>
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as o0.o_2
        val changed = p3 as Int
        // When changed and 0x11 equals 16 (for example changed = 16, or 18, since 18 and 0x11 =
        // 16) and composer.C() returns true, the whole form is bypassed through composer.P().
        if ((changed and 0x11) == 16 && composer.C()) {
            composer.P()
        } else {
            val modifier = a1.o_2.a
            val columnModifier = androidx.compose.foundation.layout.a_2.i(
                androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), 20f, 8f
            )
            val measurePolicy = q_2.a(w.i.g(10f), a1.b_2.D, composer, 6)
            val keyHash = composer.P
            val locals = composer.n()
            val materialized = a1.a_2.c(columnModifier, composer)
            val factory = z1.j_2.b
            // composer.Y() is matched by composer.q(true) after the last child, so every child of
            // the column must stay between the two.
            composer.Y()
            if (composer.O) {
                composer.m(factory)
            } else {
                composer.h0()
            }
            o0.d_2.T(z1.j_2.f, measurePolicy, composer)
            o0.d_2.T(z1.j_2.e, locals, composer)
            val setKeyHash = z1.j_2.g
            // The key hash is written only on a composer.O pass or when the value read back
            // differs from keyHash.
            if (composer.O || composer.L() != keyHash) {
                oc.c_2.s(keyHash, composer, keyHash, setKeyHash)
            }
            o0.d_2.T(z1.j_2.d, materialized, composer)
            val heading = a8_2.a(R.string.obligation_pay_title, composer)
            val typography = c9_2.a
            w8_2.b(heading, null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                (composer.l(typography) as b9_2).h, composer, 0, 0, 65534)
            w8_2.b(a8_2.a(R.string.obligation_pay_hint, composer), null, 0L, 0L, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, (composer.l(typography) as b9_2).l, composer, 0, 0, 65534)
            val title = this.title
            val titleValue = title.value
            val keyboardOptions = c0.z0_2(0, 3, 0, 123)
            val titleModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
            var titleUpdater = composer.L()
            val empty = o0.k_2.a
            // The updater is created only when the slot read back holds the o0.k_2.a sentinel, and
            // is then handed to composer.e0; the amount and kind updaters below follow the same
            // pattern.
            if (titleUpdater === empty) {
                titleUpdater = StateUpdater(title, 20)
                composer.e0(titleUpdater)
            }
            j5_2.a(titleValue, titleUpdater as (String) -> Unit, titleModifier, false, false, null,
                w0.f_2.b(-454645308, LabelText(noteText, 9), composer), null, null, null, null, null, false, null,
                keyboardOptions, null, false, 0, 0, null, null, composer, 1573296, 196608, 8355768)
            val amountText = this.amountText
            val amountValue = amountText.value
            val amountModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
            var amountUpdater = composer.L()
            if (amountUpdater === empty) {
                amountUpdater = StateUpdater(amountText, 21)
                composer.e0(amountUpdater)
            }
            j5_2.a(amountValue, amountUpdater as (String) -> Unit, amountModifier, false, false, null,
                ObligationWidgets.extraFieldLabel, null, null, null, null, null, false, null, null, null, false, 0, 0,
                null, null, composer, 1573296, 0, 8388536)
            val context = this.context
            val selectedCategory = this.selectedCategory
            // In credit mode a fixed note replaces the category chips. Each branch is bracketed by
            // composer.U with its own key and by composer.q(false), and that pairing must be kept
            // if the branches change.
            if (isCredit) {
                composer.U(-1145714314)
                val creditNature = a8_2.a(R.string.obligation_pay_credit_nature, composer)
                val style = (composer.l(typography) as b9_2).k
                w8_2.b(creditNature, null, (composer.l(l0.q1_2.a) as l0.o1_2).a, 0L, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, style, composer, 0, 0, 65530)
                composer.q(false)
            } else {
                composer.U(-1145459215)
                w8_2.b(a8_2.a(R.string.add_category_label, composer), null, 0L, 0L, null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, composer, 0, 0, 131070)
                val categories = this.categories
                val categoriesChanged = composer.g(categories)
                var sorted = composer.L()
                // The list is re-sorted with CategoryOrder over selectedCategory only when
                // composer.g(categories) returns true or the slot is empty; otherwise the stored
                // list is reused.
                if (categoriesChanged || sorted === empty) {
                    sorted = categories.sortedWith(CategoryOrder(selectedCategory, 3))
                    composer.e0(sorted)
                }
                for (category in pg.l_2.V(sorted as List<*>, 8) as List<Category>) {
                    // A chip is selected when its id equals
                    // ObligationWidgets.selectedId(selectedCategory). Its CategorySelectAction is
                    // rebuilt only when composer.g(category) returns true.
                    val selected = ObligationWidgets.selectedId(selectedCategory) == category.id
                    val categoryChanged = composer.g(category)
                    var onSelect = composer.L()
                    if (categoryChanged || onSelect === empty) {
                        onSelect = CategorySelectAction(category, selectedCategory, 1)
                        composer.e0(onSelect)
                    }
                    l0.n1_2.c(selected, onSelect as () -> Unit,
                        w0.f_2.b(936431928, CategoryChipLabel(context, category, 1), composer), null, false, null,
                        null, null, null, null, composer, 384, 4088)
                }
                composer.q(false)
            }
            val kind = this.kind
            val kindValue = kind.value
            var kindUpdater = composer.L()
            if (kindUpdater === empty) {
                kindUpdater = StateUpdater(kind, 22)
                composer.e0(kindUpdater)
            }
            ObligationWidgets.ScopeSelector(kindValue, kindUpdater as (LedgerScope) -> Unit, composer, 48)
            val contextChanged = composer.i(context)
            var onPick = composer.L()
            val pickedState = this.pickedState
            // PickerClickHandler and PickerButtonContent both receive pickedState; onPick is
            // rebuilt only when composer.i(context) returns true.
            if (contextChanged || onPick === empty) {
                onPick = PickerClickHandler(context, pickedState, 1)
                composer.e0(onPick)
            }
            t3.k(onPick as () -> Unit, androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), false, null, null,
                null, null, w0.f_2.b(-95276260, PickerButtonContent(pickedState, 1), composer), composer,
                805306416, 508)
            val amount = title.value.toLongOrNull()
            // Save is enabled only when title's text parses to a positive Long ("12" gives 12 and
            // enables it; "", "0" or "1.5" give null or 0 and disable it) and the selected
            // category id is not 0. The category check also applies in credit mode, where no chips
            // are shown.
            val canSave = (amount ?: 0L) > 0L && ObligationWidgets.selectedId(selectedCategory) != 0L
            val saveModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
            val onSave = this.onSave
            val saveChanged = composer.g(onSave)
            val formState = this.formState
            // Using or rather than || means composer.g(formState) runs even when onSave changed,
            // so the same calls happen on every pass. Either change rebuilds PayClickHandler with
            // onSave, formState and the five state holders.
            val handlerChanged = saveChanged or composer.g(formState)
            var onSaveClick = composer.L()
            if (handlerChanged || onSaveClick === empty) {
                val handler = PayClickHandler(onSave, title, selectedCategory, pickedState, kind, amountText, formState)
                composer.e0(handler)
                onSaveClick = handler
            }
            t3.b(onSaveClick as () -> Unit, saveModifier, canSave, null, null, null, null, null,
                ObligationWidgets.confirmButtonContent, composer, 805306416, 504)
            w.b_2.a(androidx.compose.foundation.layout.c_2.g(modifier, 24f), composer)
            composer.q(true)
        }
        return Unit
    }
}
