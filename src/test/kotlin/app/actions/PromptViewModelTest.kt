/*
 * Drives PromptViewModel with a real finance repository, FinanceStore and preferences, and reads
 * results from its uiState flow. The first test seeds four months of entries and checks the
 * readiness that the view model works out from them. The second runs a loopback HTTP server as the
 * advisor endpoint, so that an older plan's reading arrives after a newer one. Both set the main
 * dispatcher to Unconfined so viewModelScope work runs without a looper.
 */
package app.actions

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.evdalia.AccountApi
import app.evdalia.AdvisorClient
import app.evdalia.HttpClient
import app.finance.DreamProject
import app.finance.MonthCompleteness
import app.flow.PreferencesRepository
import app.sync2.FinanceStore
import app.sync3.PricingSyncer
import com.sun.net.httpserver.HttpServer
import com.talrara.gestionfinancesperso.data.catalog.CatalogManager
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.remote.FxRatesApi
import com.talrara.gestionfinancesperso.data.remote.MoneywiseConfig
import com.talrara.gestionfinancesperso.domain.model.Currency
import com.talrara.gestionfinancesperso.domain.model.EntrySource
import com.talrara.gestionfinancesperso.domain.repository.NewTransaction
import com.talrara.gestionfinancesperso.domain.usecase.PlanCatalogSyncUseCase
import com.talrara.gestionfinancesperso.presentation.add.financeRepository
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Calendar
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The dream project waits for three complete months: each with an income and at least ten expenses. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PromptViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    // The main dispatcher set below would outlive this test and race the activity tests that follow.
    @After fun resetMain() = Dispatchers.resetMain()

    @Test
    fun theReadinessCountsTheLastThreeMonthsWithAnIncomeAndTenExpenses() = runBlocking<Unit> {
        // Unconfined runs the view model's launches at once on the calling thread.
        Dispatchers.setMain(Dispatchers.Unconfined)
        val repository = financeRepository(context)
        val db = repository.db
        // Inserts an income category and keeps the returned id for the salary entries.
        val salary = db.categoryDao().insert(CategoryEntity(code = "SALARY", nameResName = "cat_salary", kind = "INCOME", iconName = "work", sortOrder = 2))
        // The expense category is looked up by its code among the categories the repository
        // already lists.
        val transport = repository.observeCategories().first().first { it.code == "TRANSPORT" }.id
        // Mid-month of the month [back] months ago.
        fun day(back: Int) = Calendar.getInstance().apply { add(Calendar.MONTH, -back); set(Calendar.DAY_OF_MONTH, 15) }.timeInMillis
        // Adds the income entry only when it is positive, then the given number of 1 000 XAF taxi
        // expenses, all on the 15th.
        suspend fun month(back: Int, income: Long, expenses: Int) {
            if (income > 0) repository.addTransaction(NewTransaction(income, "XAF", salary, "Salaire", day(back), EntrySource.MANUAL))
            repeat(expenses) { repository.addTransaction(NewTransaction(1_000, "XAF", transport, "taxi", day(back), EntrySource.MANUAL)) }
        }
        month(0, 300_000, 12) // the current month is not one of them
        // Last month has an income and exactly ten expenses, so it is the one complete month.
        month(1, 300_000, 10)
        // Nine expenses, one short of ten.
        month(2, 250_000, 9)
        // Fifteen expenses but no income.
        month(3, 0, 15)

        // Each test uses its own preferences file, so the two tests share no stored state.
        val preferences = PreferencesRepository(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("project") })
        val store = FinanceStore(db, preferences, FxRatesApi(), CatalogManager(context, db, repository.prefs, PlanCatalogSyncUseCase()))
        val http = HttpClient()
        val vm = PromptViewModel(store, http, AdvisorClient(http), preferences, PricingSyncer(preferences, store, http, AccountApi(http)))
        // Waits up to 30 s for the first state in which readiness has been computed.
        val readiness = withTimeout(30_000) { vm.uiState.first { it.readiness != null } }.readiness!!

        @Suppress("UNCHECKED_CAST") val months = readiness.months as List<MonthCompleteness>
        val last = Calendar.getInstance().apply { add(Calendar.MONTH, -1) }
        // The months start with last month; Calendar months are zero-based, hence the + 1.
        assertEquals(last.get(Calendar.MONTH) + 1, months[0].month)
        assertEquals(listOf(300_000L, 250_000L, 0L), months.map { it.incomeMinor })
        assertEquals(listOf(10, 9, 15), months.map { it.expenseCount })
        // Only the last month is complete, so the gate stays until two more are.
        assertEquals(1, readiness.countReadyMonths())
    }

    @Test
    fun theReadingOfAnEarlierPlanThatComesBackLastDoesNotReplaceTheNewerOne() = runBlocking<Unit> {
        Dispatchers.setMain(Dispatchers.Unconfined)
        // The advisor reads each plan back by its target; the reading of the 1 000 plan waits until released.
        val release = CountDownLatch(1)
        // Port 0 lets the system pick a free loopback port, which is read back from server.address
        // below.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/moneywise_daf") { exchange ->
            val target = JSONObject(exchange.requestBody.readBytes().decodeToString()).getJSONObject("project").getLong("targetMinor")
            // Holds the 1 000 plan's reply until the latch is released, so it arrives after the 2
            // 000 plan's.
            if (target == 1_000L) release.await()
            val body = JSONObject().put("reading", "plan $target").toString().toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        // A thread pool lets the 2 000 request be served while the 1 000 one is blocked on the
        // latch.
        server.executor = Executors.newCachedThreadPool()
        server.start()
        // Sets the base-URL property to this server; the finally block clears it so later tests do
        // not inherit it.
        System.setProperty(MoneywiseConfig.API_BASE_URL_SETTING, "http://127.0.0.1:${server.address.port}")
        try {
            val repository = financeRepository(context)
            val preferences = PreferencesRepository(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("reading") })
            val store = FinanceStore(repository.db, preferences, FxRatesApi(), CatalogManager(context, repository.db, repository.prefs, PlanCatalogSyncUseCase()))
            val http = HttpClient()
            val vm = PromptViewModel(store, http, AdvisorClient(http), preferences, PricingSyncer(preferences, store, http, AccountApi(http)))
            fun plan(target: Long) = DreamProject(target, 0, 0, emptyList(), 0, 0, null, null)
            val xaf = Currency("XAF", 950, "Franc CFA", "FCFA", 0)

            // Two loads in a row: the first reply is still pending when the second one completes.
            vm.loadReading(plan(1_000), xaf)
            vm.loadReading(plan(2_000), xaf)
            // The newer reading is shown and loading has ended before the older reply is let go.
            withTimeout(30_000) { vm.uiState.first { it.reading == "plan 2000" && !it.readingLoading } }
            release.countDown()
            // Joins every coroutine still running in viewModelScope, so the late 1 000 reply has
            // been handled before the check.
            vm.viewModelScope.coroutineContext.job.children.forEach { it.join() }
            assertEquals("plan 2000", vm.uiState.value.reading)
        } finally {
            System.clearProperty(MoneywiseConfig.API_BASE_URL_SETTING)
            server.stop(0)
        }
    }
}
