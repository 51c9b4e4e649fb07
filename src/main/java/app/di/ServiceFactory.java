/*
 * Builds the object behind each id that AppComponent hands to its providers. get() switches on the
 * id fixed at construction and constructs a new instance, pulling dependencies from the
 * component's other providers and casting each one to the type the constructor takes. The cases
 * therefore spell out the dependency graph. For example, id 1 (FinanceStore) reads ids 2, 3, 5 and
 * 6, and id 0 (SyncCoordinator) reads ids 1, 7, 11, 3 and 12. The casts tie each field's id to a
 * type, so moving an id to another field breaks every case that casts it.
 */
package app.di;

import android.content.Context;

import analytics.AnalyticsLogger;
import app.auth.FinanceSyncRepository;
import app.budget2.LegacyBudgetStore;
import app.budget3.BudgetCalculator;
import app.budget3.BudgetMath;
import app.collections.EmptyItems;
import app.coroutine.Coroutines;
import app.coroutine.DispatcherRegistry;
import app.coroutine.WorkerJob;
import app.datastore.DataStoreImpl;
import app.datastore.FileStorage;
import app.datastore.KeyValueStore;
import app.datastore.StorageMode;
import app.db.DatabaseBuilder;
import app.database.migrations.SqlStatements;
import app.flow.PreferencesRepository;
import app.handlers.CorruptionHandler;
import app.helpers.Contexts;
import app.helpers.Lists;
import app.helpers.RoomBuilders;
import install.referrer.InstallReferrerClient;
import app.installer.PlayStoreChecker;
import app.investment.InvestmentTrackRepository;
import app.jobs.JobRegistry;
import app.messaging.BriefingContinuation;
import app.image.ImageLoader;
import app.migrate.DataMigration;
import app.notify.PushTokenRegistrar;
import app.prefs.PathProducer;
import app.prefs.PreferenceStore;
import app.prefs.PreferencesSerializer;
import app.nano.MovementExtractor;
import app.nano.PromptClient;
import app.provider.Provider;
import app.evdalia.AccountApi;
import app.evdalia.AdvisorClient;
import app.evdalia.AnnexScanClient;
import app.evdalia.AuthGuard;
import app.remote.ForecastViewModel;
import app.remote.GroupApi;
import app.evdalia.HouseholdApi;
import app.remote.HttpClient;
import app.evdalia.MemberRepository;
import app.evdalia.RemoteApi;
import app.scheduler.IoScheduler;
import app.scheduler.SchedulerDispatcher;
import app.scope.ContextScope;
import app.storage.FileProducer;
import app.auth.AccountManager;
import app.sync.IdentityProfile;
import app.sync.SyncCoordinator;
import app.sync2.AssetRepository;
import app.sync2.FinanceStore;
import app.sync2.MovementRepository;
import app.sync3.PricingSyncer;

import com.talrara.gestionfinancesperso.data.local.AppDatabase;

import java.util.List;

public final class ServiceFactory implements Provider<Object> {
  public final AppComponent component;

  public final int id;

  public ServiceFactory(AppComponent component, int id) {
    this.component = component;
    this.id = id;
  }

