/*
 * Root dependency graph: it holds the ApplicationModule and one Provider per service, each made by
 * ProviderSupport.cached from this component and a fixed id between 0 and 31. ServiceFactory
 * switches on the same ids and casts these fields by them. So the id, not the field name, decides
 * what each field yields: database holds id 2, the case that builds the AppDatabase. Services
 * reach their dependencies through the other fields here. The three build methods assemble
 * use-case objects anew on every call from the repository and transactionRepository providers plus
 * fresh BudgetMath helpers.
 */
package app.di;

import app.budget3.BudgetForecaster;
import app.budget3.BudgetMath;
import app.budget3.IncomeMatcher;
import app.budget3.LedgerService;
import app.common.ProviderSupport;
import app.core.holder.ChangeListener;
import app.core.module.ApplicationModule;
import app.provider.Provider;
import app.sync2.FinanceStore;
import app.sync2.MovementRepository;

public final class AppComponent extends Quota {
  public final AppComponent self = this;

  public final ApplicationModule context;

  public final Provider database;

  public final Provider apiClient;

  public final Provider converter;

  public final Provider transactionDao;

  public final Provider budgetDao;

  public final Provider repository;

  public final Provider localDatabaseHelper;

  public final Provider jsonConverter;

  public final Provider categoryDao;

  public final Provider transactionRepository;

  public final Provider ioHelper;

  public final Provider syncManager;

  public final Provider dataSource;

  public final Provider preferences;

  public final Provider dateDao;

  public final Provider notificationHelper;

  public final Provider resourceProvider;

  public final Provider listUseCase;

  public final Provider exportWorker;

  public final Provider fileStorage;

  public final Provider goalsDao;

  public final Provider currencyRepository;

  public final Provider currencyService;

  public final Provider statsDao;

  public final Provider budgetStore;

  public final Provider themeManager;

  public final Provider recurringDao;

  public final Provider recurringScheduler;

  public final Provider notificationScheduler;

  public final Provider backupManager;

  public final Provider securityHelper;

  public final Provider accountDao;

  /**
   * The context must be assigned, because cases in ServiceFactory read
   * component.context.applicationContext.
   */
  public AppComponent(ApplicationModule context) {
    this.context = context;
    this.database = ProviderSupport.cached(this, 2);
    // Several names differ from what their ids build. apiClient (4) yields the store made in
    // ServiceFactory case 4. converter (3) yields the PreferencesRepository. repository (1) yields
    // the FinanceStore.
    this.apiClient = ProviderSupport.cached(this, 4);
    this.converter = ProviderSupport.cached(this, 3);
    this.transactionDao = ProviderSupport.cached(this, 5);
    this.budgetDao = ProviderSupport.cached(this, 6);
    this.repository = ProviderSupport.cached(this, 1);
    this.localDatabaseHelper = ProviderSupport.cached(this, 8);
    this.jsonConverter = ProviderSupport.cached(this, 10);
    this.categoryDao = ProviderSupport.cached(this, 9);
    // transactionRepository holds id 7, which builds the MovementRepository from database,
    // localDatabaseHelper and categoryDao.
    this.transactionRepository = ProviderSupport.cached(this, 7);
    this.ioHelper = ProviderSupport.cached(this, 11);
    this.syncManager = ProviderSupport.cached(this, 12);
    // dataSource holds id 0, the SyncCoordinator, which depends on repository,
    // transactionRepository, ioHelper, converter and syncManager.
    this.dataSource = ProviderSupport.cached(this, 0);
    this.preferences = ProviderSupport.cached(this, 13);
    this.dateDao = ProviderSupport.cached(this, 17);
    this.notificationHelper = ProviderSupport.cached(this, 16);
    this.resourceProvider = ProviderSupport.cached(this, 18);
    // listUseCase (15) builds the AccountManager and exportWorker (14) builds the
    // PushTokenRegistrar, which in turn reads listUseCase.
    this.listUseCase = ProviderSupport.cached(this, 15);
    this.exportWorker = ProviderSupport.cached(this, 14);
    this.fileStorage = ProviderSupport.cached(this, 19);
    this.goalsDao = ProviderSupport.cached(this, 20);
    this.currencyRepository = ProviderSupport.cached(this, 22);
    this.currencyService = ProviderSupport.cached(this, 21);
    this.statsDao = ProviderSupport.cached(this, 23);
    this.budgetStore = ProviderSupport.cached(this, 24);
    this.themeManager = ProviderSupport.cached(this, 25);
    this.recurringDao = ProviderSupport.cached(this, 27);
    this.recurringScheduler = ProviderSupport.cached(this, 26);
    this.notificationScheduler = ProviderSupport.cached(this, 28);
    this.backupManager = ProviderSupport.cached(this, 29);
    this.securityHelper = ProviderSupport.cached(this, 30);
    this.accountDao = ProviderSupport.cached(this, 31);
  }

  /**
   * Each call makes a new BudgetForecaster. It gets the shared FinanceStore, a fresh
   * ChangeListener from buildReportUseCase, a BudgetMath wrapping an IncomeMatcher, and a plain
   * BudgetMath.
   */
  public final BudgetForecaster buildSummaryUseCase() {
    return new BudgetForecaster((FinanceStore) repository.get(), buildReportUseCase(), new BudgetMath(new IncomeMatcher()), new BudgetMath());
  }

  /**
   * The FinanceStore and MovementRepository come from the cached providers. Only the nested
   * BudgetMath pair is new on every call.
   */
  public final ChangeListener buildReportUseCase() {
    return new ChangeListener((FinanceStore) repository.get(), (MovementRepository) transactionRepository.get(), new BudgetMath(new BudgetMath()));
  }

  /**
   * Gets the same FinanceStore as the other builders, plus a fresh BudgetMath and false as its
   * third argument.
   */
  public final LedgerService buildExportUseCase() {
    return new LedgerService((FinanceStore) repository.get(), new BudgetMath(), false);
  }
}
