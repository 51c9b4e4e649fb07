/*
 * Bundles a case number and two untyped captured values into a zero-argument function, so one
 * class can stand in for many small UI callbacks. On each call, invoke casts both values to the
 * types that case expects. It then forwards them to a callback, writes them into a state holder,
 * or drives a BudgetViewModel. Most cases return Unit, but case 2 returns a new state holder
 * holding formatted text and case 25 returns an alias-to-index map. Every caseIndex not listed,
 * negative ones included, falls to the last branch, which passes a Granularity to a callback.
 */
package app.ui.compose

import java.math.BigDecimal
import java.math.BigInteger

import kotlinx.serialization.json.internal.JsonException

import app.entry.BudgetViewModel
import app.entry.EntryUiState
import budget.FormSheet
import app.entry.FormState
import descriptor.ElementKind
import descriptor.ReflectMeta
import app.envelope.EnvelopeDetailUiState
import envelope.EnvelopeDetailUiState2
import jsonformat.JsonMeta
import jsonformat.JsonNameAliases
import jsonnaming.JsonNaming
import app.finance.AcceleratorLever
import app.finance.Asset
import app.finance.BudgetLine
import app.finance.Currency2
import app.finance.DafAction
import app.finance.DebtLine
import model.DreamGoal
import app.finance.FinancingType
import app.finance.MoneyAccount
import app.finance.MonthObligation
import app.finance.Recurrence
import app.finance.WindfallOption
import app.dashboard.EnvelopeProgressUi
import app.budget.Granularity
import review.MonthReviewViewModel
import review.ReviewItem
import tracking.EntryMode
import app.budget3.RankedTrack
import app.budget3.RecentEntry
import uistate.IntStateHolder
import uistate.LayoutInfo
import uistate.MutableState2
import uistate.StateFactory
import uistate.StatePolicies

/**
 * Parameterless action; [caseIndex] selects the work done with the two captured values.
 */