  @Override
  public final Object get() {
    switch (id) {
      // Needs FinanceStore (1), MovementRepository (7), AccountApi (11), PreferencesRepository (3)
      // and PricingSyncer (12), which itself reads FinanceStore again.
      case 0: return new SyncCoordinator((FinanceStore) component.repository.get(), (MovementRepository) component.transactionRepository.get(), (AccountApi) component.ioHelper.get(), (PreferencesRepository) component.converter.get(), (PricingSyncer) component.syncManager.get());
      // Two separate BudgetCalculator instances, one wrapping another, plus a new BudgetMath are
      // made here, so these helpers are not shared with other services.
      case 1: return new FinanceStore((AppDatabase) component.database.get(), (PreferencesRepository) component.converter.get(), new BudgetCalculator(), new BudgetCalculator(new BudgetCalculator()), (ForecastViewModel) component.transactionDao.get(), new BudgetMath(), (LegacyBudgetStore) component.budgetDao.get());
      case 2: {
        // The database is built under the application context with this fixed file name. A
        // different name would point the builder at a different database file.
        DatabaseBuilder builder = RoomBuilders.databaseBuilder(component.context.applicationContext, AppDatabase.class, "gestion_finances_perso.db");
        // All 23 migration objects from SqlStatements are passed in a single call. A new migration
        // takes part only if it is added to this list.
        builder.addMigrations(SqlStatements.MIGRATION_1, SqlStatements.MIGRATION_2, SqlStatements.MIGRATION_3, SqlStatements.MIGRATION_4, SqlStatements.MIGRATION_5, SqlStatements.MIGRATION_6, SqlStatements.MIGRATION_7, SqlStatements.MIGRATION_8, SqlStatements.MIGRATION_9, SqlStatements.MIGRATION_10, SqlStatements.MIGRATION_11, SqlStatements.MIGRATION_12, SqlStatements.MIGRATION_13, SqlStatements.MIGRATION_14, SqlStatements.MIGRATION_15, SqlStatements.MIGRATION_16, SqlStatements.MIGRATION_17, SqlStatements.MIGRATION_18, SqlStatements.MIGRATION_19, SqlStatements.MIGRATION_20, SqlStatements.MIGRATION_21, SqlStatements.MIGRATION_22, SqlStatements.MIGRATION_23);
        return (AppDatabase) builder.build();
      }
      // apiClient holds id 4, so this repository sits on the preference store that case 4 builds.
      case 3: return new PreferencesRepository((KeyValueStore) component.apiClient.get());
      case 4: {
        // File-backed preference store with its own coroutine scope.
        Context context = component.context.applicationContext;
        // The FileProducer and the PathProducer built from it locate the backing file, which
        // FileStorage reads and writes through PreferencesSerializer in StorageMode.
        FileProducer fileProducer = new FileProducer(context, 2);
        SchedulerDispatcher dispatcher = DispatcherRegistry.shared;
        IoScheduler ioScheduler = IoScheduler.INSTANCE;
        WorkerJob job = Coroutines.supervisorJob();
        // The store's scope combines IoScheduler with a new supervisor job, so each call of case 4
        // creates its own scope.
        ContextScope scope = Coroutines.scope(Contexts.combine(ioScheduler, job));
        Object storageLock = FileStorage.LOCK;
        PathProducer pathProducer = new PathProducer(0, fileProducer);
        StorageMode mode = StorageMode.INSTANCE;
        PreferencesSerializer serializer = PreferencesSerializer.INSTANCE;
        FileStorage storage = new FileStorage(serializer, mode, pathProducer);
        CorruptionHandler corruptionHandler = new CorruptionHandler();
        EmptyItems emptyItems = EmptyItems.INSTANCE;
        // One DataMigration over EmptyItems is passed as the migration list to the DataStoreImpl,
        // together with the CorruptionHandler and the scope.
        List migrations = Lists.listOf(new DataMigration(emptyItems, null, 8));
        DataStoreImpl dataStore = new DataStoreImpl(storage, migrations, corruptionHandler, scope);
        PreferenceStore preferenceStore = new PreferenceStore(dataStore);
        // The returned value is a PreferenceStore wrapping another PreferenceStore, which wraps
        // the DataStoreImpl.
        return new PreferenceStore(preferenceStore);
      }
      case 5: return new ForecastViewModel();
      // Shares the database (2) and preferences repository (3) with FinanceStore but gets its own
      // BudgetCalculator.
      case 6: return new LegacyBudgetStore(component.context.applicationContext, (AppDatabase) component.database.get(), (PreferencesRepository) component.converter.get(), new BudgetCalculator());
      // Reads database (2), localDatabaseHelper (8) for the MemberRepository and categoryDao (9)
      // for the GroupApi.
      case 7: return new MovementRepository((AppDatabase) component.database.get(), (MemberRepository) component.localDatabaseHelper.get(), (GroupApi) component.categoryDao.get(), new BudgetMath());
      case 8: return new MemberRepository();
      case 9: return new GroupApi((HttpClient) component.jsonConverter.get());
      // jsonConverter holds this id 10. The HttpClient is read by GroupApi, AccountApi,
      // PricingSyncer, RemoteApi, AnnexScanClient, AdvisorClient and HouseholdApi.
      case 10: return new HttpClient();
      case 11: return new AccountApi((HttpClient) component.jsonConverter.get());
      case 12: return new PricingSyncer((PreferencesRepository) component.converter.get(), (FinanceStore) component.repository.get(), (HttpClient) component.jsonConverter.get(), (AccountApi) component.ioHelper.get());
      case 13: return new AnalyticsLogger(component.context.applicationContext);
      // Reads AccountManager (15), and the AccountManager reads SyncCoordinator (0). So this id
      // pulls in most of the graph.
      case 14: return new PushTokenRegistrar((MovementRepository) component.transactionRepository.get(), (AccountManager) component.listUseCase.get(), (PreferencesRepository) component.converter.get());
      // notificationHelper (16) gives the FinanceSyncRepository and resourceProvider (18) gives
      // the IdentityProfile.
      case 15: return new AccountManager((FinanceStore) component.repository.get(), (FinanceSyncRepository) component.notificationHelper.get(), (IdentityProfile) component.resourceProvider.get(), (PreferencesRepository) component.converter.get(), (SyncCoordinator) component.dataSource.get());
      case 16: {
        Object syncLock = FinanceSyncRepository.LOCK;
        // dateDao holds id 17, the RemoteApi, which is also read by InvestmentTrackRepository
        // (24).
        return new FinanceSyncRepository(component.context.applicationContext, (FinanceStore) component.repository.get(), (RemoteApi) component.dateDao.get());
      }
      case 17: return new RemoteApi((HttpClient) component.jsonConverter.get());
      case 18: return new IdentityProfile();
      case 19: return new ImageLoader(component.context.applicationContext);
      case 20: return new AnnexScanClient((HttpClient) component.jsonConverter.get());
      // currencyRepository holds id 22, the PromptClient, which BriefingContinuation (28) also
      // reads.
      case 21: return new MovementExtractor((PromptClient) component.currencyRepository.get());
      case 22: return new PromptClient();
      case 23: return new AdvisorClient((HttpClient) component.jsonConverter.get());
      case 24: return new InvestmentTrackRepository((AppDatabase) component.database.get(), (PreferencesRepository) component.converter.get(), (RemoteApi) component.dateDao.get());
      case 25: return new JobRegistry();
      // recurringDao holds id 27, the HouseholdApi.
      case 26: return new AuthGuard((HouseholdApi) component.recurringDao.get());
      case 27: return new HouseholdApi((HttpClient) component.jsonConverter.get());
      // fileStorage holds id 19, the ImageLoader.
      case 28: return new BriefingContinuation((ImageLoader) component.fileStorage.get(), (PromptClient) component.currencyRepository.get());
      case 29: return new InstallReferrerClient(component.context.applicationContext, (PreferencesRepository) component.converter.get());
      case 30: return new PlayStoreChecker(component.context.applicationContext);
      case 31: return new AssetRepository((AppDatabase) component.database.get());
      // Any id outside 0 to 31 reaches here and throws, with the id as the message.
      default: throw new AssertionError(id);
    }
  }
}
