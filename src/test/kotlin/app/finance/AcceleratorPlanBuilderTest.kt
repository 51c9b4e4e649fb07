package app.finance

import com.talrara.gestionfinancesperso.domain.model.CatalogLabels
import com.talrara.gestionfinancesperso.domain.model.DafAction
import com.talrara.gestionfinancesperso.domain.model.DafActionType
import com.talrara.gestionfinancesperso.domain.model.InvestStage
import com.talrara.gestionfinancesperso.domain.model.InvestmentTrack
import com.talrara.gestionfinancesperso.domain.usecase.RankedTrack
import com.talrara.gestionfinancesperso.domain.usecase.TrackFit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The accelerator's own plan: months gained on the dream by the review's budget actions and by placing the saving. */
class AcceleratorPlanBuilderTest {
    private fun dream(remaining: Long, capacity: Long) = DreamPlan(
        1, "Maison", remaining, null, 0, 0, remaining, null, null, 0, capacity, 0, null, GoalStatus.NO_DATE, emptyList(), false, emptyList(),
    )

    private fun review(dream: DreamPlan?, actions: List<DafAction> = emptyList()) = DafReview(
        2026, 11, 300_000, 200_000, 100_000, 60, emptyList(), actions, 0, 0, null, 100_000, 0, InvestStage.INVEST, dream = dream,
    )

    private fun track(code: String, min: Double, max: Double, risk: Int) =
        InvestmentTrack(code, emptySet(), CatalogLabels(code, null), null, min, max, risk, 3, 12, null, 0)

    private fun build(review: DafReview, tracks: List<RankedTrack> = emptyList()) =
        AcceleratorPlanBuilder.build(review, tracks, { months -> "months=$months" }, "risk", 0L)

    @Test
    fun budgetActionsAndThePlacementBringTheDreamForwardTheBestFirst() {
        // 1 000 000 at 100 000 a month: 10 months. Lowering an envelope from 80 000 to 55 000 frees 25 000: 8 months.
        val cut = DafAction("cut", DafActionType.CUT_DISCRETIONARY, 1, lineId = 7, label = "Loisirs", currentMonthlyMinor = 80_000, proposedMonthlyMinor = 55_000)
        val raise = DafAction("raise", DafActionType.REALIGN_ENVELOPE, 2, lineId = 8, currentMonthlyMinor = 10_000, proposedMonthlyMinor = 20_000)
        val tracks = listOf(
            RankedTrack(track("RISKY", 30.0, 50.0, 5), TrackFit.TOO_RISKY),
            RankedTrack(track("BOND", 4.0, 8.0, 2), TrackFit.OK),
        )
        val plan = build(review(dream(1_000_000, 100_000), listOf(cut, raise)), tracks)!!
        assertEquals("months=10", plan.diagnostic)
        assertEquals(AcceleratorPlanBuilder.PROVIDER, plan.provider)
        @Suppress("UNCHECKED_CAST") val levers = plan.levers as List<AcceleratorLever>
        // A raise frees nothing, and the too risky track is never proposed.
        assertEquals(listOf(LeverType.BUDGET, LeverType.INVEST), levers.map { it.type })
        val budget = levers[0]
        assertEquals("7", budget.refId)
        assertEquals(25_000L, budget.monthlyMinor)
        assertEquals(2, budget.monthsSooner)
        // At 6 % a year the tenth deposit is the first to pass the target: no month gained, but no loss.
        val invest = levers[1]
        assertEquals("BOND", invest.refId)
        assertEquals(10 - AcceleratorPlanBuilder.monthsAt(1_000_000, 100_000, 6.0)!!, invest.monthsSooner)
        assertEquals(4.0, invest.yieldMinPct!!, 0.0)
        assertEquals(2, invest.risk)
        assertEquals(listOf("risk"), plan.risks)
    }

    @Test
    fun aLongerHorizonGainsFromThePlacementAndNoCapacityGainsNothingMeasurable() {
        // Over 100 months, 6 % a year compounded monthly shortens the road by about two years.
        assertTrue(AcceleratorPlanBuilder.monthsAt(10_000_000, 100_000, 6.0)!! in 75..85)
        assertEquals(100, AcceleratorPlanBuilder.monthsAt(10_000_000, 100_000, 0.0))
        assertEquals(0, AcceleratorPlanBuilder.monthsAt(0, 0, 0.0))
        // With no capacity the dream is never reached: the diagnostic says so, a freed amount has no gain to compare.
        val cut = DafAction("cut", DafActionType.CAP_DISCRETIONARY, 1, lineId = 3, currentMonthlyMinor = 50_000, proposedMonthlyMinor = 40_000)
        val plan = build(review(dream(1_000_000, 0), listOf(cut)))!!
        assertEquals("months=null", plan.diagnostic)
        assertNull((plan.levers.single() as AcceleratorLever).monthsSooner)
        // Without a dream there is no plan.
        assertNull(build(review(null, listOf(cut))))
    }
}
