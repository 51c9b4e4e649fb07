/*
 * Runs BudgetAssistantViewModel under Robolectric with a real BudgetAssistantEngine, whose
 * on-device client, remote API and licence gateway are built with no extra setup. The first test
 * expects the rules engine at start and a plan equal to a 300000 income. It then checks that the
 * plan is written as current-year budget lines and that applying it again changes no ids and no
 * amounts. The second test checks that the income step refuses zero and that a request for the
 * on-device engine comes back as a rules plan with the AI_UNAVAILABLE fallback.
 */
package com.talrara.gestionfinancesperso.presentation.assistant

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talrara.gestionfinancesperso.data.ai.BudgetAssistantEngine
import com.talrara.gestionfinancesperso.data.license.LicenseGateway
import com.talrara.gestionfinancesperso.data.nano.GeminiNanoClient
import com.talrara.gestionfinancesperso.data.remote.BudgetAssistantApi
import com.talrara.gestionfinancesperso.data.remote.OpportunitiesApi
import com.talrara.gestionfinancesperso.domain.model.LedgerScope
import com.talrara.gestionfinancesperso.domain.model.PlanSource
import com.talrara.gestionfinancesperso.domain.usecase.BuildBudgetPlanUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ComputeCategoryAveragesUseCase
import com.talrara.gestionfinancesperso.domain.usecase.ValidateBudgetPlanUseCase
import com.talrara.gestionfinancesperso.presentation.add.financeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BudgetAssistantViewModelTest {
    // The main dispatcher set below would outlive this test and race the activity tests that follow.
    @After fun resetMain() = Dispatchers.resetMain()

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun withoutTheOnDeviceModelTheRulesPlanSpendsTheIncomeAndIsApplied() = runBlocking<Unit> {
        // Set before the repository and view model exist, so their Main coroutines run at once on
        // this thread.
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        val validate = ValidateBudgetPlanUseCase()
        // One ValidateBudgetPlanUseCase instance is shared by the plan builder, the engine and the
        // view model.
        val engine = BudgetAssistantEngine(
            GeminiNanoClient(), BudgetAssistantApi(), LicenseGateway(context, repository, OpportunitiesApi()),
            BuildBudgetPlanUseCase(validate), validate,
        )
        val assistant = BudgetAssistantViewModel(repository, engine, ComputeCategoryAveragesUseCase(), validate)
        // Loading must be over before start.engine and onDeviceAvailable hold their settled
        // values.
        val start = withTimeout(30_000) { assistant.uiState.first { !it.loading } }
        assertEquals(PlanSource.RULES, start.engine)
        assertEquals(false, start.onDeviceAvailable)

        assistant.onIncome("300000")
        assistant.generate()
        val plan = withTimeout(30_000) { assistant.uiState.first { it.plan != null } }.plan!!
        assertEquals(PlanSource.RULES, plan.source)
        assertEquals(300_000L, plan.totalMinor)

        // Applied with two empty maps, so the plan goes to the repository as generated.
        assistant.apply(emptyMap(), emptyMap())
        // appliedCount alone could be seen while the write is still running, so the wait also
        // requires applying to be false.
        val applied = withTimeout(30_000) { assistant.uiState.first { it.appliedCount != null && !it.applying } }
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val lines = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
        assertTrue(applied.appliedCount!! > 0)
        // Only top-level lines (parentId null) are summed, so any child lines are not counted
        // twice. The monthly 300000 over twelve months gives 3600000.
        assertEquals(300_000L * 12, lines.filter { it.parentId == null }.sumOf { it.plannedMinor })

        // Applied again, the plan updates the same lines and adds none.
        assistant.apply(emptyMap(), emptyMap())
        withTimeout(30_000) { assistant.uiState.first { !it.applying } }
        val again = repository.observeBudgetLines(year, LedgerScope.HOUSEHOLD).first()
        // Compares ordered pairs of id and planned amount, so a new line, a lost line or a changed
        // amount each fails.
        assertEquals(lines.map { it.id to it.plannedMinor }, again.map { it.id to it.plannedMinor })
    }

    @Test
    fun theIncomeStepNeedsAnIncomeAndTheOnDeviceChoiceFallsBackToTheRules() = runBlocking<Unit> {
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        val validate = ValidateBudgetPlanUseCase()
        val engine = BudgetAssistantEngine(
            GeminiNanoClient(), BudgetAssistantApi(), LicenseGateway(context, repository, OpportunitiesApi()),
            BuildBudgetPlanUseCase(validate), validate,
        )
        val assistant = BudgetAssistantViewModel(repository, engine, ComputeCategoryAveragesUseCase(), validate)
        withTimeout(30_000) { assistant.uiState.first { !it.loading } }
        assistant.onIncome("0")
        assistant.next()
        // A zero income leaves the wizard on the income step.
        assertEquals(AssistantStep.INCOME, assistant.uiState.value.step)
        assistant.onIncome("150000")
        assistant.next()
        // entries[1] is the step right after INCOME; the test does not name it.
        assertEquals(AssistantStep.entries[1], assistant.uiState.value.step)

        assistant.onEngine(PlanSource.ON_DEVICE)
        assistant.generate()
        val state = withTimeout(30_000) { assistant.uiState.first { it.plan != null } }
        // The rules plan carries the fallback reason, so the screen can show why the chosen engine
        // was not used.
        assertEquals(BudgetAssistantEngine.Fallback.AI_UNAVAILABLE, state.fallback)
        assertEquals(PlanSource.RULES, state.plan!!.source)
        assertEquals(150_000L, state.plan!!.totalMinor)
    }
}
