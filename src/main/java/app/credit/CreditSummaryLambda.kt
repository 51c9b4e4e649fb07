/*
 * Renders one of two credit-summary layouts from a single three-argument c method, chosen by
 * variant. Variant 0 builds a padded column. It holds a title row with the bank name and an
 * optional estimated badge, then the rate label, the rate value and an optional nominal-rate note.
 * Below that, a bordered inner column holds the principal and total due, the cost and its percent,
 * optional hidden fees and the amount-basis label. Any other variant fills a row scope with two
 * KPI items: monthly payment and capital. Every figure comes from credit, is formatted with
 * formatter, and is shaped by wizardState.
 */
package app.credit

import androidx.compose.foundation.layout.LayoutWeightElement
import com.talrara.gestionfinancesperso.R
import app.core.a8_2
import app.util.FormatUtilsKt
import i2.j0
import l0.b9_2
import l0.c9_2
import l0.w8_2
import app.finance.AmountSource
import app.finance.CreditDiagnosis
import app.finance.Currency2
import app.finance.InterestBasis
import o0.d2_2
import o0.e1_2
import com.talrara.gestionfinancesperso.presentation.theme.AppColors
import w.a1_2
import w.b1_2
import w.z0_2
import app.dashboard.ui.SharedUiComponents

/**
 * Both constructors take the same three values and differ only in argument order, and that order
 * alone sets variant, so swapping the arguments at a call site switches which layout is drawn.
 */
class CreditSummaryLambda : ch.f_2 {
    // 0: summary card content, 1: KPI row content
    @JvmField
    val variant: Int

    /**
     * Source of every figure shown in either branch: basis, capital, received amount, total cost,
     * rates, total due, hidden fees, monthly payment, schedule and duration.
     */
    @JvmField
    val credit: CreditDiagnosis

    /**
     * Passed to FormatUtilsKt.formatAmount for every money value in both branches.
     */
    @JvmField
    val formatter: Currency2

    /**
     * Read for the bank name and the interest basis used to format rates, and in the KPI branch to
     * choose between the in-fine note and the duration note.
     */
    @JvmField
    val wizardState: CreditWizardUiState

    /**
     * Chosen when formatter comes before wizardState; sets variant to 1, so c takes the KPI row
     * branch.
     */
    constructor(credit: CreditDiagnosis, formatter: Currency2, wizardState: CreditWizardUiState) {
        variant = 1
        this.credit = credit
        this.formatter = formatter
        this.wizardState = wizardState
    }

    /**
     * Chosen when wizardState comes before formatter; sets variant to 0, so c draws the summary
     * card.
     */
    constructor(credit: CreditDiagnosis, wizardState: CreditWizardUiState, formatter: Currency2) {
        variant = 0
        this.credit = credit
        this.wizardState = wizardState
        this.formatter = formatter
    }

