/*
 * Packs the values captured for one dialog button into six untyped slots, then casts them back by
 * kind when invoked and calls that dialog's callback. Each typed constructor fixes kind and its
 * own slot layout. The seven-argument constructor takes kind from its caller and stores its
 * arguments in order, so the layout read in invoke must match the constructor that built the
 * object. Amount text becomes minor units through parseAmount with the currency's minorUnits.
 * Three branches then set a holder's value to false after the callback has run.
 */
package app.ui.compose

import app.finance.AccountKind
import app.finance.Currency2
import app.finance.EnvelopeKind
import app.finance.LifeGoal
import app.finance.EvdaliaMember
import app.finance.EvdaliaScanRow
import app.util.parseAmount
import app.wealth.syncAmountInput

/** Click action shared by several dialogs; [kind] selects how the captured values are used. */
internal class ActionLambda : () -> Any? {
    /**
     * Selects the invoke branch. The typed constructors set 1, 2, 3 or 5, while 0 and 4 can only
     * come from the seven-argument constructor. Any value without its own branch, 5 included, runs
     * the else branch and expects the member layout in the slots.
     */
    val kind: Int
    val s3: Any?
    val s1: Any?
    val s4: o0.u0_2<Any?>
    val s5: o0.u0_2<Any?>
    val s6: Any?
    val s2: Any?

    constructor(
        onConfirm: (Any?, Any?, Any?) -> Any?,
        currency: Currency2,
        nameState: o0.u0_2<Any?>,
        accountKindState: o0.u0_2<Any?>,
        amountState: o0.u0_2<Any?>,
        visibleState: o0.u0_2<Any?>,
    ) {
        kind = 2
        s3 = onConfirm
        s1 = currency
        s4 = nameState
        s5 = accountKindState
        s6 = amountState
        s2 = visibleState
    }

    constructor(
        onSave: (Any?, Any?, Any?, Any?) -> Any?,
        name: String,
        amount: Long?,
        onDone: () -> Any?,
        kindState: o0.u0_2<Any?>,
        idState: o0.u0_2<Any?>,
    ) {
        kind = 3
        s1 = onSave
        s2 = name
        s3 = amount
        s6 = onDone
        s4 = kindState
        s5 = idState
    }

    /**
     * Stores first to third in s1 to s3 and the holders in s4 to s6 as given. The caller must
     * order them the way the chosen branch reads them; for example, kind 4 expects the scan row
     * first, the save callback second and the currency third.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        firstState: o0.u0_2<Any?>,
        secondState: o0.u0_2<Any?>,
        thirdState: o0.u0_2<Any?>,
        kind: Int,
    ) {
        this.kind = kind
        s1 = first
        s2 = second
        s3 = third
        s4 = firstState
        s5 = secondState
        s6 = thirdState
    }

    constructor(
        text: String,
        textState: o0.u0_2<Any?>,
        onChange: (Any?) -> Any?,
        currency: Currency2,
        secondState: o0.u0_2<Any?>,
        thirdState: o0.u0_2<Any?>,
    ) {
        kind = 1
        s1 = text
        s4 = textState
        s2 = onChange
        s3 = currency
        s5 = secondState
        s6 = thirdState
    }

    constructor(
        member: EvdaliaMember,
        row: EvdaliaScanRow?,
        onSave: (Any?, Any?, Any?, Any?) -> Any?,
        currency: Currency2,
        amountState: o0.u0_2<Any?>,
        rateState: o0.u0_2<Any?>,
        visibleState: o0.u0_2<Any?>,
    ) {
        kind = 5
        s1 = member
        s2 = onSave
        s3 = currency
        s4 = amountState
        s5 = rateState
        s6 = visibleState
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val goal = s1 as LifeGoal?
                val target = s2 as Int?
                val onConfirm = s3 as (Any?, Any?, Any?) -> Any?
                val secondText = s6 as o0.u0_2<Any?>
                val targetDate = goal?.targetDateEpochMs
                // Sends -1 only when the goal has a target date and the holder in s4 still equals
                // target. With a date set and both at 3, the third argument is -1. With the holder
                // at 5, it is 5. With no goal, it stays the holder's value.
                val clear = targetDate != null && s4.value as Int? == target
                onConfirm(s5.value as String?, secondText.value as String?, if (clear) -1 else s4.value as Int?)
            }
            1 -> {
                val text = s1 as String
                val onChange = s2 as (Any?) -> Any?
                val currency = s3 as Currency2
                val thirdState = s6 as o0.u0_2<Any?>
                // Writes the text into s4 before syncAmountInput runs, so that call finds the new
                // text both in the holder and in its text argument.
                s4.value = text
                syncAmountInput(onChange, currency, s5, s4, thirdState, null, text, null, 160)
            }
            2 -> {
                val onConfirm = s3 as (Any?, Any?, Any?) -> Any?
                val currency = s1 as Currency2
                val amountState = s6 as o0.u0_2<Any?>
                val visibleState = s2 as o0.u0_2<Any?>
                val name = s4.value as String?
                val accountKind = s5.value as AccountKind?
                val amountText = amountState.value as String
                // parseAmount can return null for text it cannot read; the callback then receives
                // 0 instead.
                val amount = parseAmount(currency.minorUnits, amountText)
                onConfirm(name, accountKind, amount ?: 0L)
                // Set only after onConfirm returns, so the callback runs while the holder still
                // has its previous value.
                visibleState.value = false
            }
            3 -> {
                val onSave = s1 as (Any?, Any?, Any?, Any?) -> Any?
                val name = s2 as String
                val amount = s3 as Long?
                val onDone = s6 as () -> Any?
                onSave(name.trim(), amount ?: 0L, s4.value as EnvelopeKind?, s5.value as Long?)
                // Runs after onSave, which received the name trimmed and a null amount replaced by
                // 0.
                onDone()
            }
            4 -> {
                val row = s1 as EvdaliaScanRow
                val onSave = s2 as (Any?, Any?, Any?, Any?) -> Any?
                val currency = s3 as Currency2
                val visibleState = s6 as o0.u0_2<Any?>
                val include = row.include
                val amountText = s4.value as String
                // Passes null as the first argument and the row's include flag as the last. Unlike
                // kind 2, the parsed amount is not replaced, so it can reach onSave as null.
                onSave(null, parseAmount(currency.minorUnits, amountText), kh.u_2.p(s5.value as String), include)
                visibleState.value = false
            }
            else -> {
                val member = s1 as EvdaliaMember
                val onSave = s2 as (Any?, Any?, Any?, Any?) -> Any?
                val currency = s3 as Currency2
                val visibleState = s6 as o0.u0_2<Any?>
                val id = member.id
                val amountText = s4.value as String
                // Same call shape as kind 4, but with the member's id first and include fixed at
                // true.
                onSave(id, parseAmount(currency.minorUnits, amountText), kh.u_2.p(s5.value as String), true)
                visibleState.value = false
            }
        }
        // Every branch falls through to here, so callers always get Unit back.
        return Unit
    }
}
