/*
 * Feeds BudgetPlanJson.parse raw model replies with a fixed input and checks what reaches the
 * plan. Only known envelope kinds survive, matched whatever their case. Amounts become minor units
 * with two decimals, and posts map to known category ids. Negative amounts become zero, and the
 * rationale is trimmed, rid of blanks and cut to four lines. A reply with no usable envelope
 * parses to null.
 */
package com.talrara.gestionfinancesperso.data.ai

import com.talrara.gestionfinancesperso.domain.model.BudgetAssistantInput
import com.talrara.gestionfinancesperso.domain.model.BudgetLineKind
import com.talrara.gestionfinancesperso.domain.model.Category
import com.talrara.gestionfinancesperso.domain.model.CategoryAverage
import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.PlanSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The AI plan is read leniently but only known kinds and categories reach the budget. */
class BudgetPlanJsonTest {

    /**
     * Category id 7 with code FOOD; the reply's lower-case food post must resolve to this id.
     */
    private val food = Category(7, "FOOD", "cat_food", CategoryKind.EXPENSE, "food", 1, false)
    /**
     * minorUnits = 2 is what turns the reply's 400.5 into 40_050.
     */
    private val input = BudgetAssistantInput(
        currencyCode = "XAF", minorUnits = 2, incomeMonthlyMinor = 200_000, fixedChargesMonthlyMinor = 50_000,
        creditMonthlyMinor = 0, priorities = emptyList(), savingsGoalPct = 10, reduceCategoryIds = emptySet(),
        foodFloorMinor = 0, foodCategoryCode = "FOOD", averages = listOf(CategoryAverage(food, BudgetLineKind.OPERATING, 30_000)),
    )

    @Test
    fun fencedModelReplyKeepsKnownKindsAndCategoriesInMinorUnits() {
        // The JSON sits in a fenced block after prose, so the parser has to find the object inside
        // the text.
        val raw = """Voici le plan :
            ```json
            {"envelopes":[
              {"kind":"operating","monthly":400.5,"posts":[{"categoryCode":"food","monthly":300},{"categoryCode":"UNKNOWN","monthly":50}]},
              {"kind":"LUXURY","monthly":100},
              {"kind":"SAVINGS","monthly":-20}
            ],"rationale":["  a  ","","b","c","d","e"]}
            ```"""
        val plan = BudgetPlanJson.parse(raw, input, PlanSource.ON_DEVICE)!!

        // LUXURY is dropped as an unknown kind, leaving operating and savings in reply order.
        assertEquals(listOf(BudgetLineKind.OPERATING, BudgetLineKind.SAVINGS), plan.envelopes.map { it.kind })
        // 400.5 × 100 = 40_050.
        assertEquals(40_050L, plan.envelopes[0].monthlyMinor)
        // The UNKNOWN post is dropped; food at 300 becomes 30_000 under category 7.
        assertEquals(listOf(7L to 30_000L), plan.envelopes[0].posts.map { it.categoryId to it.monthlyMinor })
        // SAVINGS came as -20 and is kept at 0.
        assertEquals(0L, plan.envelopes[1].monthlyMinor)
        // The padded a is trimmed, the empty entry dropped, and only the first four are kept, so e
        // is gone.
        assertEquals(listOf("a", "b", "c", "d"), plan.rationale)
        assertEquals(PlanSource.ON_DEVICE, plan.source)
    }

    @Test
    fun replyWithoutUsableEnvelopeIsUnreadable() {
        assertNull(BudgetPlanJson.parse("no json here", input, PlanSource.CLOUD))
        // Valid JSON whose only envelope has an unknown kind is as unreadable as text with no
        // JSON.
        assertNull(BudgetPlanJson.parse("""{"envelopes":[{"kind":"LUXURY","monthly":1}]}""", input, PlanSource.CLOUD))
    }
}
