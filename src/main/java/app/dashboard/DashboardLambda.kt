/*
 * Bundles several composable calls into one two-argument function object. The constructor chosen
 * sets kind, three untyped slots and a flag, and invoke casts those slots back to the types its
 * branch expects before calling one screen element. Every branch casts the first argument of
 * invoke to o0.o_2 and passes it on as composer; only kinds 3 and 8 read the second argument. Each
 * constructor must put the right type in each slot for the kind it sets, because a mismatch only
 * fails at the cast inside invoke.
 */
package app.dashboard

import app.cards.RistourneCard
import app.common.DateSelector
import app.common.DateSelectorStyle
import app.common.IconChoice
import app.common.SecondaryTextColor
import app.finance.CatalogSyncPlan
import app.finance.Currency
import app.finance.FeePolicy
import app.finance.RistourneEntry
import app.forms.FieldLabel
import app.screen.ScreenCallbacks
import app.screen.ScreenConfig
import app.screen.ScreenFrame
import app.ui.RistFeeModeClick
import app.ui.RistFeeModeLabel
import app.ui.RistMember
import app.ui.RistMemberRow
import app.ui.RistOffer
import app.ui.RistOfferCard
import app.ui.RistTextChange
import app.ui.RistToggleRow
import com.talrara.gestionfinancesperso.R

/** Lambdas composables regroupées ; [kind] choisit le corps exécuté. */
class DashboardLambda : (Any?, Any?) -> Any? {
    /**
     * Selects the branch in invoke: 0 to 8 map to fixed calls, and any other value falls through
     * to the RistourneCard branch.
     */
    @JvmField
    val kind: Int

    /**
     * Main subject of the call, depending on kind: plan, optional epoch-millisecond date, label,
     * item list, config, offer, member, title, text holder or entry.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val flag: Boolean

    /**
     * Depending on kind, this is the dismiss callback, style, icon, navController, callbacks,
     * currency, modifier, toggle callback or fee-mode holder.
     */
    @JvmField
    val third: Any?

    constructor(ignored: Int, kind: Int, first: Any?, second: Any?, third: Any?, flag: Boolean) {
        this.kind = kind
        this.first = first
        this.second = second
        this.flag = flag
        this.third = third
    }

