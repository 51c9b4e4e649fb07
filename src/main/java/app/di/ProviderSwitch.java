/*
 * Turns an integer index into a newly built object: get() switches on providerIndex and, for each
 * index from 0 to 25, gathers that constructor's dependencies and calls it. Any other index throws
 * AssertionError. Dependencies come from three sources: values returned by providers held on
 * mainComponent, each cast to the type the constructor expects; objects built inline with new; and
 * the four create methods on the owning AppComponent2. Nothing is cached in this class, so every
 * get() call repeats the provider lookups and the inline construction. The only state that carries
 * over between calls is in mainComponent and owner, both fixed when the switch is made.
 */
package app.di;

import analytics.AnalyticsLogger;

import android.content.Context;

import androidx.lifecycle.m0_2;

import app.admin.actions.TransactionsViewModel;
import app.actions.PromptViewModel;
import app.assistant.FilterViewModel;
import app.auth.AccountManager;
import app.auth.FinanceSyncRepository;
import app.budget.ForecastViewModel;
import app.budget2.ThemeManager;
import app.budget3.BudgetCalculator;
import app.budget3.BudgetForecaster;
import app.budget3.BudgetItemsKt;
import app.budget3.BudgetMath;
import app.budget3.BudgetSyncer;
import app.budget3.CommitmentSummarizer;
import app.budget3.CommitmentYearRepair;
import app.budget3.GoalPlanner;
import app.budget3.IncomeMatcher;
import app.budget3.InstallmentPlanner;
import app.budget3.LedgerService;
import app.budget3.Presets;
import catalog.CatalogRepository;
import app.charges.ChargesWizardViewModel;
import app.commitment.CreditsViewModel;
import app.core.holder.ChangeListener;
import app.core.holder.ContentCaptureTask;
import app.core.holder.ForecastEngine;
import app.core.holder.TypedHolder;
import app.credit.LoanViewModel;
import app.credit.LoanViewModel2;
import app.norrodor.NorroDorViewModel;
import app.dashboard.WindfallViewModel;
import app.dispatch2.Dispatcher;
import app.entry.BudgetViewModel;
import app.envelope.LedgerViewModel;
import app.flow.PreferencesRepository;
import app.format.DateFormatter;
import app.household.Session;
import app.image.ImageLoader;
import app.image.ReceiptExtractor;
import app.installer.PlayStoreChecker;
import app.invest.InvestViewModel;
import app.investment.InvestmentTrackRepository;
import app.misc.RecordFormatter;
import app.text.TextResolver;
import app.nano.MovementExtractor;
import app.nav.MainViewModel;
import app.onboarding.OnboardingViewModel;
import app.payment.PaymentEngine;
import app.settings.HomeViewModel;
import app.sync2.AssetRepository;
import app.sync2.FinanceStore;
import app.sync2.EvdaliaRepository;
import app.sync3.PricingSyncer;
import app.subscription.SubscriptionManager;
import app.summary.SummaryFormatter;
import app.evdalia.AdvisorClient;
import app.evdalia.AnnexScanClient;
import app.evdalia.AuthGuard;
import app.evdalia.HouseholdApi;
import app.evdalia.HttpClient;
import app.evdalia.RemoteApi;
import app.ui.ContributionViewModel;
import app.ui.FinanceViewModel;
import app.ui.ReminderViewModel;
import app.ui.compose.AdvisorSession;
import app.ui.credits.CreditTrackingViewModel;
import app.wealth.CreditViewModel;
import annex.ui.ImportViewModel;
import install.referrer.InstallReferrerClient;
import account.AccountViewModel;

public final class ProviderSwitch implements bg.c_2 {
    /**
     * The source of the provider fields and the buildExportUseCase, buildReportUseCase and
     * buildSummaryUseCase helpers that the cases read.
     */
    public final AppComponent mainComponent;
    /**
     * The AppComponent2 that made this switch. Cases use it for lifecycleOwner, for its
     * mainComponent and for its create methods.
     */
    public final AppComponent2 owner;
    /**
     * Fixed for the life of the switch. Values from 0 to 25 select a case; any other value fails
     * only when get() is called.
     */
    public final int providerIndex;

    public ProviderSwitch(AppComponent mainComponent, AppComponent2 owner, int providerIndex) {
        this.mainComponent = mainComponent;
        this.owner = owner;
        this.providerIndex = providerIndex;
    }