class DeferredAction(
    val caseIndex: Int,
    val first: Any?,
    val second: Any?,
) : () -> Any? {

    /**
     * Nothing is checked when the object is built; a caseIndex paired with values of other types
     * fails with ClassCastException only when invoked.
     */
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                (first as (Any?) -> Unit).invoke((second as AcceleratorLever).id)
                return Unit
            }

            // Stores first, which may be null, into the state held in second.
            1 -> {
                (second as MutableState2<Any?>).value = first as Int?
                return Unit
            }

            2 -> {
                // Builds the starting text for an editable amount: a null goal gives an empty
                // string, otherwise the goal's minor units are shown in major units; a non-null
                // goal needs a non-null currency because of the !! below.
                val goal = first as DreamGoal?
                val currency = second as Currency2?
                val text: String?
                if (goal != null) {
                    val amount = goal.amountMinor
                    val digits = currency!!.fractionDigits
                    // With no fraction digits the minor amount is already the shown number, e.g.
                    // 500 stays "500".
                    if (digits <= 0) {
                        text = amount.toString()
                    } else {
                        // valueOf(amount, digits) moves the point left by digits: 12350 with 2
                        // digits is 123.50, which strips to 123.5 and prints "123.5".
                        val decimal = BigDecimal.valueOf(amount, digits)
                        // Zero is rebuilt with scale 0 so it prints "0" instead of keeping a scale
                        // such as 0.00.
                        val stripped = if (decimal.signum() == 0) {
                            BigDecimal(BigInteger.ZERO, 0)
                        } else {
                            decimal.stripTrailingZeros()
                        }
                        // toPlainString keeps stripped values out of exponent form: 12000 with 2
                        // digits strips to 1.2E+2 but prints "120".
                        text = stripped.toPlainString()
                    }
                } else {
                    text = null
                }
                // Unlike the other cases, this returns a new state holder seeded with the text.
                return StateFactory.create(text ?: "", StatePolicies.defaultPolicy)
            }

            3 -> {
                (first as (Any?) -> Unit).invoke((second as RankedTrack).id)
                return Unit
            }

            4 -> {
                (first as (Any?) -> Unit).invoke((second as DafAction).id)
                return Unit
            }

            // When the current page in second is DIRECTORY the callback gets PROJECT; any other
            // page, or null, sends it HUB.
            5 -> {
                (first as (DafPage) -> Unit).invoke(
                    if ((second as DafPage?) === DafPage.DIRECTORY) DafPage.PROJECT else DafPage.HUB
                )
                return Unit
            }

            6 -> {
                (first as MonthReviewViewModel).select(second as ReviewItem)
                return Unit
            }

            7 -> {
                (first as (FinancingType) -> Unit).invoke(second as FinancingType)
                return Unit
            }

            8 -> {
                (first as (Asset) -> Unit).invoke(second as Asset)
                return Unit
            }

            9 -> {
                (first as (DebtLine) -> Unit).invoke(second as DebtLine)
                return Unit
            }

            10 -> {
                (first as (EnvelopeProgressUi) -> Unit).invoke(second as EnvelopeProgressUi)
                return Unit
            }

            11 -> {
                (first as (MonthObligation) -> Unit).invoke(second as MonthObligation)
                return Unit
            }

            12 -> {
                (second as MutableState2<Any?>).value = (first as MoneyAccount).id
                return Unit
            }

            13 -> {
                // A drag beyond ±120 switches between subscreen 0 and 1; the offset is then reset.
                val layoutInfo = first as LayoutInfo
                val subscreen = second as MutableState2<Any?>
                // Each direction works from only one subscreen: an offset of -150 moves 0 to 1,
                // but the same offset while on 1 changes nothing.
                if (layoutInfo.offset < -120.0f && (subscreen.value as Number).toInt() == 0) {
                    subscreen.value = 1
                }
                if (layoutInfo.offset > 120.0f && (subscreen.value as Number).toInt() == 1) {
                    subscreen.value = 0
                }
                layoutInfo.offset = 0.0f
                return Unit
            }

            14 -> {
                (second as IntStateHolder).intValue = (first as WindfallOption).sharePct
                return Unit
            }

            15 -> {
                (first as BudgetViewModel).selectLine(((second as MutableState2<Any?>).value as EntryUiState).selectedLineId)
                return Unit
            }

            16 -> {
                // A locked entry leaves the flag untouched; otherwise it is set to true and never
                // reset here.
                if (!(first as EntryUiState).isLocked) {
                    (second as MutableState2<Any?>).value = true
                }
                return Unit
            }

            17 -> {
                // Refills the form from a recent entry only when the UI model has a currency,
                // since the amount text needs its fraction digits; without one nothing changes.
                val flowState = first as BudgetViewModel
                val entry = second as RecentEntry
                val state = flowState.formState
                val categoryId = entry.categoryId
                val currencies2 = flowState.uiModel.state.value.currency
                if (currencies2 != null) {
                    // Identity comparison: selectCategory runs only when the entry's id is not the
                    // same reference as the form's current category id.
                    if (categoryId !== state.value.categoryId) {
                        flowState.selectCategory(categoryId)
                    }
                    val minorUnits = entry.minorUnits
                    flowState.setAmountText(
                        BudgetViewModel.formatAmount(
                            currencies2.fractionDigits, minorUnits
                        )
                    )
                    flowState.setKind(entry.kind)
                    // Retries until compareAndSet succeeds; each pass rereads the form, keeps a
                    // non-blank note or takes the entry's note, and builds the copy from that
                    // fresh value so a concurrent update is not overwritten.
                    do {
                        val value = state.value
                        var note = value.note
                        if (note.isBlank()) {
                            note = entry.note
                        }
                    } while (!state.compareAndSet(
                            value,
                            FormState.copyWith(
                                value, EntryMode.RECAP, false, null, false, false, false, null, false, null, note,
                                null, null, null, null, false, null, false, null, null, false, false, false, false,
                                null, 0L, false, false, false, false, false, false, null, null, null, null, false, null,
                                null, false, -1028, 2047
                            )
                        )
                    )
                }
                return Unit
            }

            18 -> {
                val budgetViewModel = first as BudgetViewModel
                val onSaved = second as () -> Unit
                // save runs first, so onSaved is called only after save returns.
                budgetViewModel.save()
                onSaved.invoke()
                return Unit
            }

            19 -> {
                val budgetViewModel = first as BudgetViewModel
                // The new flag negates isExpanded in the captured ui state, not the form's current
                // value, so a stale captured state sets the same value again.
                val expanded = !(second as EntryUiState).isExpanded
                val state = budgetViewModel.formState
                // Same compare-and-set retry as above, building each attempt from the freshly read
                // form value.
                do {
                    val value = state.value
                } while (!state.compareAndSet(
                        value,
                        FormState.copyWith(
                            value, null, false, null, false, false, false, null, false, null, null,
                            null, null, null, emptySet(), expanded, emptyMap(), false, null, null, false, false, false, false,
                            null, 0L, false, false, false, false, false, false, null, null, null, null, false, null,
                            null, false, -268689409, 2047
                        )
                    )
                )
                return Unit
            }

            20 -> {
                (first as BudgetViewModel).selectAccount((second as MoneyAccount).id)
                return Unit
            }

            21 -> {
                (first as BudgetViewModel).setRecurrence(second as Recurrence)
                return Unit
            }

            22 -> {
                (first as BudgetViewModel).selectLine((second as BudgetLine).id)
                return Unit
            }

            23 -> {
                val budgetViewModel = first as BudgetViewModel
                val sheet = second as FormSheet?
                val state = budgetViewModel.formState
                // Stores the given sheet, which may be null, with the same retry pattern.
                do {
                    val value = state.value
                } while (!state.compareAndSet(
                        value,
                        FormState.copyWith(
                            value, null, false, null, false, false, false, null, false, null, null,
                            null, null, null, null, false, null, false, null, null, false, false, false, false, null,
                            0L, false, false, false, false, false, false, null, null, null, null, false, null, sheet, false,
                            -1, 1535
                        )
                    )
                )
                return Unit
            }

            24 -> {
                (first as BudgetViewModel).setNote(second as String)
                return Unit
            }

            25 -> {
                // Maps every alternative name of each element to its index; a name given twice is an error.
                val descriptor = first as ReflectMeta
                val json = second as JsonMeta
                val builder = LinkedHashMap<String, Int>()
                JsonNaming.resolveNaming(descriptor, json)

                val size = descriptor.elementCount
                // Elements are walked in index order, so the first element to claim a name keeps
                // it and a later claim fails.
                for (i in 0 until size) {
                    // Only the first alias annotation on each element is read.
                    val firstOrNull = descriptor.elementAnnotations(i).filterIsInstance<JsonNameAliases>().firstOrNull()
                    if (firstOrNull != null) {
                        val names = firstOrNull.names
                        if (names != null) {
                            for (name in names) {
                                val kind = if (descriptor.kind == ElementKind.ENUM) "enum value" else "property"
                                // A repeat throws even within one element: aliases "a","b" on
                                // element 0 and "b" on element 1 fail at "b", naming both
                                // elements, with the label chosen by the descriptor's kind.
                                if (builder.containsKey(name)) {
                                    throw JsonException("The suggested name '$name' for $kind ${descriptor.elementName(i)} is already one of the names for $kind ${descriptor.elementName(builder.getValue(name))} in $descriptor")
                                }
                                builder[name] = i
                            }
                        }
                    }
                }
                // With no aliases at all, emptyMap is returned instead of the empty builder;
                // otherwise insertion order is kept.
                return if (builder.isEmpty()) emptyMap<String, Int>() else builder
            }

            26 -> {
                (first as (EnvelopeDetailUiState2) -> Unit).invoke(second as EnvelopeDetailUiState2)
                return Unit
            }

            27 -> {
                (second as MutableState2<Any?>).value = (first as BudgetLine).id
                return Unit
            }

            28 -> {
                val envelopeDetailUiState = first as EnvelopeDetailUiState
                val analyticsExtra = second as MutableState2<Any?>
                val line = envelopeDetailUiState.line
                // With no line, the state is left as it was.
                if (line != null) {
                    analyticsExtra.value = line.id
                }
                return Unit
            }

            else -> {
                (first as (Granularity) -> Unit).invoke(second as Granularity)
                return Unit
            }
        }
    }
}
