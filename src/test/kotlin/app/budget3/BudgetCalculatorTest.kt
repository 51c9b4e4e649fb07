/*
 * Checks two BudgetCalculator rules. The first reads an amount and a label out of typed text. The
 * second projects a plan against the income and category averages it was built from and raises
 * warnings.
 */
package app.budget3

import app.finance.BudgetAssistantInput
import app.finance.BudgetPlan
import app.finance.Category
import app.finance.CategoryAverage
import app.finance.EnvelopeKind
import app.finance.PlanEnvelope
import app.finance.PlanPost
import app.finance.TransactionType
import com.talrara.gestionfinancesperso.domain.model.PlanSource
import com.talrara.gestionfinancesperso.domain.model.PlanWarning
import org.junit.Assert.assertEquals
import org.junit.Test

class BudgetCalculatorTest {
    @Test
    fun typedTextKeepsTheLargestAmountAndDropsYears() {
        // The leading 2024 is dropped as a year, and the spaced groups 1 600 join into 1600.
        assertEquals(AmountLabel("1600", "Loyer"), BudgetCalculator.parseTransactionText("2024 1 600 Loyer"))
        // A decimal comma comes back as a dot; when no amount is found, the label is trimmed of
        // its spaces.
        assertEquals(AmountLabel("12.5", "Café"), BudgetCalculator.parseTransactionText("Café 12,5"))
        assertEquals(AmountLabel(null, "Courses"), BudgetCalculator.parseTransactionText("  Courses "))
    }

    @Test
    fun projectedPlanFlagsDeficitLowSavingsAndFoodBelowItsFloor() {
        // Id 5 and code FOOD match both the Courses post and foodCategoryCode.
        val food = Category(5L, "FOOD", "cat_food", TransactionType.EXPENSE, "food", 0, false)
        val plan = BudgetPlan(
            envelopes = listOf(
                PlanEnvelope(EnvelopeKind.OPERATING, 90_000L, listOf(PlanPost("Courses", 5L, 20_000L), PlanPost("Loyer", 9L, 50_000L))),
                PlanEnvelope(EnvelopeKind.SAVINGS, 5_000L, emptyList()),
            ),
            rationale = emptyList(),
            source = PlanSource.RULES,
        )
        // A credit of 10 000 a month is what gives the projection its DEBT envelope.
        val input = BudgetAssistantInput(
            currencyCode = "XAF", minorUnits = 0, incomeMonthlyMinor = 100_000L, fixedChargesMonthlyMinor = 0L,
            creditMonthlyMinor = 10_000L, priorities = emptyList(), savingsGoalPct = 10, reduceCategoryIds = emptySet(),
            foodFloorMinor = 30_000L, foodCategoryCode = "FOOD",
            averages = listOf(CategoryAverage(food, EnvelopeKind.OPERATING, 20_000L)),
        )
        val projected = BudgetCalculator().projectBudget(plan, input)
        // The post of a category without an average is dropped; credit gets its own envelope; savings come first.
        assertEquals(listOf(EnvelopeKind.SAVINGS, EnvelopeKind.OPERATING, EnvelopeKind.DEBT), projected.envelopes.map { it.kind })
        assertEquals(listOf("Courses"), projected.envelopes[1].posts.map { it.title })
        // Savings of 5 000 fall short of 10 % of the 100 000 income, and food's 20 000 average is
        // under its 30 000 floor.
        assertEquals(
            listOf(PlanWarning.Deficit(5_000L), PlanWarning.SavingsBelowGoal(5_000L, 10_000L), PlanWarning.FoodBelowFloor(20_000L, 30_000L)),
            projected.warnings,
        )
    }
}
