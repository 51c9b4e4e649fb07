/*
 * Acts as several composable lambdas at once: each constructor fixes stateId and stores its
 * arguments in the nine shared slots, and invoke casts those slots back to the types that
 * constructor took before running the matching body with the composer. Cases 0 and 2 forward
 * everything to AcceleratorScreen.content and DashboardScreen.content. Case 1 and the else branch,
 * which serves stateId 4, cache a click action in the composer and draw one button whose enabled
 * flag comes from state. Case 3 lays out the budget editor: name and amount fields, a category
 * chip row, then save and optional delete buttons. A slot's meaning therefore depends on the
 * constructor that filled it.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import app.budget.BudgetEditorState
import app.budget.ui.AmountTrailing
import app.budget.ui.BoundCallback
import app.budget.ui.BudgetEditorSingletons
import app.budget.ui.ConstantValueCallback
import app.dashboard.ButtonLabelLambda
import app.finance.Category
import app.finance.Currency2
import app.finance.EntryCheck
import app.ui.SubmitAction
import app.util.ComposeOutlines
import app.wealth.ButtonContent
import com.talrara.gestionfinancesperso.R
import app.core.a8_2
import app.util.jb
import l0.b9_2
import l0.c9_2
import l0.j5_2
import l0.t3
import l0.w8_2
import java.util.LinkedHashMap

// Several composable lambdas share this class; stateId selects which body runs.
class BudgetEditorContent : (Any?, Any?) -> Any? {
  val stateId: Int
  val first: Any?
  val second: Any?
  val third: Any?
  val fourth: Any?
  val fifth: Any?
  val sixth: Any?
  val seventh: Any?
  val eighth: Any?
  val ninth: Any?

  constructor(
    first: AcceleratorUi,
    second: Currency2,
    third: LinkedHashMap<*, *>,
    fourth: LinkedHashMap<*, *>,
    fifth: () -> Unit,
    sixth: () -> Unit,
    seventh: () -> Unit,
    eighth: () -> Unit,
    ninth: Function1<*, *>,
    marker: Int,
  ) {
    // The accelerator case keeps the slots in parameter order, matching the order case 0 in invoke
    // reads them back.
    stateId = 0
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
    this.fifth = fifth
    this.sixth = sixth
    this.seventh = seventh
    this.eighth = eighth
    this.ninth = ninth
  }

  constructor(
    fifth: () -> Unit,
    sixth: () -> Unit,
    seventh: () -> Unit,
    eighth: () -> Unit,
    first: () -> Unit,
    second: () -> Unit,
    third: () -> Unit,
    fourth: () -> Unit,
    ninth: DashboardViewModel,
    marker: Int,
  ) {
    // The eight dashboard callbacks fill fifth through eighth and then first through fourth, which
    // is the order case 2 reads them back as onFirst through onEighth.
    stateId = 2
    this.fifth = fifth
    this.sixth = sixth
    this.seventh = seventh
    this.eighth = eighth
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
    this.ninth = ninth
  }

  constructor(
    fifth: () -> Unit,
    first: o0.u0_2,
    second: Currency2,
    third: Function3<*, *, *, *>,
    fourth: o0.u0_2,
    sixth: o0.u0_2,
    seventh: o0.u0_2,
    eighth: o0.u0_2,
    ninth: o0.u0_2,
  ) {
    // stateId 4 has no branch of its own in invoke and is handled by the else branch there.
    stateId = 4
    this.fifth = fifth
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
    this.sixth = sixth
    this.seventh = seventh
    this.eighth = eighth
    this.ninth = ninth
  }

  constructor(
    ninth: Function1<*, *>,
    first: Double?,
    fifth: Double?,
    second: String,
    third: o0.u0_2,
    fourth: o0.u0_2,
    eighth: o0.u0_2,
    sixth: o0.y0_2,
    seventh: o0.y0_2,
  ) {
    // This case renders a save button from two optional numbers, a label and several state
    // holders.
    stateId = 1
    this.first = first
    this.ninth = ninth
    this.second = second
    this.third = third
    this.fourth = fourth
    this.fifth = fifth
    this.sixth = sixth
    this.seventh = seventh
    this.eighth = eighth
  }

  constructor(
    first: BudgetEditorState,
    ninth: Function1<*, *>,
    third: Function1<*, *>,
    second: Currency2,
    fourth: Function1<*, *>,
    seventh: List<*>,
    eighth: Context,
    fifth: () -> Unit,
    sixth: () -> Unit,
  ) {
    // This is the budget editor form case, and it is the only one that keeps a Context.
    stateId = 3
    this.first = first
    this.ninth = ninth
    this.third = third
    this.second = second
    this.fourth = fourth
    this.seventh = seventh
    this.eighth = eighth
    this.fifth = fifth
    this.sixth = sixth
  }

  /**
   * Every branch casts composerArg to o0.o_2, and the branches that read flagsArg cast it to Int,
   * so callers must pass those types. The result is always Unit.
   */
  override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
    when (stateId) {
      0 -> {
        val ui = first as AcceleratorUi
        val currency = second as Currency2
        val firstMap = third as LinkedHashMap<*, *>
        val secondMap = fourth as LinkedHashMap<*, *>
        val onFirst = fifth as () -> Unit
        val onSecond = sixth as () -> Unit
        val onThird = seventh as () -> Unit
        val onFourth = eighth as () -> Unit
        val onChange = ninth as Function1<*, *>
        val composer = composerArg as o0.o_2
        // The callee receives its flags as o0.d_2.X(1) instead of flagsArg.
        AcceleratorScreen.content(ui, currency, firstMap, secondMap, onFirst, onSecond, onThird, onFourth, onChange, composer, o0.d_2.X(1))
      }
      1 -> {
        val value = first as Double?
        val onConfirm = ninth as Function1<*, *>
        val label = second as String
        val inputState = third as o0.u0_2
        val noteState = fourth as o0.u0_2
        val otherValue = fifth as Double?
        val startState = sixth as o0.y0_2
        val endState = seventh as o0.y0_2
        val extraState = eighth as o0.u0_2
        val composer = composerArg as o0.o_2
        // When the low two bits of flagsArg equal 2 and composer.C() returns true, only
        // composer.P() runs and nothing else is emitted.
        if (((flagsArg as Int) and 3) == 2 && composer.C()) {
          composer.P()
        } else {
          // The button is enabled only when value is non-null and kh.n_2.C returns false for the
          // current input text.
          val isValid = !kh.n_2.C(inputState.getValue() as String) && value != null
          // All nine captured values are checked, so a change to any of them makes the action be
          // rebuilt.
          val changed = composer.g(onConfirm) or composer.g(label) or composer.g(inputState) or composer.g(noteState) or
            composer.g(value) or composer.g(otherValue) or composer.g(startState) or composer.g(endState) or
            composer.g(extraState)
          var action: Any? = composer.L()
          // The action cached by composer.L() is replaced and stored with composer.e0 when a check
          // reports a change or the slot still holds o0.k_2.a.
          if (changed || action === o0.k_2.a) {
            val task = StatsReportTask(onConfirm, value, otherValue, label, inputState, noteState, extraState, startState, endState)
            composer.e0(task)
            action = task
          }
          // The save button uses the cached StatsReportTask as its click action and the shared
          // saveButtonLabel as its content.
          t3.n(action as () -> Unit, null, isValid, null, null, null, AcceleratorScreen.saveButtonLabel, composer, 805306368, 506)
        }
        return Unit
      }
      2 -> {
        val onFirst = fifth as () -> Unit
        val onSecond = sixth as () -> Unit
        val onThird = seventh as () -> Unit
        val onFourth = eighth as () -> Unit
        val onFifth = first as () -> Unit
        val onSixth = second as () -> Unit
        val onSeventh = third as () -> Unit
        val onEighth = fourth as () -> Unit
        val viewModel = ninth as DashboardViewModel
        val composer = composerArg as o0.o_2
        DashboardScreen.content(onFirst, onSecond, onThird, onFourth, onFifth, onSixth, onSeventh, onEighth, viewModel, composer, o0.d_2.X(1))
      }
      3 -> {
        val draft = first as BudgetEditorState
        val onNameChange = ninth as (String) -> Unit
        val onAmountChange = third as (String) -> Unit
        val currency = second as Currency2
        val onCategoryChange = fourth as Function1<*, *>
        val categories = seventh as List<*>
        val context = eighth as Context
        val onSave = fifth as () -> Unit
        val onDelete = sixth as () -> Unit
        val composer = composerArg as o0.o_2
        val changedFlags = flagsArg as Int
        // Both rows below are built with this one vertical alignment.
        val verticalAlignment: a1.h_2 = a1.b_2.A
        if ((changedFlags and 3) == 2 && composer.C()) {
          composer.P()
        } else {
          // Name, categoryId and the saving flag are read from the draft once and reused by every
          // control below.
          val name = draft.name
          val categoryId = draft.categoryId
          val saving = draft.saving
          val modifier: a1.o_2 = a1.o_2.a
          val nameModifier: a1.r_2 = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
          val nameLabel: w0.a_2 = BudgetEditorSingletons.nameLabel
          // While draft.saving is true, the fields, every chip and both buttons are disabled
          // together.
          val enabled = !saving
          j5_2.a(name, onNameChange, nameModifier, enabled, false, null, nameLabel, null, null, null, null, null, false, null, null, null,
            true, 0, 0, null, null, composer, 1573248, 12582912, 8257456)
          val amount = draft.amount
          val amountModifier: a1.r_2 = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
          val keyboardOptions = c0.z0_2(0, 9, 0, 123)
          val amountLabel: w0.a_2 = BudgetEditorSingletons.amountLabel
          // The trailing slot of the amount field is built from AmountTrailing, which gets the
          // draft, the currency and onAmountChange.
          val trailing: w0.a_2 = w0.f_2.b(1339341479, AmountTrailing(draft, currency, onAmountChange, 1), composer)
          j5_2.a(amount, onAmountChange, amountModifier, enabled, false, null, amountLabel, null, null, trailing, null, null, false, null,
            keyboardOptions, null, true, 0, 0, null, null, composer, 806879616, 12779520, 8224176)
          // The caption above the chips comes from a string resource and takes its style from
          // composer.l(c9_2.a).
          w8_2.b(a8_2.a(R.string.budget_editor_post_category, composer), null, 0L, 0L, null, null, 0L, null,
            null, 0L, 0, false, 0, 0, (composer.l(c9_2.a) as b9_2).l, composer, 0, 0, 65534)

          // Scrollable row of category chips
          val chipRowModifier: a1.r_2 = jb.a(androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), jb.b(composer))
          // The same 8f spacing is used between chips and between buttons.
          val spacing = 8f
          val chipRowPolicy: w.a1_2 = w.z0_2.b(w.i.g(spacing), verticalAlignment, composer, 6)
          val chipRowHash = composer.P
          val chipRowLocals: o0.e1_2 = composer.n()
          // The chip row keeps the full-width modifier combined with jb.a and jb.b.
          val chipRowMaterialized: a1.r_2 = a1.a_2.c(chipRowModifier, composer)
          val chipRowFactory: z1.i = z1.j_2.b
          composer.Y()
          // The row node is created from chipRowFactory when composer.O is true and otherwise goes
          // through composer.h0(). After that, the policy, the locals and the materialized
          // modifier are set in that order.
          if (composer.O) {
            composer.m(chipRowFactory)
          } else {
            composer.h0()
          }
          o0.d_2.T(z1.j_2.f, chipRowPolicy, composer)
          o0.d_2.T(z1.j_2.e, chipRowLocals, composer)
          val setChipRowHash: z1.h_2 = z1.j_2.g
          // The composite hash is written only for a new node or when the stored value differs
          // from chipRowHash.
          if (composer.O || composer.L() != chipRowHash) {
            ComposeOutlines.setCompositeHash(chipRowHash, composer, chipRowHash, setChipRowHash)
          }
          o0.d_2.T(z1.j_2.d, chipRowMaterialized, composer)
          // The "no category" chip is the selected one exactly when the draft has no categoryId.
          val noCategory = categoryId == null
          val callbackChanged = composer.g(onCategoryChange)
          var clearCategory: Any? = composer.L()
          val empty: o0.o0_2 = o0.k_2.a
          // The clear callback is built once and reused until composer.g reports that
          // onCategoryChange changed or the slot is still empty.
          if (callbackChanged || clearCategory === empty) {
            clearCategory = ConstantValueCallback(onCategoryChange, 0)
            composer.e0(clearCategory)
          }
          l0.n1_2.c(noCategory, clearCategory as () -> Unit, BudgetEditorSingletons.noCategoryLabel, null, enabled, null, null, null, null, null,
            composer, 384, 4072)
          // A fixed key is opened around the chip loop, and composer.q(false) follows after the
          // loop. The composer.q(true) after that ends the row node.
          composer.U(-1569514825)
          for (category in pg.l_2.V(categories, 24) as List<Category>) {
            val id = category.id
            // Selection needs a non-null categoryId that equals this category's id. For example,
            // with categoryId 5, only the chip whose id is 5 is selected; with a null categoryId,
            // none of these chips is.
            val selected = categoryId != null && categoryId == id
            // Each chip's BoundCallback is cached per category and rebuilt only when the category
            // or onCategoryChange changes.
            val selectChanged = composer.g(onCategoryChange) or composer.g(category)
            var selectCategory: Any? = composer.L()
            if (selectChanged || selectCategory === empty) {
              selectCategory = BoundCallback(6, onCategoryChange, category)
              composer.e0(selectCategory)
            }
            // Chip content is built from ButtonContent with the Context and the category.
            l0.n1_2.c(selected, selectCategory as () -> Unit, w0.f_2.b(-518572793, ButtonContent(context, category, 2), composer),
              null, enabled, null, null, null, null, null, composer, 384, 4072)
          }
          composer.q(false)
          composer.q(true)

          // Row of action buttons
          val buttonRowPolicy: w.a1_2 = w.z0_2.b(w.i.g(spacing), verticalAlignment, composer, 6)
          val buttonRowHash = composer.P
          val buttonRowLocals: o0.e1_2 = composer.n()
          // Unlike the chip row, the button row uses the plain modifier, without the full-width
          // step.
          val buttonRowMaterialized: a1.r_2 = a1.a_2.c(modifier, composer)
          val buttonRowFactory: z1.i = z1.j_2.b
          composer.Y()
          if (composer.O) {
            composer.m(buttonRowFactory)
          } else {
            composer.h0()
          }
          o0.d_2.T(z1.j_2.f, buttonRowPolicy, composer)
          o0.d_2.T(z1.j_2.e, buttonRowLocals, composer)
          val setButtonRowHash: z1.h_2 = z1.j_2.g
          if (composer.O || composer.L() != buttonRowHash) {
            ComposeOutlines.setCompositeHash(buttonRowHash, composer, buttonRowHash, setButtonRowHash)
          }
          o0.d_2.T(z1.j_2.d, buttonRowMaterialized, composer)
          val weight = 1.0f
          // A weight that is not greater than zero throws before any button is drawn. A weight
          // above Float.MAX_VALUE is clamped to it, so 1.0f passes through unchanged.
          if (!(weight > 0.0)) {
            throw IllegalArgumentException("invalid weight $weight; must be greater than zero")
          }
          // The save button takes the weighted share of the row, so it widens to fill space the
          // delete button leaves free.
          t3.b(onSave, LayoutWeightElement(if (!(weight > Float.MAX_VALUE)) weight else Float.MAX_VALUE, true), enabled,
            null, null, null, null, null, BudgetEditorSingletons.saveButtonContent, composer, 805306368, 504)
          // A delete button appears only when the draft has an editingId. Each branch opens its
          // own key before the shared composer.q(false).
          if (draft.editingId != null) {
            composer.U(1472784319)
            t3.n(onDelete, null, enabled, null, null, null, BudgetEditorSingletons.deleteButtonContent, composer, 805306368, 506)
          } else {
            composer.U(1460749902)
          }
          composer.q(false)
          composer.q(true)
        }
        return Unit
      }
      else -> {
        // The slots are read here in the order the stateId 4 constructor filled them.
        val onSubmit = fifth as () -> Unit
        val inputState = first as o0.u0_2
        val currency = second as Currency2
        val onResult = third as Function3<*, *, *, *>
        val noteState = fourth as o0.u0_2
        val forceState = sixth as o0.u0_2
        val lockState = seventh as o0.u0_2
        val extraState = eighth as o0.u0_2
        val checkState: o0.c2_2 = ninth as o0.u0_2
        val composer = composerArg as o0.o_2
        if (((flagsArg as Int) and 3) == 2 && composer.C()) {
          composer.P()
        } else {
          // Only five of the captured values are checked, even though SubmitAction also receives
          // the force, lock and extra states.
          val changed = composer.g(onSubmit) or composer.g(inputState) or composer.g(currency) or composer.g(onResult) or
            composer.g(noteState)
          var action: Any? = composer.L()
          if (changed || action === o0.k_2.a) {
            val submit = SubmitAction(onSubmit, currency, onResult, forceState, lockState, inputState, noteState, extraState, 1)
            composer.e0(submit)
            action = submit
          }
          val onClick = action as () -> Unit
          // A true forceState enables the button whatever the other states hold. Otherwise
          // lockState must be false, the check must be non-null and passed, and a second read of
          // the check must be non-null and not blocked. For example, with forced false, lock
          // false, passed true and blocked true, the button is disabled.
          val forced = forceState.getValue() as Boolean
          var enabled = true
          if (!forced) {
            if (!(lockState.getValue() as Boolean)) {
              val check = checkState.getValue() as EntryCheck?
              if (check != null && check.passed) {
                val latest = checkState.getValue() as EntryCheck?
                if (latest == null || latest.blocked) {
                  enabled = false
                }
              } else {
                enabled = false
              }
            } else {
              enabled = false
            }
          }
          // The button label comes from ButtonLabelLambda over forceState, so the label can follow
          // the forced state.
          t3.n(onClick, null, enabled, null, null, null, w0.f_2.b(253869559, ButtonLabelLambda(forceState, 2), composer), composer, 805306368,
            506)
        }
        return Unit
      }
    }
    return Unit
  }
}
