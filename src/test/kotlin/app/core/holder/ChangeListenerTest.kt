/*
 * Builds a FinanceStore, an evdalia repository and a ChangeListener over one database from the
 * app's modules. It records a group's contributions through the store and reads them back with
 * loadRistourne. The holding figures come from the group's terms plus the transactions filed under
 * the group's recurring commitment. The dream flag comes from a set of group ids kept in
 * preferences, so the test edits that set between two loads.
 */
package app.core.holder

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.finance.CategoryKind
import app.finance.EntrySource
import app.flow.PreferencesRepository
import app.model.NewTransaction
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
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The ristourne savings built from the evdalia groups and the contributions recorded for them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChangeListenerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * One database serves the store, the catalog manager and the evdalia repository, so a group
     * opened through the repository is visible to the store.
     */
    private val db = DatabaseModule.provideDatabase(context)
    private val preferences = PreferencesRepository(PreferencesModule.provideDataStore(context))
    private val store = FinanceStore(
        db, preferences, FxRatesApi(),
        CatalogManager(context, db, UserPreferencesDataStore(preferences.dataStore), PlanCatalogSyncUseCase()),
    )
    private val evdalia = EvdaliaRepositoryImpl(db, EvdaliaRemoteClient(), BuildEvdaliaPayoutScheduleUseCase())
    private val ristourne = ChangeListener(store, evdalia, BuildEvdaliaDashboardUseCase(), BuildEvdaliaProjectionUseCase())

    @After
    fun close() = db.close()

    @Test
    fun aGroupWithContributionsIsAHoldingAndAnExcludedGroupIsOutOfTheDream() = runBlocking {
        // XAF is declared with 0 minor units, so the amounts below are whole units.
        db.currencyDao().insertAll(listOf(CurrencyEntity("XAF", 950, "Franc CFA", "FCFA", 0)))
        store.seedDefaultCategories()
        val now = System.currentTimeMillis()
        val month = TimeUnit.DAYS.toMillis(30)
        // Ten periods of 20 000 each with a 5 000 management fee, started two 30-day months before
        // now.
        val group = evdalia.openGroupLocal("Tontine du quartier", 20_000, "XAF", 5, startEpochMs = now - 2 * month, periods = 10, managementFeeMinor = 5_000)
        // A second group in EUR with no contributions; the single-holding check below shows it
        // yields no XAF holding.
        evdalia.openGroupLocal("Tontine euro", 100, "EUR", 5)
        // Opening the group created a recurring commitment pointing back to it; single fails the
        // test if there is none or more than one.
        val commitment = store.getAllRecurringCommitments().single { it.sourceEvdaliaId == group.id }
        val category = store.getAllCategories().first { it.kind == CategoryKind.EXPENSE }
        // Two contributions, recorded as the evdalia screen's "I contributed" records them.
        listOf(now - month, now).forEach {
            store.addTransaction(
                NewTransaction(20_000, "XAF", category.id, "Cotisation Evdalia · Tontine du quartier", it, EntrySource.MANUAL, commitmentId = commitment.id),
            )
        }

        val savings = ristourne.loadRistourne("XAF", now)
        val holding = savings.holdings.single()
        assertEquals(group.id, holding.groupId)
        // Expected figures: paid 2 × 20 000 = 40 000, gross pot 20 000 × 10 = 200 000, net 200 000
        // − 5 000 = 195 000, left to pay 200 000 − 40 000 = 160 000.
        assertEquals(listOf(40_000L, 200_000L, 5_000L, 195_000L, 160_000L),
            listOf(holding.paidMinor, holding.grossPotMinor, holding.feeMinor, holding.netPayoutMinor, holding.remainingToPayMinor))
        assertEquals(20_000L, holding.monthlyContributionMinor)
        assertFalse(holding.received)
        assertTrue(holding.inDream)
        // Of the contributions at now − month and now, only the first is expected in this range,
        // so the end bound now is left out.
        assertEquals(20_000L, savings.sumContributionsInRange(now - month - 1, now))

        // Adding the group id to the excluded set is enough: a fresh load reads the preference and
        // flips inDream.
        preferences.dataStore.edit { it[PreferencesRepository.DREAM_EXCLUDED_RISTOURNES] = setOf(group.id) }
        assertFalse(ristourne.loadRistourne("XAF", now).holdings.single().inDream)
    }
}
