/*
 * A single two-argument function object whose kind, fixed at construction, selects what invoke
 * does with the stored data value. For every kind except 9, data is cast to a domain type and p1
 * to the composer. The branch then emits one text item through w8_2.b, lays out a budget
 * explanation, or hands the value to a content function elsewhere, and finally returns Unit. Kind
 * 9 is different: it is a fold step over coroutine context elements that returns an updated Int
 * count, and it raises an error when the emitting Job does not lead back to the collector's Job.
 */
package app.ui

import account.AccountMode
import app.admin.actions.JournalFilter
import app.admin.actions.SortOrder
import app.charges.ChargeItem
import app.charges.ChargesContent
import app.commitment.Commitment
import app.commitment.CommitmentRate
import app.commitment.CreditCommitment
import app.credit.CreditScreensKt
import app.credit.CreditUiState
import app.norrodor.NorroDorKt
import app.norrodor.VerdictStyle
import app.dashboard.ui.DashboardComponentsKt
import app.finance.BudgetPlan
import app.finance.FeePolicy
import app.finance.InterestBasis
import app.finance.JournalEntry
import app.finance.LenderType
import app.finance.PayoutPeriodSlot
import app.finance.ScanKind
import app.finance.EvdaliaMember
import app.finance.TurnInfo
import app.entry.ColorTokens
import com.talrara.gestionfinancesperso.R
import app.core.a8_2
import app.util.dd_2
import app.util.jb
import kotlinx.coroutines.Job
import l0.w8_2
import kotlin.coroutines.CoroutineContext

/**
 * Nothing checks types before a branch runs, so a data value that does not fit the kind fails with
 * a ClassCastException at the branch's first cast.
 */