    /**
     * Stores the same five values as the six-argument form, with kind supplied by the caller.
     */
    constructor(kind: Int, first: Any?, second: Any?, third: Any?, flag: Boolean) {
        this.kind = kind
        this.flag = flag
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Fixes kind to 1, so the values must fit the DateSelector branch: a click callback, an
     * optional date in epoch milliseconds and a DateSelectorStyle.
     */
    constructor(second: () -> Unit, first: Long?, flag: Boolean, third: DateSelectorStyle, ignored: Int) {
        kind = 1
        this.second = second
        this.first = first
        this.flag = flag
        this.third = third
    }

    /**
     * Types second as () -> Unit, which is what the branches for kinds 0, 1, 2, 5, 6 and the
     * default read from it; first and third stay untyped and must match the chosen kind.
     */
    constructor(first: Any?, third: Any?, flag: Boolean, second: () -> Unit, ignored: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.third = third
        this.flag = flag
        this.second = second
    }

    /**
     * Types third as a1.r_2, matching kind 6 and the default branch, both of which read a modifier
     * from third.
     */
    constructor(first: Any?, flag: Boolean, third: a1.r_2, second: () -> Unit, ignored: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.flag = flag
        this.third = third
        this.second = second
    }

    /**
     * Fixes kind to 0, the CatalogPlanDialog branch, with the apply callback in second and the
     * dismiss callback in third.
     */
    constructor(first: CatalogSyncPlan, flag: Boolean, second: () -> Unit, third: () -> Unit, ignored: Int) {
        kind = 0
        this.first = first
        this.flag = flag
        this.second = second
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // Every branch yields Unit: kinds 3 and 8 return early, and the rest fall through to the
        // final return.
        when (kind) {
            0 -> {
                val plan = first as CatalogSyncPlan
                val onApply = second as () -> Unit
                val onDismiss = third as () -> Unit
                val composer = composerArg as o0.o_2
                // changedArg is not read here; the value passed on comes from o0.d_2.X(1). Kinds
                // 1, 2, 5, 6, 7 and the default do the same, while kind 4 uses X(49).
                val changed = o0.d_2.X(1)
                CatalogPlanDialog(plan, flag, onApply, onDismiss, composer, changed)
            }
            1 -> {
                val onClick = second as () -> Unit
                // Cast to Long?, so a null date reaches DateSelector unchanged.
                val epochMs = first as Long?
                val style = third as DateSelectorStyle
                val composer = composerArg as o0.o_2
                val changed = o0.d_2.X(1)
                DateSelector(onClick, epochMs, flag, style, composer, changed)
            }
            2 -> {
                val label = first as String
                val icon = third as n1.f_2
                val onClick = second as () -> Unit
                val composer = composerArg as o0.o_2
                val changed = o0.d_2.X(1)
                IconChoice(label, icon, flag, onClick, composer, changed)
            }
            3 -> {
                val items = first as List<*>
                val route = second as String
                val navController = third as s4.e0_2
                val composer = composerArg as o0.o_2
                // This branch calls composer.P() and emits nothing only when the low two bits of
                // changedArg equal 2 and composer.C() returns true. For example, changedArg 6
                // gives 6 and 3 = 2 and may take that path, while changedArg 3 gives 3 and never
                // does.
                if (((changedArg as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    // flag decides whether l0.y4_2.a is called with a DashboardBarContent built
                    // from items, route and navController.
                    if (flag) {
                        composer.U(1230048342)
                        l0.y4_2.a(
                            null, 0L, 0L, 0.0f, null,
                            w0.f_2.b(-330120503, DashboardBarContent(items, route, navController, 6), composer),
                            composer, 196608,
                        )
                    } else {
                        // The other path still calls composer.U, with a different constant, so the
                        // composer.q(false) below follows a U call on either path.
                        composer.U(1220750295)
                    }
                    composer.q(false)
                }
                return Unit
            }
            4 -> {
                val config = first as ScreenConfig
                // content is forwarded untouched to ScreenFrame together with flag.
                val content = second as w0.a_2
                val callbacks = third as ScreenCallbacks
                val composer = composerArg as o0.o_2
                val changed = o0.d_2.X(49)
                ScreenFrame(config, content, flag, callbacks, composer, changed)
            }
            5 -> {
                val offer = first as RistOffer
                val currency = third as Currency
                val onClick = second as () -> Unit
                val composer = composerArg as o0.o_2
                val changed = o0.d_2.X(1)
                RistOfferCard(offer, currency, flag, onClick, composer, changed)
            }
            6 -> {
                val member = first as RistMember
                val modifier = third as a1.r_2
                val onClick = second as () -> Unit
                val composer = composerArg as o0.o_2
                val changed = o0.d_2.X(1)
                RistMemberRow(member, flag, modifier, onClick, composer, changed)
            }
            7 -> {
                val title = first as String
                val subtitle = second as String
                val onCheckedChange = third as (Boolean) -> Unit
                val composer = composerArg as o0.o_2
                val changed = o0.d_2.X(1)
                RistToggleRow(title, subtitle, flag, onCheckedChange, composer, changed)
            }
            8 -> {
                val text = first as o0.u0_2
                val currency = second as Currency
                val feeMode = third as o0.u0_2
                val composer = composerArg as o0.o_2
                // Same guard as kind 3: when the low two bits of changedArg are 2 and composer.C()
                // is true, only composer.P() runs.
                if (((changedArg as Int) and 3) == 2 && composer.C()) {
                    composer.P()
                } else {
                    val measurePolicy = w.q_2.a(w.i.g(10), a1.b_2.D, composer, 6)
                    val compositeKeyHash = composer.P
                    val localMap = composer.n()
                    val modifier = a1.a_2.c(a1.o_2.a, composer)
                    val factory = z1.j_2.b
                    composer.Y()
                    if (composer.O) {
                        composer.m(factory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(z1.j_2.f, measurePolicy, composer)
                    o0.d_2.T(z1.j_2.e, localMap, composer)
                    val setCompositeKeyHash = z1.j_2.g
                    // oc.c_2.s runs when composer.O is true or when composer.L() differs from the
                    // compositeKeyHash read before the node steps above.
                    if (composer.O || composer.L() != compositeKeyHash) {
                        oc.c_2.s(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    o0.d_2.T(z1.j_2.d, modifier, composer)
                    // text.value must hold a String, and feeMode.value further down must hold a
                    // FeePolicy, otherwise these casts throw.
                    val value = text.value as String
                    var onValueChange = composer.L()
                    val empty = o0.k_2.a
                    // A RistTextChange over text is built and passed to composer.e0 only when
                    // composer.L() returned o0.k_2.a; otherwise the object that composer.L()
                    // returned is used as the change handler.
                    if (onValueChange === empty) {
                        onValueChange = RistTextChange(text, 2)
                        composer.e0(onValueChange)
                    }
                    l0.j5_2.a(
                        value, onValueChange as (String) -> Unit, null, false, false, null, null, null, null, null,
                        w0.f_2.b(1040183888, FieldLabel(currency, 12), composer), null, false, null,
                        c0.z0_2(0, 9, 0, 123), null, true, 0, 0, b0.e_2.b(16), null, composer, 48, 12779568,
                        6125564,
                    )
                    // With flag set, the fee question and one choice per fee policy appear below
                    // the field; without it, only composer.U runs.
                    if (flag) {
                        composer.U(-1583107428)
                        l0.w8_2.b(
                            d8.a8_2.a(R.string.rist_fee_question, composer), null, SecondaryTextColor, 0L, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131066,
                        )
                        // Modes come in a fixed order, PER_PERIOD then PER_CONTRACT, and a mode
                        // counts as selected when it equals feeMode.value, so at most one is
                        // marked.
                        for (mode in h8.da_2.h(*arrayOf(FeePolicy.PER_PERIOD, FeePolicy.PER_CONTRACT)) as List<FeePolicy>) {
                            val selected = feeMode.value as FeePolicy == mode
                            val modeChanged = composer.e(mode.ordinal)
                            var onClick = composer.L()
                            // A new RistFeeModeClick bound to this mode and feeMode is built when
                            // composer.e(mode.ordinal) returns true or when composer.L() gave
                            // o0.k_2.a; otherwise the earlier object is reused.
                            if (modeChanged || onClick === empty) {
                                onClick = RistFeeModeClick(1, mode, feeMode)
                                composer.e0(onClick)
                            }
                            l0.n1_2.c(
                                selected, onClick as () -> Unit,
                                w0.f_2.b(-68017687, RistFeeModeLabel(mode, 0), composer), null, false, null, null,
                                null, null, null, composer, 384, 4088,
                            )
                        }
                    } else {
                        composer.U(-1619469622)
                    }
                    // Both flag branches reach this call, and composer.q(true) follows it.
                    composer.q(false)
                    composer.q(true)
                }
                return Unit
            }
            else -> {
                // Any kind outside 0 to 8 lands here, so the values must fit RistourneCard: an
                // entry in first, a modifier in third and a click callback in second.
                val entry = first as RistourneEntry
                val modifier = third as a1.r_2
                val onClick = second as () -> Unit
                val composer = composerArg as o0.o_2
                val changed = o0.d_2.X(1)
                RistourneCard(entry, flag, modifier, onClick, composer, changed)
            }
        }
        return Unit
    }
}