    /**
     * Each call builds a new top-level object. For example, two calls with index 4 give two
     * ChargesWizardViewModel instances, each with its own new BudgetMath, and each gets whatever
     * mainComponent.repository returns at that moment.
     */
    @Override
    public final Object get() {
        AppComponent2 owner = this.owner;
        AppComponent mainComponent = this.mainComponent;
        int providerIndex = this.providerIndex;
        switch (providerIndex) {
            // The Context is read straight from the mainComponent.context.component field, with no
            // get() call, and sits before the AccountManager and FinanceStore provider values.
            case 0: {
                Context context = mainComponent.context.component;
                AccountManager accountManager = (AccountManager) mainComponent.listUseCase.get();
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                return new AccountViewModel(context, accountManager, financeStore);
            }
            // Needs no FinanceStore. Provider field names do not match what is cast from them here
            // (fileStorage gives an ImageLoader, currencyService an AnnexScanClient), so go by the
            // cast when tracing a dependency.
            case 1: {
                ImageLoader imageLoader = (ImageLoader) mainComponent.fileStorage.get();
                AnnexScanClient annexScanClient = (AnnexScanClient) mainComponent.currencyService.get();
                EvdaliaRepository evdaliaRepository = (EvdaliaRepository) mainComponent.transactionRepository.get();
                return new ImportViewModel(imageLoader, annexScanClient, evdaliaRepository);
            }
            // The SummaryFormatter wraps its own BudgetCalculator with the literal 27, and the
            // view model gets a second, separately built calculator. The LedgerService comes from
            // mainComponent.buildExportUseCase(), not from the owner's create methods.
            case 2: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                BudgetMath budgetMath = new BudgetMath();
                owner.getClass();
                BudgetCalculator budgetCalculator = new BudgetCalculator();
                SummaryFormatter summaryFormatter = new SummaryFormatter(budgetCalculator, 27);
                BudgetCalculator budgetCalculator1 = new BudgetCalculator();
                LedgerService ledgerService = mainComponent.buildExportUseCase();
                // The class name is written out in full because the imported simple name
                // BudgetViewModel refers to app.entry.BudgetViewModel, which case 14 builds.
                return new app.budget4.BudgetViewModel(financeStore, budgetMath, summaryFormatter, budgetCalculator1, ledgerService);
            }
            // The two BudgetMath objects are separate new instances passed as the third and fourth
            // arguments. Because they share a type, swapping them would still compile, so keep
            // their order in step with InvestViewModel's constructor. statsDao gives the
            // AdvisorClient and syncManager the PricingSyncer.
            case 3: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                CommitmentSummarizer commitmentSummarizer = new CommitmentSummarizer();
                BudgetMath budgetMath = new BudgetMath();
                BudgetMath budgetMath1 = new BudgetMath();
                BudgetCalculator budgetCalculator = new BudgetCalculator();
                MovementExtractor movementExtractor = (MovementExtractor) mainComponent.movementExtractor.get();
                AdvisorClient advisorClient = (AdvisorClient) mainComponent.statsDao.get();
                PricingSyncer pricingSyncer = (PricingSyncer) mainComponent.syncManager.get();
                return new InvestViewModel(financeStore, commitmentSummarizer, budgetMath, budgetMath1, budgetCalculator, movementExtractor, advisorClient, pricingSyncer);
            }
            case 4: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                BudgetMath budgetMath = new BudgetMath();
                return new ChargesWizardViewModel(financeStore, budgetMath);
            }
            // DateFormatter gets its store through owner.mainComponent, which for a switch made by
            // AppComponent2 is the same component as mainComponent. Both FinanceStore values
            // therefore come from one provider field.
            case 5: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                BudgetMath budgetMath = new BudgetMath();
                FinanceStore financeStore1 = (FinanceStore) owner.mainComponent.repository.get();
                DateFormatter dateFormatter = new DateFormatter(financeStore1);
                BudgetMath budgetMath1 = new BudgetMath();
                return new CreditsViewModel(financeStore, budgetMath, dateFormatter, budgetMath1);
            }
            // InstallmentPlanner is built inline from a FinanceStore, a new CommitmentSummarizer,
            // the ChangeListener from buildReportUseCase() and a new GoalPlanner, in that
            // constructor order. The BudgetCalculator here wraps a BudgetMath, unlike the
            // no-argument calculators that most other cases create.
            case 6: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                AppComponent mainComponent1 = owner.mainComponent;
                FinanceStore financeStore1 = (FinanceStore) mainComponent1.repository.get();
                CommitmentSummarizer commitmentSummarizer = new CommitmentSummarizer();
                ChangeListener changeListener = mainComponent1.buildReportUseCase();
                GoalPlanner goalPlanner = new GoalPlanner();
                InstallmentPlanner installmentPlanner = new InstallmentPlanner(financeStore1, commitmentSummarizer, changeListener, goalPlanner);
                BudgetMath budgetMath = new BudgetMath();
                BudgetCalculator budgetCalculator = new BudgetCalculator(budgetMath);
                PricingSyncer pricingSyncer = (PricingSyncer) mainComponent.syncManager.get();
                SubscriptionManager subscriptionManager = (SubscriptionManager) mainComponent.notificationHelper.get();
                return new NorroDorViewModel(financeStore, preferencesRepository, installmentPlanner, budgetCalculator, pricingSyncer, subscriptionManager);
            }
            case 7: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                BudgetMath budgetMath = new BudgetMath();
                return new CreditTrackingViewModel(financeStore, budgetMath);
            }
            // Along with case 15, this is the only case that passes owner.lifecycleOwner on. The
            // Dispatcher is created with the literal 9 on every call, and the LedgerService comes
            // from createOneShotSource(), which means LedgerService(store, 1).
            case 8: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                BudgetMath budgetMath = new BudgetMath();
                ImageLoader imageLoader = (ImageLoader) mainComponent.fileStorage.get();
                Dispatcher dispatcher = new Dispatcher(9);
                BudgetMath budgetMath1 = new BudgetMath();
                LedgerService ledgerService = owner.createOneShotSource();
                m0_2 lifecycleOwner = owner.lifecycleOwner;
                return new LoanViewModel(financeStore, budgetMath, imageLoader, dispatcher, budgetMath1, ledgerService, lifecycleOwner);
            }
            // LoanViewModel2 gets a BudgetCalculator built around one BudgetMath and, as a
            // separate argument, another new BudgetMath. The budgetDao provider is cast to
            // CatalogRepository.
            case 9: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                owner.getClass();
                BudgetMath budgetMath = new BudgetMath();
                BudgetCalculator budgetCalculator = new BudgetCalculator(budgetMath);
                CatalogRepository catalogRepository = (CatalogRepository) mainComponent.budgetDao.get();
                BudgetMath budgetMath1 = new BudgetMath();
                LedgerService ledgerService = owner.createOneShotSource();
                return new LoanViewModel2(financeStore, budgetCalculator, catalogRepository, budgetMath1, ledgerService);
            }
            // No FinanceStore is involved: the raw Context, the AdvisorClient from statsDao and
            // the PreferencesRepository from converter are all the constructor gets.
            case 10: {
                Context context = mainComponent.context.component;
                AdvisorClient advisorClient = (AdvisorClient) mainComponent.statsDao.get();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                return new FilterViewModel(context, advisorClient, preferencesRepository);
            }
            // AdvisorSession takes 25 arguments, several of the same type: four BudgetCalculator,
            // two plain BudgetMath and two FinanceStore-backed wrappers from the owner. The
            // compiler cannot catch a reordering among these, so the argument list must follow the
            // constructor exactly.
            case 11: {
                Context context = mainComponent.context.component;
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                BudgetSyncer budgetSyncer = owner.createSingleCache();
                AppComponent mainComponent1 = owner.mainComponent;
                ContentCaptureTask contentCaptureTask = owner.createRequestHolder();
                LedgerService ledgerService = owner.createSourceWithRetry();
                BudgetItemsKt budgetItemsKt = new BudgetItemsKt();
                BudgetMath budgetMath = new BudgetMath();
                BudgetMath budgetMath1 = new BudgetMath();
                BudgetCalculator budgetCalculator = new BudgetCalculator();
                BudgetCalculator budgetCalculator1 = new BudgetCalculator();
                BudgetCalculator budgetCalculator2 = new BudgetCalculator();
                BudgetCalculator budgetCalculator3 = new BudgetCalculator();
                CatalogRepository catalogRepository = (CatalogRepository) mainComponent.budgetDao.get();
                InvestmentTrackRepository investmentTrackRepository = (InvestmentTrackRepository) mainComponent.budgetStore.get();
                SubscriptionManager subscriptionManager = (SubscriptionManager) mainComponent.notificationHelper.get();
                RemoteApi remoteApi = (RemoteApi) mainComponent.dateDao.get();
                EvdaliaRepository evdaliaRepository = (EvdaliaRepository) mainComponent.transactionRepository.get();
                ChangeListener changeListener = mainComponent.buildReportUseCase();
                GoalPlanner goalPlanner = new GoalPlanner();
                BudgetForecaster budgetForecaster = mainComponent.buildSummaryUseCase();
                PricingSyncer pricingSyncer = (PricingSyncer) mainComponent.syncManager.get();
                AdvisorClient advisorClient = (AdvisorClient) mainComponent.statsDao.get();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                // TypedHolder is built from its own FinanceStore, a BudgetMath wrapping a new
                // IncomeMatcher, and a ForecastEngine whose BudgetMath wraps another new
                // BudgetMath.
                FinanceStore financeStore1 = (FinanceStore) mainComponent1.repository.get();
                IncomeMatcher incomeMatcher = new IncomeMatcher();
                BudgetMath budgetMath2 = new BudgetMath(incomeMatcher);
                FinanceStore financeStore2 = (FinanceStore) mainComponent1.repository.get();
                BudgetMath budgetMath3 = new BudgetMath();
                BudgetMath budgetMath4 = new BudgetMath(budgetMath3);
                ForecastEngine forecastEngine = new ForecastEngine(financeStore2, budgetMath4);
                TypedHolder typedHolder = new TypedHolder(financeStore1, budgetMath2, forecastEngine);
                // A second ForecastEngine is built the same way and passed directly, so the engine
                // AdvisorSession holds and the one inside TypedHolder are different objects.
                FinanceStore financeStore3 = (FinanceStore) mainComponent1.repository.get();
                BudgetMath budgetMath5 = new BudgetMath();
                BudgetMath budgetMath6 = new BudgetMath(budgetMath5);
                ForecastEngine forecastEngine1 = new ForecastEngine(financeStore3, budgetMath6);
                return new AdvisorSession(context, financeStore, budgetSyncer, contentCaptureTask, ledgerService, budgetItemsKt, budgetMath, budgetMath1, budgetCalculator, budgetCalculator1, budgetCalculator2, budgetCalculator3, catalogRepository, investmentTrackRepository, subscriptionManager, remoteApi, evdaliaRepository, changeListener, goalPlanner, budgetForecaster, pricingSyncer, advisorClient, preferencesRepository, typedHolder, forecastEngine1);
            }
            // WindfallViewModel gets four LedgerService values by four routes:
            // createSourceWithRetry() (store plus BudgetMath), a direct LedgerService(store, 0),
            // createOneShotSource() (store plus 1) and buildExportUseCase(). It also gets two
            // BudgetSyncer values: createSingleCache() with 1 and a direct one with 0.
            case 12: {
                BudgetSyncer budgetSyncer = owner.createSingleCache();
                AppComponent mainComponent1 = owner.mainComponent;
                Context context = mainComponent1.context.component;
                BudgetCalculator budgetCalculator = new BudgetCalculator();
                // TextResolver takes the Context from owner.mainComponent along with a new
                // BudgetCalculator. RecordFormatter then gets a different calculator and the
                // literal 29.
                TextResolver textResolver = new TextResolver(context, budgetCalculator);
                BudgetItemsKt budgetItemsKt = new BudgetItemsKt();
                BudgetCalculator budgetCalculator1 = new BudgetCalculator();
                RecordFormatter recordFormatter = new RecordFormatter(budgetCalculator1, 29);
                BudgetMath budgetMath = new BudgetMath();
                LedgerService ledgerService = owner.createSourceWithRetry();
                BudgetMath budgetMath1 = new BudgetMath();
                ThemeManager themeManager = (ThemeManager) mainComponent.themeManager.get();
                BudgetCalculator budgetCalculator2 = new BudgetCalculator();
                FinanceStore financeStore = (FinanceStore) mainComponent1.repository.get();
                LedgerService ledgerService1 = new LedgerService(financeStore, 0);
                Object validYears = CommitmentYearRepair.validYears;
                BudgetCalculator budgetCalculator3 = new BudgetCalculator();
                FinanceStore financeStore1 = (FinanceStore) mainComponent1.repository.get();
                CommitmentYearRepair commitmentYearRepair = new CommitmentYearRepair(budgetCalculator3, financeStore1);
                ContentCaptureTask contentCaptureTask = owner.createRequestHolder();
                LedgerService ledgerService2 = owner.createOneShotSource();
                CatalogRepository catalogRepository = (CatalogRepository) mainComponent.budgetDao.get();
                FinanceStore financeStore2 = (FinanceStore) mainComponent.repository.get();
                EvdaliaRepository evdaliaRepository = (EvdaliaRepository) mainComponent.transactionRepository.get();
                AccountManager accountManager = (AccountManager) mainComponent.listUseCase.get();
                ChangeListener changeListener = mainComponent.buildReportUseCase();
                BudgetForecaster budgetForecaster = mainComponent.buildSummaryUseCase();
                IncomeMatcher incomeMatcher = new IncomeMatcher();
                Object presetSteps = Presets.presetSteps;
                Object calculator = GoalPlanner.calculator;
                Presets presets = new Presets();
                PricingSyncer pricingSyncer = (PricingSyncer) mainComponent.syncManager.get();
                SubscriptionManager subscriptionManager = (SubscriptionManager) mainComponent.notificationHelper.get();
                LedgerService ledgerService3 = mainComponent.buildExportUseCase();
                FinanceStore financeStore3 = (FinanceStore) mainComponent1.repository.get();
                BudgetSyncer budgetSyncer1 = new BudgetSyncer(financeStore3, 0);
                FinanceStore financeStore4 = (FinanceStore) mainComponent1.repository.get();
                IncomeMatcher incomeMatcher1 = new IncomeMatcher();
                // PaymentEngine pairs a store with an IncomeMatcher here, as in case 14, while
                // case 18 builds it with a SummaryFormatter.
                PaymentEngine paymentEngine = new PaymentEngine(financeStore4, incomeMatcher1);
                // With 26 arguments, including four LedgerService and two BudgetSyncer values of
                // the same types, a misplaced argument would inject the wrong variant with no
                // compile error.
                return new WindfallViewModel(budgetSyncer, textResolver, budgetItemsKt, recordFormatter, budgetMath, ledgerService, budgetMath1, themeManager, budgetCalculator2, ledgerService1, commitmentYearRepair, contentCaptureTask, ledgerService2, catalogRepository, financeStore2, evdaliaRepository, accountManager, changeListener, budgetForecaster, incomeMatcher, presets, pricingSyncer, subscriptionManager, ledgerService3, budgetSyncer1, paymentEngine);
            }
            // Every argument is a provider lookup. jsonConverter, cast to HttpClient, is read by
            // no other case.
            case 13: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                HttpClient httpClient = (HttpClient) mainComponent.jsonConverter.get();
                AdvisorClient advisorClient = (AdvisorClient) mainComponent.statsDao.get();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                PricingSyncer pricingSyncer = (PricingSyncer) mainComponent.syncManager.get();
                return new PromptViewModel(financeStore, httpClient, advisorClient, preferencesRepository, pricingSyncer);
            }
            // Builds the imported app.entry.BudgetViewModel, not the app.budget4 class from case
            // 2. Its PaymentEngine uses a store fetched via owner.mainComponent and a new
            // IncomeMatcher.
            case 14: {
                Context context = mainComponent.context.component;
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                MovementExtractor movementExtractor = (MovementExtractor) mainComponent.movementExtractor.get();
                BudgetCalculator budgetCalculator = new BudgetCalculator();
                BudgetMath budgetMath = new BudgetMath();
                CommitmentSummarizer commitmentSummarizer = new CommitmentSummarizer();
                BudgetMath budgetMath1 = new BudgetMath();
                BudgetCalculator budgetCalculator1 = new BudgetCalculator();
                BudgetSyncer budgetSyncer = owner.createSingleCache();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                ThemeManager themeManager = (ThemeManager) mainComponent.themeManager.get();
                ImageLoader imageLoader = (ImageLoader) mainComponent.fileStorage.get();
                FinanceStore financeStore1 = (FinanceStore) owner.mainComponent.repository.get();
                IncomeMatcher incomeMatcher = new IncomeMatcher();
                PaymentEngine paymentEngine = new PaymentEngine(financeStore1, incomeMatcher);
                return new BudgetViewModel(context, financeStore, movementExtractor, budgetCalculator, budgetMath, commitmentSummarizer, budgetMath1, budgetCalculator1, budgetSyncer, preferencesRepository, themeManager, imageLoader, paymentEngine);
            }
            // owner.lifecycleOwner goes in first position, ahead of the store and a new
            // BudgetMath.
            case 15: {
                m0_2 lifecycleOwner = owner.lifecycleOwner;
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                BudgetMath budgetMath = new BudgetMath();
                return new LedgerViewModel(lifecycleOwner, financeStore, budgetMath);
            }
            // ForecastViewModel gets three LedgerService values in this order:
            // createSourceWithRetry(), createOneShotSource(), then buildExportUseCase(). Six
            // BudgetCalculator and three BudgetMath arguments also share types, so only their
            // position keeps each one in its slot.
            case 16: {
                Context context = mainComponent.context.component;
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                BudgetSyncer budgetSyncer = owner.createSingleCache();
                BudgetCalculator budgetCalculator = new BudgetCalculator();
                BudgetMath budgetMath = new BudgetMath();
                LedgerService ledgerService = owner.createSourceWithRetry();
                BudgetItemsKt budgetItemsKt = new BudgetItemsKt();
                BudgetMath budgetMath1 = new BudgetMath();
                LedgerService ledgerService1 = owner.createOneShotSource();
                BudgetCalculator budgetCalculator1 = new BudgetCalculator();
                BudgetCalculator budgetCalculator2 = new BudgetCalculator();
                BudgetCalculator budgetCalculator3 = new BudgetCalculator();
                BudgetCalculator budgetCalculator4 = new BudgetCalculator();
                BudgetCalculator budgetCalculator5 = new BudgetCalculator();
                CommitmentSummarizer commitmentSummarizer = new CommitmentSummarizer();
                SubscriptionManager subscriptionManager = (SubscriptionManager) mainComponent.notificationHelper.get();
                RemoteApi remoteApi = (RemoteApi) mainComponent.dateDao.get();
                EvdaliaRepository evdaliaRepository = (EvdaliaRepository) mainComponent.transactionRepository.get();
                LedgerService ledgerService2 = mainComponent.buildExportUseCase();
                BudgetMath budgetMath2 = new BudgetMath();
                ChangeListener changeListener = mainComponent.buildReportUseCase();
                ContentCaptureTask contentCaptureTask = owner.createRequestHolder();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                return new ForecastViewModel(context, financeStore, budgetSyncer, budgetCalculator, budgetMath, ledgerService, budgetItemsKt, budgetMath1, ledgerService1, budgetCalculator1, budgetCalculator2, budgetCalculator3, budgetCalculator4, budgetCalculator5, commitmentSummarizer, subscriptionManager, remoteApi, evdaliaRepository, ledgerService2, budgetMath2, changeListener, contentCaptureTask, preferencesRepository);
            }
            // recurringScheduler (cast to AuthGuard) and recurringDao (cast to HouseholdApi) are
            // read only by this case, together with the store.
            case 17: {
                AuthGuard authGuard = (AuthGuard) mainComponent.recurringScheduler.get();
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                HouseholdApi householdApi = (HouseholdApi) mainComponent.recurringDao.get();
                return new Session(authGuard, financeStore, householdApi);
            }
            // The PaymentEngine here is built with SummaryFormatter(BudgetCalculator, 27), the
            // same formatter shape as in case 2, in place of the IncomeMatcher used in cases 12
            // and 14.
            case 18: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                BudgetMath budgetMath = new BudgetMath();
                FinanceStore financeStore1 = (FinanceStore) owner.mainComponent.repository.get();
                BudgetCalculator budgetCalculator = new BudgetCalculator();
                SummaryFormatter summaryFormatter = new SummaryFormatter(budgetCalculator, 27);
                PaymentEngine paymentEngine = new PaymentEngine(financeStore1, summaryFormatter);
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                return new OnboardingViewModel(financeStore, budgetMath, paymentEngine, preferencesRepository);
            }
            case 19: {
                EvdaliaRepository evdaliaRepository = (EvdaliaRepository) mainComponent.transactionRepository.get();
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                Context context = mainComponent.context.component;
                return new ReminderViewModel(evdaliaRepository, financeStore, context);
            }
            // notificationScheduler gives a ReceiptExtractor and preferences an AnalyticsLogger.
            // Case 23 reads the same two providers.
            case 20: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                EvdaliaRepository evdaliaRepository = (EvdaliaRepository) mainComponent.transactionRepository.get();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                ReceiptExtractor receiptExtractor = (ReceiptExtractor) mainComponent.notificationScheduler.get();
                AnalyticsLogger analyticsLogger = (AnalyticsLogger) mainComponent.preferences.get();
                return new FinanceViewModel(financeStore, evdaliaRepository, preferencesRepository, receiptExtractor, analyticsLogger);
            }
            // backupManager is cast to InstallReferrerClient, and only this case reads it.
            case 21: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                InstallReferrerClient installReferrerClient = (InstallReferrerClient) mainComponent.backupManager.get();
                return new MainViewModel(financeStore, preferencesRepository, installReferrerClient);
            }
            // securityHelper (PlayStoreChecker) and dataSource (FinanceSyncRepository) are read by
            // no other case. The other arguments are seven shared providers plus the raw Context
            // in first position.
            case 22: {
                Context context = mainComponent.context.component;
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                SubscriptionManager subscriptionManager = (SubscriptionManager) mainComponent.notificationHelper.get();
                AccountManager accountManager = (AccountManager) mainComponent.listUseCase.get();
                PlayStoreChecker playStoreChecker = (PlayStoreChecker) mainComponent.securityHelper.get();
                CatalogRepository catalogRepository = (CatalogRepository) mainComponent.budgetDao.get();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                FinanceSyncRepository financeSyncRepository = (FinanceSyncRepository) mainComponent.dataSource.get();
                EvdaliaRepository evdaliaRepository = (EvdaliaRepository) mainComponent.transactionRepository.get();
                PricingSyncer pricingSyncer = (PricingSyncer) mainComponent.syncManager.get();
                return new HomeViewModel(context, financeStore, subscriptionManager, accountManager, playStoreChecker, catalogRepository, preferencesRepository, financeSyncRepository, evdaliaRepository, pricingSyncer);
            }
            // Two new BudgetMath objects sit next to each other as the fifth and sixth arguments.
            case 23: {
                EvdaliaRepository evdaliaRepository = (EvdaliaRepository) mainComponent.transactionRepository.get();
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                SubscriptionManager subscriptionManager = (SubscriptionManager) mainComponent.notificationHelper.get();
                AccountManager accountManager = (AccountManager) mainComponent.listUseCase.get();
                BudgetMath budgetMath = new BudgetMath();
                BudgetMath budgetMath1 = new BudgetMath();
                ReceiptExtractor receiptExtractor = (ReceiptExtractor) mainComponent.notificationScheduler.get();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                PricingSyncer pricingSyncer = (PricingSyncer) mainComponent.syncManager.get();
                AnalyticsLogger analyticsLogger = (AnalyticsLogger) mainComponent.preferences.get();
                return new ContributionViewModel(evdaliaRepository, financeStore, subscriptionManager, accountManager, budgetMath, budgetMath1, receiptExtractor, preferencesRepository, pricingSyncer, analyticsLogger);
            }
            // Two separate BudgetMath instances go second and fourth, and the Context comes last.
            case 24: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                BudgetMath budgetMath = new BudgetMath();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                BudgetMath budgetMath1 = new BudgetMath();
                Context context = mainComponent.context.component;
                return new TransactionsViewModel(financeStore, budgetMath, preferencesRepository, budgetMath1, context);
            }
            // accountDao is cast to AssetRepository, and this is the only case that reads it. The
            // ContentCaptureTask comes from the owner's createRequestHolder().
            case 25: {
                FinanceStore financeStore = (FinanceStore) mainComponent.repository.get();
                AssetRepository assetRepository = (AssetRepository) mainComponent.accountDao.get();
                ContentCaptureTask contentCaptureTask = owner.createRequestHolder();
                ChangeListener changeListener = mainComponent.buildReportUseCase();
                PreferencesRepository preferencesRepository = (PreferencesRepository) mainComponent.converter.get();
                return new CreditViewModel(financeStore, assetRepository, contentCaptureTask, changeListener, preferencesRepository);
            }
            // An index with no case fails at the first get(), not when the switch is made. For
            // example, a switch built with 26 throws an AssertionError whose message is "26".
            default: {
                throw new AssertionError(providerIndex);
            }
        }
    }
}