    /**
     * o1, o2 and o3 are cast inside each branch to the scope, the composer and the Int change
     * flags, so a wrong argument type throws ClassCastException. Any variant other than 0, not
     * just 1, takes the KPI branch.
     */
    override fun c(o1: Any?, o2: Any?, o3: Any?): Any? {
        when (variant) {
            0 -> {
                val cardScope = o1 as w.s_2
                val composer = o2 as o0.o_2
                val changed = o3 as Int
                // Content is emitted unless bits 0x11 of changed equal exactly 16 and composer.C()
                // is true, in which case only composer.P() runs. For example, changed 16 with C()
                // true emits nothing, while changed 17 always emits.
                if ((changed and 0x11) == 16 && composer.C()) {
                    composer.P()
                } else {
                    val modifier: a1.o_2 = a1.o_2.a
                    val paddedModifier: a1.r_2 = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                        16f
                    )
                    val arrangement: w.f_2 = w.i.g(10f)
                    val horizontalAlignment: a1.g_2 = a1.b_2.D
                    val columnPolicy: w.r_2 = w.q_2.a(arrangement, horizontalAlignment, composer, 6)
                    val columnHash: Int = composer.P
                    val columnLocals: e1_2 = composer.n()
                    val columnModifier: a1.r_2 = a1.a_2.c(paddedModifier, composer)
                    val nodeFactory: z1.i = z1.j_2.b
                    // Each of the three layout nodes in this branch follows the same order: Y(),
                    // then m(nodeFactory) when O is set or h0() otherwise, then measure policy,
                    // locals, key hash and modifier through the z1.j_2 setters.
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    val setMeasurePolicy: z1.h_2 = z1.j_2.f
                    o0.d_2.T(setMeasurePolicy, columnPolicy, composer)
                    val setLocals: z1.h_2 = z1.j_2.e
                    o0.d_2.T(setLocals, columnLocals, composer)
                    val setHash: z1.h_2 = z1.j_2.g
                    // The key hash is written only when O is set or L() differs from the hash read
                    // just before, so an unchanged hash skips the write.
                    if (composer.O || composer.L() != columnHash) {
                        oc.ComposeHelpers.setCompositeKeyHash(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier: z1.h_2 = z1.j_2.d
                    o0.d_2.T(setModifier, columnModifier, composer)

                    // Second node, a row nested in the column with the bare base modifier, holds
                    // the title text and the optional badge.
                    val verticalAlignment: a1.h_2 = a1.b_2.B
                    val rowPolicy: a1_2 = z0_2.b(w.i.a, verticalAlignment, composer, 48)
                    val rowHash: Int = composer.P
                    val rowLocals: e1_2 = composer.n()
                    val rowModifier: a1.r_2 = a1.a_2.c(modifier, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(setMeasurePolicy, rowPolicy, composer)
                    o0.d_2.T(setLocals, rowLocals, composer)
                    if (composer.O || composer.L() != rowHash) {
                        oc.ComposeHelpers.setCompositeKeyHash(rowHash, composer, rowHash, setHash)
                    }
                    o0.d_2.T(setModifier, rowModifier, composer)

                    // This group covers only the bank-name lookup and is closed by q(false) right
                    // after it.
                    composer.U(557578900)
                    val state = wizardState
                    var string: String = state.bankName()
                    // When kh.n_2.C returns true for the bank name, the credit_bank resource
                    // string is shown in its place.
                    if (kh.n_2.C(string)) {
                        string = a8_2.a(R.string.credit_bank, composer)
                    }
                    composer.q(false)
                    val typographyLocal: d2_2 = c9_2.a
                    val titleStyle: j0 = (composer.l(typographyLocal) as b9_2).h
                    val titleWeight: n2.k_2 = n2.k_2.f
                    val accent: Long = AppColors.accent
                    // Weight must be strictly positive
                    if (!(1.0f > 0.0)) {
                        val message = app.util2.TextHelpers.concat("invalid weight ", 1.0f, "; must be greater than zero")
                        throw IllegalArgumentException(message.toString())
                    }
                    // Title uses the accent colour, titleWeight and style h; the weight element
                    // gets 1.0, capped at Float.MAX_VALUE, with fill set to true.
                    w8_2.b(
                        string,
                        LayoutWeightElement(if (!(1.0f > Float.MAX_VALUE)) 1.0f else Float.MAX_VALUE, true),
                        accent,
                        0L,
                        titleWeight,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        titleStyle,
                        composer,
                        196992,
                        0,
                        65496
                    )
                    // Diagnosis fields are read into locals once and shared by the rate, money and
                    // basis blocks below.
                    val diagnosis = credit
                    val basis: AmountSource = diagnosis.basis
                    val capital: Long = diagnosis.capital
                    val receivedAmount: Long? = diagnosis.receivedAmount
                    val totalCost: Long = diagnosis.totalCost
                    val displayBps: Int = diagnosis.nominalRateBps
                    val realBps: Int? = diagnosis.realRateBps
                    // The badge appears only for ESTIMATED basis. Each branch opens a group under
                    // its own key so the two cases stay apart, and the q(false) that follows
                    // closes whichever one was opened.
                    if (basis == AmountSource.ESTIMATED) {
                        composer.U(557589388)
                        SharedUiComponents.Badge(
                            a8_2.a(R.string.credit_wizard_estimated, composer),
                            AppColors.muted,
                            null,
                            composer,
                            48,
                            4
                        )
                    } else {
                        composer.U(87365054)
                    }
                    composer.q(false)
                    composer.q(true)

                    // The label reads real rate when realBps is present and plain rate otherwise,
                    // always upper-cased.
                    val rateLabel: String = a8_2.a(
                        if (realBps != null) R.string.credit_wizard_real_rate else R.string.credit_wizard_rate,
                        composer
                    ).uppercase()
                    val labelStyle: j0 = (composer.l(typographyLocal) as b9_2).o
                    val muted: Long = AppColors.muted
                    w8_2.b(
                        rateLabel,
                        null,
                        muted,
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
                        labelStyle,
                        composer,
                        384,
                        0,
                        65530
                    )
                    // Shows realBps when non-null, else nominalRateBps. For example, realBps null
                    // and nominal 350 formats 350 with the wizard's interest basis.
                    w8_2.b(
                        ValueUtils.formatRate(realBps ?: displayBps, state.interestBasis(), composer),
                        null,
                        accent,
                        0L,
                        titleWeight,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.l(typographyLocal) as b9_2).c,
                        composer,
                        196992,
                        0,
                        65498
                    )
                    // The nominal-rate comparison line appears only when a real rate exists and
                    // basis is CONTRACT. Other bases show the real rate without it.
                    if (realBps != null && basis == AmountSource.CONTRACT) {
                        composer.U(1005016691)
                        val label: String = a8_2.b(
                            R.string.credit_wizard_nominal_vs,
                            arrayOf<Any?>(ValueUtils.formatRate(displayBps, state.interestBasis(), composer)),
                            composer
                        )
                        val noteStyle: j0 = (composer.l(typographyLocal) as b9_2).l
                        w8_2.b(
                            label,
                            null,
                            h1.w_2.b(0.75f, accent),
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
                            noteStyle,
                            composer,
                            384,
                            0,
                            65530
                        )
                    } else {
                        composer.U(986243866)
                    }
                    composer.q(false)

                    // Inner block starts from the full-width base with a colour derived from
                    // accent at 0.1, a shape value of 14 and a 12 value. It stacks its children
                    // with a 4 spacing.
                    val borderedModifier: a1.r_2 = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                            h1.w_2.b(0.1f, accent),
                            b0.e_2.b(14f)
                        ),
                        12f
                    )
                    val innerPolicy: w.r_2 = w.q_2.a(w.i.g(4f), horizontalAlignment, composer, 6)
                    val innerHash: Int = composer.P
                    val innerLocals: e1_2 = composer.n()
                    val innerModifier: a1.r_2 = a1.a_2.c(borderedModifier, composer)
                    composer.Y()
                    if (composer.O) {
                        composer.m(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    o0.d_2.T(setMeasurePolicy, innerPolicy, composer)
                    o0.d_2.T(setLocals, innerLocals, composer)
                    if (composer.O || composer.L() != innerHash) {
                        oc.ComposeHelpers.setCompositeKeyHash(innerHash, composer, innerHash, setHash)
                    }
                    o0.d_2.T(setModifier, innerModifier, composer)

                    // The received amount, when known, replaces the nominal capital
                    val principal: Long = receivedAmount ?: capital
                    // The borrowed line pairs the chosen principal with diagnosis.totalDue, both
                    // formatted with the same formatter.
                    val string2: String = a8_2.b(
                        R.string.home_credit_borrowed,
                        arrayOf<Any?>(
                            FormatUtilsKt.formatAmount(principal, formatter),
                            FormatUtilsKt.formatAmount(diagnosis.totalDue, formatter)
                        ),
                        composer
                    )
                    w8_2.b(
                        string2,
                        null,
                        accent,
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
                        composer,
                        384,
                        0,
                        131066
                    )
                    // Cost is shown as a percent of principal, and a zero or negative principal
                    // gives 0.0 instead of a division. For example, totalCost 150000 on principal
                    // 1000000 gives 15.0, printed "15 %". If receivedAmount is 950000, the result
                    // is 15.79, printed "16 %".
                    val costPercent: Double = if (principal > 0L) totalCost * 100.0 / principal else 0.0
                    val string3: String = a8_2.b(
                        R.string.home_credit_cost,
                        arrayOf<Any?>(
                            FormatUtilsKt.formatAmount(totalCost, formatter),
                            String.format("%.0f %%", costPercent)
                        ),
                        composer
                    )
                    w8_2.b(
                        string3,
                        null,
                        muted,
                        0L,
                        titleWeight,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        (composer.l(typographyLocal) as b9_2).i,
                        composer,
                        196992,
                        0,
                        65498
                    )

                    // The fees line appears only for a positive hiddenFees; null, zero and
                    // negative values all take the empty group. Each branch opens and closes its
                    // own keyed group.
                    val fees: Long? = diagnosis.hiddenFees?.takeIf { it > 0L }
                    if (fees == null) {
                        composer.U(1018341954)
                        composer.q(false)
                    } else {
                        composer.U(1018341955)
                        val string4: String = a8_2.b(
                            R.string.credit_wizard_hidden_fees,
                            arrayOf<Any?>(FormatUtilsKt.formatAmount(fees, formatter)),
                            composer
                        )
                        val feesStyle: j0 = (composer.l(typographyLocal) as b9_2).l
                        w8_2.b(
                            string4,
                            null,
                            h1.w_2.b(0.85f, accent),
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
                            feesStyle,
                            composer,
                            384,
                            0,
                            65530
                        )
                        composer.q(false)
                    }
                    composer.q(true)

                    // Basis label is picked by enum ordinal: 0 gives basis_contract, 1 gives
                    // basis_received and 2 gives basis_estimated, each under its own group key.
                    // Any other ordinal throws through noBranchMatched.
                    val ordinal = basis.ordinal
                    val groupKey: Int
                    val stepRes: Int
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                throw oc.ComposeHelpers.noBranchMatched(1972137744, composer, false)
                            }
                            groupKey = 1972145662
                            stepRes = R.string.credit_wizard_basis_estimated
                        } else {
                            groupKey = 1972142557
                            stepRes = R.string.credit_wizard_basis_received
                        }
                    } else {
                        groupKey = 1972139485
                        stepRes = R.string.credit_wizard_basis_contract
                    }
                    // The chosen string resource is read inside the group whose key was picked
                    // above, so each basis keeps a distinct group.
                    val basisLabel: String = ub.ResourceHelpers.groupedString(composer, groupKey, stepRes, composer, false)
                    val basisStyle: j0 = (composer.l(typographyLocal) as b9_2).o
                    // Basis label uses accent at 0.7 and style o, the same style as the rate
                    // label.
                    w8_2.b(
                        basisLabel,
                        null,
                        h1.w_2.b(0.7f, accent),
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
                        basisStyle,
                        composer,
                        384,
                        0,
                        65530
                    )
                    composer.q(true)
                }
                // Both branches return og.z_2.a, whether content was emitted or skipped.
                return og.z_2.a
            }
            else -> {
                val rowScope = o1 as b1_2
                val composer = o2 as o0.o_2
                var changed = o3 as Int
                // When the low bits under mask 6 are unset, they are filled from
                // composer.g(rowScope): 4 if it returns true, 2 otherwise.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.g(rowScope)) 4 else 2)
                }
                // Skips only when bits 0x13 equal 18 and C() is true. For example, 2 from the
                // scope check combined with 16 gives 18.
                if ((changed and 0x13) == 18 && composer.C()) {
                    composer.P()
                } else {
                    val label: String = a8_2.a(R.string.credit_tracking_monthly, composer)
                    val diagnosis = credit
                    val value: String = FormatUtilsKt.formatAmount(diagnosis.monthlyPayment, formatter)
                    val note: String
                    // For IN_FINE the note shows the amount of the schedule entry returned by
                    // pg.l_2.H. Every other basis shows durationMonths through
                    // credit_wizard_months_n.
                    if (wizardState.interestBasis() == InterestBasis.IN_FINE) {
                        composer.U(43717300)
                        note = a8_2.b(
                            R.string.credit_guide_last_payment,
                            arrayOf<Any?>(FormatUtilsKt.formatAmount(pg.l_2.H(diagnosis.schedule).amount, formatter)),
                            composer
                        )
                        composer.q(false)
                    } else {
                        composer.U(43857792)
                        note = a8_2.b(R.string.credit_wizard_months_n, arrayOf<Any?>(diagnosis.durationMonths), composer)
                        composer.q(false)
                    }
                    // Only bits 0xe, which hold the scope flags set above, are forwarded to
                    // KpiItem; the second item adds 0x30000 to them.
                    val scopeChanged = changed and 0xe
                    // First KPI is the monthly payment with its note, colour 0L and mask 20.
                    // Second is the capital in secondaryAccent with no note and mask 12.
                    SharedUiComponents.KpiItem(rowScope, label, value, null, note, 0L, composer, scopeChanged, 20)
                    SharedUiComponents.KpiItem(
                        rowScope,
                        a8_2.a(R.string.credit_wizard_capital, composer),
                        FormatUtilsKt.formatAmount(diagnosis.capital, formatter),
                        null,
                        null,
                        AppColors.secondaryAccent,
                        composer,
                        scopeChanged or 0x30000,
                        12
                    )
                }
                return og.z_2.a
            }
        }
    }
}
