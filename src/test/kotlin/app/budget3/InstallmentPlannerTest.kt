/*
 * Builds InstallmentPlanner from the same parts that DatabaseModule and PreferencesModule provide,
 * over a Robolectric database and DataStore, and checks the monthly context it plans. The test
 * stores a salary, a rent, a bank credit with its schedule plus the credit's own commitment, and a
 * house goal a year away. It then calls plan with and without threshold overrides. Saving the
 * goal's full amount afterwards shows that a reached goal reserves nothing.
 */
package app.budget3

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.core.holder.ChangeListener
import app.finance.CommitmentType
import app.finance.CreditSource
import app.finance.Frequency
import app.finance.InterestBasis
import app.finance.LenderType
import app.finance.ProjectType
import app.flow.PreferencesRepository
import app.model.NewCommitment
import app.model.NewCredit
import app.model.NewLifeGoal
import app.sync2.FinanceStore
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity
import com.talrara.gestionfinancesperso.data.preferences.UserPreferencesDataStore
import com.talrara.gestionfinancesperso.data.remote.EvdaliaRemoteClient
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.repository.EvdaliaRepositoryImpl
import com.talrara.gestionfinancesperso.di.DatabaseModule
import com.talrara.gestionfinancesperso.di.PreferencesModule
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaDashboardUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaPayoutScheduleUseCase
import com.talrara.gestionfinancesperso.domain.usecase.BuildEvdaliaProjectionUseCase
import com.talrara.gestionfinancesperso.domain.usecase.PlanCatalogSyncUseCase
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The simulator's borrowing context, planned over the program's database as the DI builds the planner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstallmentPlannerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * close shuts this database after each test.
     */
    private val db = DatabaseModule.provideDatabase(context)
    private val dataStore = PreferencesModule.provideDataStore(context)
    private val store = FinanceStore(
        db, PreferencesRepository(dataStore), FxRatesApi(),
        CatalogManager(context, db, UserPreferencesDataStore(dataStore), PlanCatalogSyncUseCase()),
    )
    /**
     * ChangeListener takes the store, an EvdaliaRepositoryImpl, and the Evdalia dashboard and
     * projection use cases.
     */
    private val ristourne = ChangeListener(
        store, EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase()),
        BuildEvdaliaDashboardUseCase(), BuildEvdaliaProjectionUseCase(),
    )
    private val planner = InstallmentPlanner(store, CommitmentSummarizer, ristourne, GoalPlanner)

    @After
    fun close() = db.close()

    @Test
    fun incomeChargesACreditsInstallmentAndAGoalMakeTheContextAndAReachedGoalReservesNothing() = runBlocking {
        // XAF, with 0 minor units, is inserted before it is selected as the working currency.
        db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0)))
        store.selectCurrency("XAF")
        val now = System.currentTimeMillis()
        store.saveCommitment(NewCommitment("Salaire", CommitmentType.INCOME, 400_000, "XAF", Frequency.MONTHLY, null))
        store.saveCommitment(NewCommitment("Loyer", CommitmentType.FIXED_CHARGE, 100_000, "XAF", Frequency.MONTHLY, null))
        // A 600 000 loan at 1200 (12 % a year) over 12 months on the annual basis; the credit's
        // first due day is taken from this schedule.
        val schedule = BudgetMath.buildSchedule(1200, 12, 600_000, now, InterestBasis.ANNUAL)
        val creditId = store.saveCredit(
            NewCredit(
                "BICEC", 600_000, 1200, 12, schedule.first().dueEpochMs, "XAF", CreditSource.MANUAL, schedule,
                null, null, false, null, LenderType.BANK, InterestBasis.ANNUAL,
            ),
        )
        // The credit's own commitment is not counted a second time beside its installment.
        val installment = schedule.first().paymentMinor
        // sourceCreditId ties this commitment to the saved credit.
        store.saveCommitment(
            NewCommitment("Crédit BICEC", CommitmentType.FIXED_CHARGE, installment, "XAF", Frequency.MONTHLY, null, sourceCreditId = creditId),
        )
        // Twelve months from now, so the 1 200 000 goal splits into 100 000 a month.
        val inAYear = Calendar.getInstance().apply { timeInMillis = now; add(Calendar.MONTH, 12) }.timeInMillis
        val goal = store.saveLifeGoal(NewLifeGoal("Maison", 1_200_000, "XAF", inAYear, ProjectType.HOUSE, null))

        // The first two arguments are the threshold overrides, left null here.
        val plan = planner.plan(null, null, now)
        // Charges are the rent alone; the credit shows up once, as its first installment.
        assertEquals(listOf(400_000L, 100_000L, installment), listOf(plan.monthlyIncomeMinor, plan.monthlyChargesMinor, plan.monthlyCreditMinor))
        assertEquals("Maison" to 100_000L, plan.dreamTitle to plan.dreamMonthlyMinor)
        // With null overrides, the defaults are a 33 % debt ratio and a 15 000 margin.
        assertEquals(33 to 15_000L, plan.thresholds.maxDebtRatioPct to plan.thresholds.minMarginMinor)

        // Saving the full 1 200 000 makes the goal reached.
        store.updateLifeGoal(goal.copy(savedAmountMinor = 1_200_000))
        // Explicit thresholds replace the defaults as given.
        val reached = planner.plan(40, 50_000, now)
        assertEquals(0L, reached.dreamMonthlyMinor)
        assertEquals(40 to 50_000L, reached.thresholds.maxDebtRatioPct to reached.thresholds.minMarginMinor)
    }
}