class ScreenContentRenderer(
    val data: Any?,
    val kind: Int,
) : (Any?, Any?) -> Any? {

    // Same as the primary constructor; the middle argument is not used.
    constructor(data: Any?, ignored: Int, kind: Int) : this(data, kind)

    /**
     * Renders the content selected by [kind]. Kind 9 instead folds a coroutine context
     * element into a count and checks that a flow is collected from the expected job.
     */
    override operator fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            17 -> {
                val interestBasis = data as InterestBasis
                val composer = p1 as o0.o_2
                // The text is emitted unless the low two bits of p2 equal 2 and composer.C()
                // returns true; in that case only composer.P() is called. For example, p2 = 5
                // gives 5 and 3 = 1, so the label is always emitted, while p2 = 6 gives 2 and the
                // outcome depends on C(). The same guard recurs in every text branch below.
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    w8_2.b(
                        a8_2.a(CreditScreensKt.interestBasisLabelRes(interestBasis), composer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            16 -> {
                val lenderType = data as LenderType
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    // This branch uses the same guard as kind 17; only the resource lookup
                    // differs, through lenderTypeLabelRes.
                    w8_2.b(
                        a8_2.a(CreditScreensKt.lenderTypeLabelRes(lenderType), composer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            15 -> {
                val creditState = data as CreditUiState
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    // A monthly rate basis picks credit_rate_monthly; every other basis shares the
                    // plain credit_rate label.
                    w8_2.b(
                        a8_2.a(
                            if (creditState.rateBasis.isMonthly()) R.string.credit_rate_monthly else R.string.credit_rate,
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            14 -> {
                val modifier = data as a1.r_2
                val composer = p1 as o0.o_2
                // There is no guard here: p2 is neither read nor cast, so any value is accepted
                // and the section is always called.
                DashboardComponentsKt.dashboardSection(modifier, composer, o0.d_2.X(1))
            }

            13 -> {
                val commitmentRate = data as CommitmentRate
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    // This mirrors kind 15 but reads the basis from a CommitmentRate instead of
                    // the credit UI state.
                    w8_2.b(
                        a8_2.a(
                            if (commitmentRate.rateBasis.isMonthly()) R.string.credit_rate_monthly else R.string.credit_rate,
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            12 -> {
                val commitment = data as Commitment
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    // Only a CreditCommitment gets the credit-specific delete text; every other
                    // Commitment uses the general body.
                    w8_2.b(
                        a8_2.a(
                            if (commitment is CreditCommitment) R.string.commitments_credit_delete_body else R.string.commitments_delete_body,
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            11 -> {
                val chargeItem = data as ChargeItem
                val composer = p1 as o0.o_2
                // As in kind 14, p2 is ignored and the ChargeItem is handed straight to
                // ChargesContent.
                ChargesContent.chargeItemContent(chargeItem, composer, o0.d_2.X(1))
            }

            10 -> {
                val budgetPlan = data as BudgetPlan
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    // This branch builds a scrolling column that holds a heading, one bullet per
                    // rationale line and a closing note, all inside this guarded branch.
                    val scrollModifier = jb.c(
                        a1.o_2.a,
                        jb.b(composer),
                    )
                    val measurePolicy = w.q_2.a(
                        w.i.g(8),
                        a1.b_2.D,
                        composer,
                        6,
                    )
                    // keyHash and localMap are read from the composer before the node is emitted,
                    // and both are written into that node below.
                    val keyHash = composer.P
                    val localMap = composer.n()
                    val materializedModifier = a1.a_2.c(
                        scrollModifier,
                        composer,
                    )
                    val nodeFactory = z1.j_2.b
                    // Emit the column node: create it when inserting, reuse it otherwise.
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    // After the node is created or reused, its measure policy, local map, key hash
                    // and modifier are set in this order. Each o0.d_2.T call pairs one z1.j_2
                    // field with one value.
                    o0.d_2.T(
                        z1.j_2.f,
                        measurePolicy,
                        composer,
                    )
                    o0.d_2.T(
                        z1.j_2.e,
                        localMap,
                        composer,
                    )
                    val setKeyHash = z1.j_2.g
                    // The key hash is written only when the node is new or composer.L() no longer
                    // matches keyHash; otherwise the stored hash is left as is.
                    if (composer.O || composer.L() != keyHash) {
                        oc.c_2.s(
                            keyHash,
                            composer,
                            keyHash,
                            setKeyHash,
                        )
                    }
                    o0.d_2.T(
                        z1.j_2.d,
                        materializedModifier,
                        composer,
                    )
                    w8_2.b(
                        a8_2.a(R.string.budget_why_rules, composer),
                        null, ColorTokens.textPrimary, dd_2.b(14), null, null, 0L, null, null, dd_2.b(20), 0, false, 0, 0,
                        null, composer, 3456, 6, 130034,
                    )
                    // U(1214224442) comes just before the rationale loop and q(false) just after
                    // it, so every bullet sits between these two calls, however many lines there
                    // are.
                    composer.U(1214224442)
                    val iterator = budgetPlan.rationale.iterator()
                    while (iterator.hasNext()) {
                        // Each rationale element is cast to String, so a non-String element throws
                        // a ClassCastException partway through rendering. With two lines, two
                        // items are emitted, each passed to a2.u0_2.o with the bullet prefix. An
                        // empty rationale emits no bullets, but the heading and note still appear.
                        val line = iterator.next()
                        w8_2.b(
                            a2.u0_2.o("\u2022 ", (line as String)),
                            null, ColorTokens.textMuted, dd_2.b(14), null, null, 0L, null, null, dd_2.b(20), 0, false, 0, 0,
                            null, composer, 3456, 6, 130034,
                        )
                    }
                    composer.q(
                        false,
                    )
                    w8_2.b(
                        a8_2.a(R.string.assistant_apply_note, composer),
                        null, ColorTokens.textMuted, dd_2.b(13), null, null, 0L, null, null, dd_2.b(18), 0, false, 0, 0,
                        null, composer, 3456, 6, 130034,
                    )
                    composer.q(
                        true,
                    )
                } else {
                    composer.P()
                }
            }

            // data is the collector, whose field b is looked up by each element's key; p1 is the
            // running count and p2 is the current context element.
            9 -> {
                val collector = data as rh.r_2<*>
                var count = p1 as Int
                val element = p2 as CoroutineContext.Element
                val key = element.key
                val collectElement = collector.b.get(key)
                if (key !== Job) {
                    // A non-Job element must be the very same instance found in the collector's
                    // context. A mismatch sets count to Int.MIN_VALUE, and later matches add only
                    // 1 each, so a mismatch followed by three matches yields Int.MIN_VALUE + 3,
                    // which is still negative.
                    count = if (element !== collectElement) {
                        Int.MIN_VALUE
                    } else {
                        count + 1
                    }
                } else {
                    // For the Job element, the emitting job is climbed through its ancestors and
                    // must end at the collecting job.
                    val collectJob = collectElement as Job?
                    var emissionJob = element as Job?
                    // Walk up through scope coroutines until the collecting job or a non-scope job is reached.
                    while (true) {
                        if (emissionJob == null) {
                            emissionJob = null
                            break
                        }
                        // The climb stops at the collecting job or at the first job that is not a
                        // th.p_2. That job stays as emissionJob and is compared below.
                        if (emissionJob === collectJob || (emissionJob !is th.p_2<*>)) {
                            break
                        }
                        // The parent is found through nh.o1_2.b; a missing handle ends the climb
                        // with null.
                        val parentHandle = nh.o1_2.b.get(emissionJob) as nh.p_2?
                        if (parentHandle == null) {
                            emissionJob = null
                            break
                        }
                        emissionJob = parentHandle.parent
                    }
                    // If the collector's context has no Job, collectJob is null, and only a climb
                    // that ends with null passes. Any non-null end job, such as one that is not a
                    // th.p_2, raises this error.
                    if (emissionJob !== collectJob) {
                        error(
                            "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of ${emissionJob}, expected child of ${collectJob}.\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'",
                        )
                    }
                    // The Job adds to the count only when the collector's context holds one; when
                    // both jobs are null the element passes without being counted.
                    if (collectJob != null) {
                        count++
                    }
                }
                // Kind 9 returns the count here and never reaches the final Unit.
                return count
            }

            8 -> {
                val journalEntry = data as JournalEntry
                val composer = p1 as o0.o_2
                // An entry with more than one leg uses the split-delete text; an entry with one
                // leg or none uses the ordinary delete text.
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    w8_2.b(
                        a8_2.a(
                            if (journalEntry.legs.size > 1) R.string.journal_delete_split_body else R.string.add_delete_body,
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            7 -> {
                val sortOrder = data as SortOrder
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    w8_2.b(
                        a8_2.a(
                            when (sortOrder) {
                                SortOrder.CHRONO -> R.string.sort_chrono
                                SortOrder.AMOUNT -> R.string.sort_amount
                                SortOrder.CATEGORY -> R.string.sort_category
                            },
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            6 -> {
                val journalFilter = data as JournalFilter
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    w8_2.b(
                        a8_2.a(
                            when (journalFilter) {
                                JournalFilter.ALL -> R.string.journal_filter_all
                                JournalFilter.SPENT -> R.string.dashboard_spent
                                JournalFilter.IN -> R.string.dashboard_in
                            },
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            5 -> {
                val accountMode = data as AccountMode
                val composer = p1 as o0.o_2
                // Only CREATE selects the create label; any other AccountMode shows sign-in.
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    w8_2.b(
                        a8_2.a(
                            if (accountMode == AccountMode.CREATE) R.string.account_mode_create else R.string.account_mode_sign_in,
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            4 -> {
                val scanKind = data as ScanKind
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    w8_2.b(
                        a8_2.a(
                            when (scanKind) {
                                ScanKind.CONTRIBUTIONS -> R.string.evdalia_scan_contributions
                                ScanKind.ROSTER -> R.string.evdalia_scan_roster
                                ScanKind.RECEIPT -> R.string.evdalia_scan_receipt
                            },
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            3 -> {
                val member = data as EvdaliaMember
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    // The display name is passed directly rather than through a string resource,
                    // and this call uses trailing arguments (1, 3072, 122878) that differ from
                    // those of the other text branches.
                    w8_2.b(
                        member.displayName,
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, composer, 0, 3072, 122878,
                    )
                } else {
                    composer.P()
                }
            }

            2 -> {
                val slot = data as PayoutPeriodSlot
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    val period = slot.period
                    // freeParts can be negative when more parts are reserved than the slot holds,
                    // so it is clamped to 0. For example, capacity 3 with 5 reserved shows 0,
                    // while capacity 5 with 2 reserved shows 3. The period and that count fill the
                    // chip's format arguments in that order.
                    val freeParts = slot.capacityParts - slot.reservedParts
                    w8_2.b(
                        a8_2.b(
                            R.string.evdalia_multi_slot_chip,
                            arrayOf<Any?>(
                                period,
                                if (freeParts < 0) 0 else freeParts,
                            ),
                            composer,
                        ),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            1 -> {
                val turnInfo = data as TurnInfo
                val composer = p1 as o0.o_2
                // p2 is unused here; the TurnInfo is rendered entirely by
                // ScreenBuilderKt.turnInfoContent.
                ScreenBuilderKt.turnInfoContent(turnInfo, composer, o0.d_2.X(1))
            }

            0 -> {
                val feePolicy = data as FeePolicy
                val composer = p1 as o0.o_2
                if (((p2 as Int) and 3) != 2 || !composer.C()) {
                    w8_2.b(
                        a8_2.a(ScreenBuilderKt.feePolicyLabelRes(feePolicy), composer),
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                } else {
                    composer.P()
                }
            }

            else -> {
                // This branch catches every kind not listed above, so a kind outside 0 to 17 must
                // come with a VerdictStyle or the cast fails.
                val verdictStyle = data as VerdictStyle
                val composer = p1 as o0.o_2
                NorroDorKt.verdictContent(verdictStyle, composer, o0.d_2.X(1))
            }
        }
        // Every branch except kind 9 ends here, so callers receive Unit for all rendering kinds.
        return Unit
    }
}
