/*
 * Builds and holds the dependency graph behind the home screen, using Dagger's provider classes.
 * AppComponent.builder() collects externally supplied modules. Builder.build() checks that each
 * required module was set, fills in defaults for the rest, and passes all of them to
 * AppComponentImpl. The AppComponentImpl constructor wires the bindings as Provider objects in two
 * ordered passes, and each provider is built only from providers created before it. No module
 * accessor or factory runs until some get() is called. graph() asks the top-level home-screen
 * provider for its cached instance, which resolves the whole chain of dependencies on first use.
 */
package app.di4;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;
import static dagger.internal.Preconditions.checkNotNullFromComponent;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.account.AccountModule;
import products.ProductRepository;
import formatting.AddressFormatter;
import app.address.AddressModule;
import analytics.AnalyticsModule;
import analytics.Tracker;
import kotlinx.coroutines.CoroutineDispatcher;
import passenger.api.IokiService;
import app.cache.CacheModule;
import app.ride.RideDataSource;
import app.catalog.ProductCatalog;
import app.catalog.ProductList;
import app.catalog.ProductSource;
import app.catalog.ProductStore;
import app.client.ApplicationDataSourceFactory;
import app.client.ClientModule;
import app.client.DataStoreFactory;
import app.config.AppConfig;
import app.content.ContentModule;
import core.CoreModule;
import app.download.DownloadModule;
import app.features.AccountFactory;
import app.booking.BookingFactory;
import app.features.CheckoutFactory;
import app.booking.ConfigFactory;
import app.features.ConstantsFactory;
import app.features.DriverFactory;
import app.features.FavouritesFactory;
import app.features.HistoryFactory;
import app.features.InboxFactory;
import app.booking.ItemFactory;
import app.features.ItineraryFactory;
import app.booking.MapFactory;
import app.booking.OfferFactory;
import app.features.PassengerFactory;
import app.booking.PlannerFactory;
import app.features.RouteInfoFactory;
import app.booking.RoutePlanFactory;
import app.booking.SearchFactory;
import app.features.SettingsFactory;
import app.booking.SolutionFactory;
import app.booking.StopFactory;
import app.features.SuggestionFactory;
import app.booking.RideStateReducerFactory;
import app.booking.TicketFactory;
import app.booking.TripFactory;
import app.features.VehicleFactory;
import app.booking.ViewFactory;
import app.features.WalletFactory;
import app.home.BottomSheetViewModelFactory;
import app.home.ButtonsViewModelFactory;
import app.home.HomeScreenFactory;
import app.ride.home.HomeScreenViewModel;
import app.home.MainViewModelFactory;
import app.home.MapViewModelFactory;
import app.home.RideCreationFactory;
import app.home.SearchViewModelFactory;
import app.lock.control.LockControllerProvider;
import app.lock.control.Lockable;
import app.lounge.ButtonsFactory;
import app.lounge.CriteriaFactory;
import app.lounge.FailedPaymentFactory;
import app.lounge.FooterFactory;
import app.lounge.ItemsFactory;
import app.lounge.LoginFactory;
import ride.creation.bottomsheet.LoungeTabFactory;
import app.lounge.RatingFactory;
import app.lounge.StopsFactory;
import app.lounge.TimelineFactory;
import bootstrap.BootstrapRepository;
import y9.MapModule;
import app.booking.actions.ActionFactory;
import app.booking.actions.ApiClientFactory;
import app.booking.actions.ApiProvider2;
import app.booking.actions.CenterFactory;
import app.booking.actions.CenterHolder;
import app.modules.ClockFactory;
import app.booking.actions.DurationFactory;
import app.booking.actions.EventFactory;
import app.booking.actions.FilterFactory;
import app.booking.actions.FilterHolder;
import app.booking.actions.GeocoderFactory;
import app.booking.actions.LookupFactory;
import app.booking.actions.MatcherFactory;
import app.booking.actions.PageFactory;
import app.booking.actions.ProductFactory;
import app.booking.actions.QueryFactory;
import app.modules.QuoteFactory;
import app.booking.actions.ReceiptFactory;
import app.booking.actions.RideActionFactory;
import app.booking.actions.RideFactory;
import app.booking.actions.RouteClientFactory;
import app.booking.actions.ScheduleFactory;
import app.modules.ServiceFactory;
import app.modules.SourceFactory;
import app.booking.actions.StateFactory;
import app.booking.actions.SubscriptionFactory;
import app.modules.UserStateFactory;
import notification.NotificationSender;
import notification.NotificationStoreHolder;
import app.bootstrap.BootstrapLoader;
import app.bootstrap.FindPreferredPaymentMethodAction;
import app.bootstrap.FormatMoneyAction;
import app.bootstrap.FormatPaymentMethodAction;
import app.bootstrap.GetPaymentMethodTypesAction;
import app.bootstrap.PaymentNavigator;
import app.bootstrap.PaymentGraph;
import app.bootstrap.PaymentSetupProvider;
import app.bootstrap.SavePreferredPaymentMethodAction;
import app.paymentui.PaymentMethodFactory;
import app.paymentui.PaymentStateFactory;
import app.paymentui.SelectionFactory;
import app.userprofile.UserProfileRepository;
import io.reactivex.rxjava3.core.Scheduler;
import marketing.CreditCardState;
import app.permission.CreateRideAction;
import app.location.GetUserLocationAction;
import app.permission.PermissionRequester;
import storage.StorageModule;
import app.sync.SyncEngine;
import app.sync.SyncModule;
import time.display.TimeEnvironment;
import time.display.TimeFormatter;
import time.display.TimeProvider;
import time.display.TimeRangeFormatter;
import app.di.provision.UserModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.internal.SetFactory;
import dagger.internal.SingleCheck;

import java.util.Locale;

/**
 * Declares nothing but the static builder() and nested types. Callers receive the graph as an
 * AppGraph returned by Builder.build().
 */
public abstract class AppComponent {

    /**
     * Returns a new, empty Builder on every call. Two separate builders produce two graphs, each
     * with its own cached instances of the scoped providers.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects module instances through fluent setters. Each setter rejects null via checkNotNull,
     * which throws a NullPointerException, and returns this so calls can chain. Setting the same
     * module twice keeps the last value.
     */
    public static final class Builder {

        private RepositoryModule repositoryModule;
        /**
         * The six fields from schedulerModule through apiProvider2 have no setter in this class.
         * build() therefore always creates them with their no-argument constructors.
         */
        private SchedulerModule schedulerModule;
        private FilterHolder filterHolder;
        private CenterHolder centerHolder;
        private ClientModule clientModule;
        private LoungeTabFactory loungeTabFactory;
        private ApiProvider2 apiProvider2;
        private CacheModule cacheModule;
        private ContentModule contentModule;
        private CoreModule coreModule;
        private LockControllerProvider lockControllerProvider;
        private PaymentGraph paymentGraph;
        private AccountModule accountModule;
        private app.marketing.AppComponent marketingComponent;
        private DownloadModule downloadModule;
        private NotificationStoreHolder notificationStoreHolder;
        private AppConfig appConfig;
        private AnalyticsModule analyticsModule;
        private StorageModule storageModule;
        private UserModule userModule;
        private MapModule mapModule;
        private TimeEnvironment timeEnvironment;
        private AddressModule addressModule;
        private SyncModule syncModule;

        /**
         * Stores the AddressModule. Its addressFormatter() is later read through SettingsProvider
         * for the geocoder, map and paymentState bindings.
         */
        public Builder setConfigModule(AddressModule module) {
            this.addressModule = checkNotNull(module);
            return this;
        }

        /**
         * Stores the AppConfig. Its getLocale() is read through LocaleProvider when the formatter
         * binding is first built.
         */
        public Builder setLocaleModule(AppConfig appConfig) {
            this.appConfig = checkNotNull(appConfig);
            return this;
        }

        /**
         * Stores the CoreModule. It backs seven adapters: application, context, shared
         * preferences, coroutine dispatcher, and the main, IO and computation schedulers.
         */
        public Builder setAppModule(CoreModule coreModule) {
            this.coreModule = checkNotNull(coreModule);
            return this;
        }

        /**
         * Stores the MapModule. The graph's only use of it is bootstrapRepository(), which feeds
         * the schedule binding.
         */
        public Builder setPrefsModule(MapModule mapModule) {
            this.mapModule = checkNotNull(mapModule);
            return this;
        }

        /**
         * Checks and assembles. repositoryModule is checked before any default is filled in, and
         * the remaining checks run in field order, so the first missing module is the one
         * reported. For example, with everything set except cacheModule and syncModule,
         * checkBuilderRequirement throws an IllegalStateException naming CacheModule. Defaults are
         * written back into the builder's fields. A second build() on the same builder therefore
         * reuses those default instances, such as the FilterHolder, while still creating a fresh
         * AppComponentImpl.
         */
        public AppGraph build() {
            checkBuilderRequirement(repositoryModule, RepositoryModule.class);
            if (schedulerModule == null) {
                this.schedulerModule = new SchedulerModule();
            }
            if (filterHolder == null) {
                this.filterHolder = new FilterHolder();
            }
            if (centerHolder == null) {
                this.centerHolder = new CenterHolder();
            }
            if (clientModule == null) {
                this.clientModule = new ClientModule();
            }
            if (loungeTabFactory == null) {
                this.loungeTabFactory = new LoungeTabFactory();
            }
            if (apiProvider2 == null) {
                this.apiProvider2 = new ApiProvider2();
            }
            checkBuilderRequirement(cacheModule, CacheModule.class);
            checkBuilderRequirement(contentModule, ContentModule.class);
            checkBuilderRequirement(coreModule, CoreModule.class);
            checkBuilderRequirement(lockControllerProvider, LockControllerProvider.class);
            checkBuilderRequirement(paymentGraph, PaymentGraph.class);
            checkBuilderRequirement(accountModule, AccountModule.class);
            checkBuilderRequirement(marketingComponent, app.marketing.AppComponent.class);
            checkBuilderRequirement(downloadModule, DownloadModule.class);
            checkBuilderRequirement(notificationStoreHolder, NotificationStoreHolder.class);
            checkBuilderRequirement(appConfig, AppConfig.class);
            checkBuilderRequirement(analyticsModule, AnalyticsModule.class);
            checkBuilderRequirement(storageModule, StorageModule.class);
            checkBuilderRequirement(userModule, UserModule.class);
            checkBuilderRequirement(mapModule, MapModule.class);
            checkBuilderRequirement(timeEnvironment, TimeEnvironment.class);
            checkBuilderRequirement(addressModule, AddressModule.class);
            checkBuilderRequirement(syncModule, SyncModule.class);
            // Every constructor parameter has a distinct type, so an argument passed out of order
            // fails to compile instead of silently wiring the wrong module.
            return new AppComponentImpl(repositoryModule, schedulerModule, filterHolder, centerHolder, clientModule, loungeTabFactory, apiProvider2, cacheModule, contentModule, coreModule, lockControllerProvider, paymentGraph, accountModule, marketingComponent, downloadModule, notificationStoreHolder, appConfig, analyticsModule, storageModule, userModule, mapModule, timeEnvironment, addressModule, syncModule);
        }

        /**
         * Stores the TimeEnvironment. It supplies three adapters: the time formatter, the time
         * provider and the range formatter.
         */
        public Builder setTimeEnvironment(TimeEnvironment environment) {
            this.timeEnvironment = checkNotNull(environment);
            return this;
        }

        /**
         * Stores the LockControllerProvider. Its getLockController() feeds only the solution
         * binding.
         */
        public Builder setLockControllerProvider(LockControllerProvider lockControllerProvider) {
            this.lockControllerProvider = checkNotNull(lockControllerProvider);
            return this;
        }

        /**
         * Stores the SyncModule. Its syncEngine() feeds only the schedule binding.
         */
        public Builder setSyncModule(SyncModule module) {
            this.syncModule = checkNotNull(module);
            return this;
        }

        /**
         * Stores the UserModule. Its backendService() is read by six bindings: service, lookup,
         * routeClient, receipt, ride and matcher.
         */
        public Builder setPlayerModule(UserModule module) {
            this.userModule = checkNotNull(module);
            return this;
        }

        /**
         * Stores the RepositoryModule. It supplies the api service, dispatcher, settings,
         * executor, preferences, logger, process and users bindings, and it is the first
         * requirement build() checks.
         */
        public Builder setRepositoryModule(RepositoryModule module) {
            this.repositoryModule = checkNotNull(module);
            return this;
        }

        /**
         * Stores the DownloadModule. It backs three adapters: config(), logoutSource() and
         * userLocation().
         */
        public Builder setDownloadModule(DownloadModule module) {
            this.downloadModule = checkNotNull(module);
            return this;
        }

        /**
         * Stores the marketing AppComponent. Only its getInboxMarketingMessagesStreamAction() is
         * used, through ReaderProvider, for the solution binding.
         */
        public Builder setReaderModule(app.marketing.AppComponent appComponent) {
            this.marketingComponent = checkNotNull(appComponent);
            return this;
        }

        /**
         * Stores the NotificationStoreHolder. Its getRepository() result is shared by the config,
         * checkout and offer bindings.
         */
        public Builder setImageModule(NotificationStoreHolder notificationStoreHolder) {
            this.notificationStoreHolder = checkNotNull(notificationStoreHolder);
            return this;
        }

        /**
         * Stores the PaymentGraph. Eight separate adapters read from it: payment method types,
         * bootstrap loader, preferred method lookup, navigator, money formatting, setup provider,
         * saving the preferred method, and method formatting.
         */
        public Builder setPaymentGraph(PaymentGraph paymentGraph) {
            this.paymentGraph = checkNotNull(paymentGraph);
            return this;
        }

        /**
         * Stores the AccountModule. Its productRepository() feeds the events and page bindings.
         */
        public Builder setAccountModule(AccountModule module) {
            this.accountModule = checkNotNull(module);
            return this;
        }

        /**
         * Stores the ContentModule. It backs four adapters: product list, product catalog, product
         * store and product source.
         */
        public Builder setContentModule(ContentModule module) {
            this.contentModule = checkNotNull(module);
            return this;
        }

        /**
         * Stores the CacheModule. Its rideDataSource() is the sole input of the thing binding.
         */
        public Builder setCacheModule(CacheModule module) {
            this.cacheModule = checkNotNull(module);
            return this;
        }

        /**
         * Stores the AnalyticsModule. Its analyticsTracker() is passed only to the
         * paymentSelection binding.
         */
        public Builder setAnalyticsModule(AnalyticsModule module) {
            this.analyticsModule = checkNotNull(module);
            return this;
        }

        /**
         * Stores the StorageModule. Its userProfileRepository() feeds only the quote binding.
         */
        public Builder setStorageModule(StorageModule module) {
            this.storageModule = checkNotNull(module);
            return this;
        }

        /**
         * Private, so a Builder can only be obtained through AppComponent.builder().
         */
        private Builder() {
        }
    }

    /**
     * Implements AppGraph with one Provider field per binding. The constructor only creates
     * provider objects. Module accessors and factory bodies run lazily, the first time a get()
     * reaches them.
     */
    private static final class AppComponentImpl implements AppGraph {

        private final AppComponentImpl component;

        /**
         * These fields use the raw Provider type, so any typed use needs a cast, as in graph().
         * Each field must be assigned before any factory that takes it as an argument is created.
         * Otherwise that factory would capture null.
         */
        private Provider configSourceProvider;

        private Provider apiService;

        private Provider dispatcher;

        private Provider notificationSenderProvider;

        private Provider config;

        private Provider backendServiceProvider;

        private Provider service;

        private Provider applicationProvider;

        private Provider applicationDataStore;

        private Provider applicationDataSource;

        private Provider coroutineScopeProvider;

        private Provider rideAction;

        private Provider timeFormatter;

        private Provider duration;

        private Provider settings;

        private Provider executor;

        private Provider getPaymentMethodTypesProvider;

        private Provider bootstrapLoaderProvider;

        private Provider findPreferredProvider;

        private Provider productListProvider;

        private Provider product;

        private Provider prefsProvider;

        private Provider preferences;

        private Provider paymentOptions;

        private Provider subscription;

        private Provider logger;

        private Provider routePlan;

        private Provider booking;

        private Provider contextProvider;

        private Provider localeProvider;

        private Provider formatter;

        private Provider addressFormatterProvider;

        private Provider mainSchedulerProvider;

        private Provider geocoder;

        private Provider backgroundScheduler;

        private Provider item;

        private Provider inbox;

        private Provider logoutSourceProvider;

        private Provider planner;

        private Provider favourites;

        private Provider constants;

        private Provider process;

        private Provider productRepositoryProvider;

        private Provider events;

        private Provider productCatalogProvider;

        private Provider page;

        private Provider productStoreProvider;

        private Provider productSourceProvider;

        private Provider search;

        private Provider timeSourceProvider;

        private Provider source;

        private Provider wallet;

        private Provider history;

        private Provider filter;

        private Provider driver;

        private Provider userLocationProvider;

        private Provider routeInfo;

        private Provider lookup;

        private Provider center;

        private Provider userProfileRepositoryProvider;

        private Provider quote;

        private Provider clock;

        private Provider state;

        private Provider checkout;

        private Provider users;

        private Provider query;

        private Provider userState;

        private Provider account;

        private Provider paymentBootstrapperProvider;

        private Provider routeClient;

        private Provider action;

        private Provider analyticsTrackerProvider;

        private Provider paymentSelection;

        private Provider formatMoneyProvider;

        private Provider map;

        private Provider paymentSetupHolderProvider;

        private Provider savePreferredProvider;

        private Provider formatPaymentMethodProvider;

        private Provider paymentMethod;

        private Provider timeRangeFormatterProvider;

        private Provider paymentState;

        private Provider receipt;

        private Provider passenger;

        private Provider ride;

        private Provider matcher;

        private Provider ticket;

        private Provider rideDataSourceProvider;

        private Provider thing;

        private Provider bootstrapRepositoryProvider;

        private Provider syncProvider;

        private Provider schedule;

        private Provider offer;

        private Provider featureSet;

        private Provider rideCreation;

        private Provider criteria;

        private Provider items;

        private Provider rating;

        private Provider login;

        private Provider buttons;

        private Provider stops;

        private Provider timeline;

        private Provider failedPayment;

        private Provider bottomSheet;

        private Provider footer;

        private Provider suggestion;

        private Provider mapViewModel;

        private Provider trip;

        private Provider settingsSection;

        private Provider vehicle;

        private Provider mainViewModel;

        private Provider computationSchedulerProvider;

        private Provider itinerary;

        private Provider apiClient;

        private Provider stop;

        private Provider buttonsViewModel;

        private Provider lockableProvider;

        private Provider readerProvider;

        private Provider solution;

        private Provider view;

        private Provider searchViewModel;

        private Provider homeScreen;

        /**
         * Runs the two initialisation passes in a fixed order. initializeSecond reads fields such
         * as booking, map, search, favourites and executor that initializeFirst assigns. Running
         * them in reverse would pass null fields into those factories.
         */
        private AppComponentImpl(
                RepositoryModule repositoryModuleParam,
                SchedulerModule schedulerModuleParam,
                FilterHolder filterHolder,
                CenterHolder centerHolder,
                ClientModule clientModule,
                LoungeTabFactory loungeTabFactory,
                ApiProvider2 apiProvider2,
                CacheModule cacheModuleParam,
                ContentModule contentModuleParam,
                CoreModule coreModuleParam,
                LockControllerProvider lockControllerProviderParam,
                PaymentGraph paymentGraphParam,
                AccountModule accountModuleParam,
                app.marketing.AppComponent appComponentParam,
                DownloadModule downloadModuleParam,
                NotificationStoreHolder notificationStoreHolder,
                AppConfig appConfigParam,
                AnalyticsModule analyticsModuleParam,
                StorageModule storageModuleParam,
                UserModule userModuleParam,
                MapModule mapModuleParam,
                TimeEnvironment timeEnvironment,
                AddressModule addressModuleParam,
                SyncModule syncModuleParam) {

            this.component = this;

            initializeFirst(repositoryModuleParam, schedulerModuleParam, filterHolder, centerHolder, clientModule, loungeTabFactory, apiProvider2, cacheModuleParam, contentModuleParam, coreModuleParam, lockControllerProviderParam, paymentGraphParam, accountModuleParam, appComponentParam, downloadModuleParam, notificationStoreHolder, appConfigParam, analyticsModuleParam, storageModuleParam, userModuleParam, mapModuleParam, timeEnvironment, addressModuleParam, syncModuleParam);
            initializeSecond(repositoryModuleParam, schedulerModuleParam, filterHolder, centerHolder, clientModule, loungeTabFactory, apiProvider2, cacheModuleParam, contentModuleParam, coreModuleParam, lockControllerProviderParam, paymentGraphParam, accountModuleParam, appComponentParam, downloadModuleParam, notificationStoreHolder, appConfigParam, analyticsModuleParam, storageModuleParam, userModuleParam, mapModuleParam, timeEnvironment, addressModuleParam, syncModuleParam);
        }

        /**
         * Assigns providers strictly in dependency order and uses three wrapping styles.
         * DoubleCheck.provider caches one instance per graph behind a lock. SingleCheck.provider
         * caches without locking, so concurrent first calls can each build an instance. A bare
         * factory or adapter is not cached here, so each get() goes through it again.
         */
        private void initializeFirst(
                RepositoryModule repositoryModuleParam,
                SchedulerModule schedulerModuleParam,
                FilterHolder filterHolder,
                CenterHolder centerHolder,
                ClientModule clientModule,
                LoungeTabFactory loungeTabFactory,
                ApiProvider2 apiProvider2,
                CacheModule cacheModuleParam,
                ContentModule contentModuleParam,
                CoreModule coreModuleParam,
                LockControllerProvider lockControllerProviderParam,
                PaymentGraph paymentGraphParam,
                AccountModule accountModuleParam,
                app.marketing.AppComponent appComponentParam,
                DownloadModule downloadModuleParam,
                NotificationStoreHolder notificationStoreHolder,
                AppConfig appConfigParam,
                AnalyticsModule analyticsModuleParam,
                StorageModule storageModuleParam,
                UserModule userModuleParam,
                MapModule mapModuleParam,
                TimeEnvironment timeEnvironment,
                AddressModule addressModuleParam,
                SyncModule syncModuleParam) {

            // Bare adapter, so every get() calls downloadModule.config() anew. apiService and
            // planner both receive it, so each of those asks the module on its own.
            this.configSourceProvider = new ConfigProvider(downloadModuleParam);
            // apiService is the most widely shared binding. Because it is DoubleCheck-wrapped,
            // every feature factory that receives it shares one instance once built.
            this.apiService = DoubleCheck.provider(RepositoryModule_ProvideApiServiceFactory.create(repositoryModuleParam, this.configSourceProvider));
            this.dispatcher = DoubleCheck.provider(RepositoryModule_ProvideDispatcherFactory.create(repositoryModuleParam));
            this.notificationSenderProvider = new ImageProvider(notificationStoreHolder);
            // config depends only on the notification sender. That same uncached sender is also
            // handed to checkout and offer.
            this.config = DoubleCheck.provider(ConfigFactory.create(this.notificationSenderProvider));
            this.backendServiceProvider = new PlayerProvider(userModuleParam);
            // service is not cached here. It is built over the backend-service adapter and
            // consumed by booking.
            this.service = ServiceFactory.create(this.backendServiceProvider);
            this.applicationProvider = new ApplicationProvider(coreModuleParam);
            // The data store is cached, but applicationDataSource on the next line is not. Its
            // factory therefore runs on each get(), always over the one cached store.
            this.applicationDataStore = DoubleCheck.provider(DataStoreFactory.create(clientModule, this.applicationProvider));
            this.applicationDataSource = ApplicationDataSourceFactory.create(clientModule, this.applicationDataStore);
            this.coroutineScopeProvider = new CoroutineScopeProvider(coreModuleParam);
            // rideAction is uncached. It combines the data source with the dispatcher read from
            // coreModule.coroutineScope().
            this.rideAction = RideActionFactory.create(this.applicationDataSource, this.coroutineScopeProvider);
            // Reads timeEnvironment.timeFormatter() on every get(). It feeds six bindings:
            // duration, history, checkout, paymentSelection, map and paymentState.
            this.timeFormatter = new NetworkProvider(timeEnvironment);
            this.duration = DurationFactory.create(this.timeFormatter);
            this.settings = DoubleCheck.provider(RepositoryModule_ProvideSettingsFactory.create(repositoryModuleParam));
            // executor is cached and shared by booking, planner, search, checkout,
            // paymentSelection, passenger and, in the second pass, trip.
            this.executor = DoubleCheck.provider(RepositoryModule_ProvideExecutorFactory.create(repositoryModuleParam));
            // The three payment adapters from here on read paymentGraph on every get().
            // paymentOptions below combines them with product and preferences.
            this.getPaymentMethodTypesProvider = new GetPaymentMethodTypesProvider(paymentGraphParam);
            this.bootstrapLoaderProvider = new BootstrapLoaderProvider(paymentGraphParam);
            this.findPreferredProvider = new FindPreferredPaymentMethodProvider(paymentGraphParam);
            this.productListProvider = new ProductListProvider(contentModuleParam);
            this.product = ProductFactory.create(this.productListProvider);
            // prefsProvider itself is uncached. preferences and users both wrap bindings built
            // over it in DoubleCheck.
            this.prefsProvider = new PrefsProvider(coreModuleParam);
            this.preferences = DoubleCheck.provider(RepositoryModule_ProvidePreferencesFactory.create(repositoryModuleParam, this.prefsProvider));
            // Fully qualified because the imported MapFactory is the app.booking one used for the
            // map binding. This call uses the app.booking.actions variant.
            this.paymentOptions = app.booking.actions.MapFactory.create(this.getPaymentMethodTypesProvider, this.bootstrapLoaderProvider, this.findPreferredProvider, this.product, this.preferences);
            this.subscription = SubscriptionFactory.create(this.preferences);
            this.logger = DoubleCheck.provider(RepositoryModule_ProvideLoggerFactory.create(repositoryModuleParam));
            // routePlan must be assigned before booking, which takes it as its last argument. Both
            // are cached, and routePlan is also reused by mainViewModel in the second pass.
            this.routePlan = DoubleCheck.provider(RoutePlanFactory.create(this.apiService, this.paymentOptions, this.product, this.subscription, this.settings, this.logger, this.dispatcher));
            this.booking = DoubleCheck.provider(BookingFactory.create(this.apiService, this.service, this.rideAction, this.duration, this.settings, this.executor, this.routePlan));
            this.contextProvider = new ContextProvider(coreModuleParam);
            this.localeProvider = new LocaleProvider(appConfigParam);
            // SingleCheck over the context and locale adapters. coreModule.context() and
            // appConfig.getLocale() are read only when this provider is first resolved.
            this.formatter = SingleCheck.provider(SchedulerModule_ProvideFormatterFactory.create(schedulerModuleParam, this.contextProvider, this.localeProvider));
            this.addressFormatterProvider = new SettingsProvider(addressModuleParam);
            this.mainSchedulerProvider = new MainSchedulerProvider(coreModuleParam);
            // geocoder uses SingleCheck and is paired with the main-thread scheduler. item on the
            // following lines wraps it with the IO scheduler.
            this.geocoder = SingleCheck.provider(GeocoderFactory.create(this.formatter, this.addressFormatterProvider, this.mainSchedulerProvider));
            // The IO scheduler adapter. mainSchedulerProvider and computationSchedulerProvider
            // share the type Provider<Scheduler>, so the compiler cannot catch one being passed
            // where another is meant.
            this.backgroundScheduler = new IoSchedulerProvider(coreModuleParam);
            this.item = DoubleCheck.provider(ItemFactory.create(this.geocoder, this.backgroundScheduler));
            this.inbox = DoubleCheck.provider(InboxFactory.create(this.apiService));
            this.logoutSourceProvider = new LogoutSourceProvider(downloadModuleParam);
            // planner takes both DownloadModule adapters, config and logoutSource, plus the shared
            // apiService and executor.
            this.planner = DoubleCheck.provider(PlannerFactory.create(this.apiService, this.configSourceProvider, this.logoutSourceProvider, this.executor));
            this.favourites = DoubleCheck.provider(FavouritesFactory.create(this.apiService));
            // constants has no inputs but is still cached, so mainViewModel and the feature set
            // see one instance.
            this.constants = DoubleCheck.provider(ConstantsFactory.create());
            this.process = DoubleCheck.provider(RepositoryModule_ProvideProcessFactory.create(repositoryModuleParam));
            // The product repository adapter from AccountModule. It feeds both events and page,
            // which search then takes alongside them.
            this.productRepositoryProvider = new ProductRepositoryProvider(accountModuleParam);
            this.events = EventFactory.create(this.productRepositoryProvider);
            this.productCatalogProvider = new ProductCatalogProvider(contentModuleParam);
            this.page = PageFactory.create(this.productRepositoryProvider, this.productCatalogProvider);
            this.productStoreProvider = new ProductStoreProvider(contentModuleParam);
            this.productSourceProvider = new ProductSourceProvider(contentModuleParam);
            // search takes eight providers and is cached. It is reused by rideCreation below and
            // by buttonsViewModel and searchViewModel in the second pass.
            this.search = DoubleCheck.provider(SearchFactory.create(this.process, this.apiService, this.productListProvider, this.events, this.page, this.productStoreProvider, this.productSourceProvider, this.executor));
            // The time provider adapter. It feeds source, history, clock, action, paymentState and
            // schedule, and it reads timeEnvironment.timeProvider() on each get().
            this.timeSourceProvider = new TimeSourceProvider(timeEnvironment);
            this.source = SingleCheck.provider(SourceFactory.create(this.timeSourceProvider));
            this.wallet = DoubleCheck.provider(WalletFactory.create(this.apiService, this.source));
            this.history = DoubleCheck.provider(HistoryFactory.create(this.apiService, this.timeFormatter, this.timeSourceProvider));
            // SingleCheck over the builder's FilterHolder. It feeds driver, state, checkout,
            // ticket and, later, itinerary. A graph built twice from one Builder shares that
            // holder.
            this.filter = SingleCheck.provider(FilterFactory.create(filterHolder));
            this.driver = DoubleCheck.provider(DriverFactory.create(this.apiService, this.filter));
            this.userLocationProvider = new UserLocationProvider(downloadModuleParam);
            this.routeInfo = DoubleCheck.provider(RouteInfoFactory.create(this.apiService, this.userLocationProvider));
            // lookup caches, with SingleCheck, a binding built over the backend-service adapter.
            // checkout is its only consumer.
            this.lookup = SingleCheck.provider(LookupFactory.create(this.backendServiceProvider));
            // center is uncached and built from the default CenterHolder.
            this.center = CenterFactory.create(centerHolder);
            this.userProfileRepositoryProvider = new UserProfileRepositoryProvider(storageModuleParam);
            // quote is uncached and combines the data source, user profile repository and
            // coroutine dispatcher.
            this.quote = QuoteFactory.create(this.applicationDataSource, this.userProfileRepositoryProvider, this.coroutineScopeProvider);
            this.clock = SingleCheck.provider(ClockFactory.create(this.timeSourceProvider));
            this.state = StateFactory.create(this.filter);
            // checkout takes ten providers, the most of any binding in this pass. Its arguments
            // include both the executor and the IO scheduler, which are separate inputs.
            this.checkout = DoubleCheck.provider(CheckoutFactory.create(this.lookup, this.filter, this.center, this.quote, this.clock, this.state, this.notificationSenderProvider, this.timeFormatter, this.executor, this.backgroundScheduler));
            // users is cached over the same preferences adapter. query and userState are uncached
            // views over that one users instance.
            this.users = DoubleCheck.provider(RepositoryModule_ProvideUsersFactory.create(repositoryModuleParam, this.prefsProvider));
            this.query = QueryFactory.create(this.users);
            this.userState = UserStateFactory.create(this.users);
            // account shares logger and dispatcher with routePlan. Both receive the same cached
            // instances.
            this.account = DoubleCheck.provider(AccountFactory.create(this.apiService, this.query, this.userState, this.logger, this.dispatcher));
            this.paymentBootstrapperProvider = new PaymentBootstrapperProvider(paymentGraphParam);
            this.routeClient = RouteClientFactory.create(this.backendServiceProvider);
            this.action = ActionFactory.create(this.timeSourceProvider);
            this.analyticsTrackerProvider = new AnalyticsTrackerProvider(analyticsModuleParam);
            // paymentSelection takes eight providers, including the navigator adapter and the
            // analytics tracker, which no other binding uses.
            this.paymentSelection = DoubleCheck.provider(SelectionFactory.create(this.apiService, this.executor, this.paymentBootstrapperProvider, this.routeClient, this.timeFormatter, this.action, this.settings, this.analyticsTrackerProvider));
            this.formatMoneyProvider = new FormatMoneyProvider(paymentGraphParam);
            // Resolves to the imported app.booking.MapFactory. The money formatter adapter it
            // takes is also passed to paymentMethod.
            this.map = DoubleCheck.provider(MapFactory.create(this.apiService, this.addressFormatterProvider, this.formatMoneyProvider, this.timeFormatter));
            this.paymentSetupHolderProvider = new PaymentSetupHolderProvider(paymentGraphParam);
            this.savePreferredProvider = new SavePreferredPaymentMethodProvider(paymentGraphParam);
            this.formatPaymentMethodProvider = new FormatPaymentMethodProvider(paymentGraphParam);
            // paymentMethod takes three PaymentGraph adapters and the shared money formatter. Each
            // adapter reads the graph on every get().
            this.paymentMethod = DoubleCheck.provider(PaymentMethodFactory.create(this.apiService, this.paymentSetupHolderProvider, this.savePreferredProvider, this.formatPaymentMethodProvider, this.formatMoneyProvider));
            this.timeRangeFormatterProvider = new TimeRangeFormatterProvider(timeEnvironment);
            // paymentState combines the time provider, both time formatters and the address
            // formatter. It is the only user of the range formatter.
            this.paymentState = DoubleCheck.provider(PaymentStateFactory.create(this.apiService, this.timeSourceProvider, this.timeFormatter, this.timeRangeFormatterProvider, this.addressFormatterProvider));
            this.receipt = ReceiptFactory.create(this.backendServiceProvider);
            // receipt is uncached over the backend service. passenger caches a binding built over
            // it and the executor.
            this.passenger = DoubleCheck.provider(PassengerFactory.create(this.receipt, this.executor));
            // ride and matcher take the same two adapters in opposite argument order. ticket
            // combines both with filter and apiService.
            this.ride = RideFactory.create(this.backendServiceProvider, this.productListProvider);
            this.matcher = MatcherFactory.create(this.productListProvider, this.backendServiceProvider);
            this.ticket = DoubleCheck.provider(TicketFactory.create(this.filter, this.ride, this.matcher, this.apiService));
            this.rideDataSourceProvider = new RideDataSourceProvider(cacheModuleParam);
            // A cached binding whose only input is the ride data source from CacheModule.
            this.thing = DoubleCheck.provider(RideStateReducerFactory.create(this.rideDataSourceProvider));
            this.bootstrapRepositoryProvider = new BootstrapRepositoryProvider(mapModuleParam);
            this.syncProvider = new SyncProvider(syncModuleParam);
            // schedule is uncached and combines the bootstrap repository, the sync engine and the
            // time provider. offer, which is cached, is its only consumer.
            this.schedule = ScheduleFactory.create(this.bootstrapRepositoryProvider, this.syncProvider, this.timeSourceProvider);
            this.offer = DoubleCheck.provider(OfferFactory.create(this.schedule, this.notificationSenderProvider));
            // Set made of the 22 feature providers above, handed to the home screen
            this.featureSet = SetFactory.builder(22, 0).addProvider(this.config).addProvider(this.booking).addProvider(this.item).addProvider(this.inbox).addProvider(this.planner).addProvider(this.favourites).addProvider(this.constants).addProvider(this.search).addProvider(this.wallet).addProvider(this.history).addProvider(this.driver).addProvider(this.routeInfo).addProvider(this.checkout).addProvider(this.account).addProvider(this.paymentSelection).addProvider(this.map).addProvider(this.paymentMethod).addProvider(this.paymentState).addProvider(this.passenger).addProvider(this.ticket).addProvider(this.thing).addProvider(this.offer).build();
            // Cached over search. criteria on the next line is an uncached view over it.
            this.rideCreation = DoubleCheck.provider(RideCreationFactory.create(this.search));
            this.criteria = CriteriaFactory.create(this.rideCreation);
            // items, rating, login, buttons and stops are all uncached. login and buttons both
            // take the default loungeTabFactory and the cached driver.
            this.items = ItemsFactory.create(this.wallet);
            this.rating = RatingFactory.create(this.history);
            this.login = LoginFactory.create(loungeTabFactory, this.driver);
            this.buttons = ButtonsFactory.create(loungeTabFactory, this.driver);
            this.stops = StopsFactory.create(this.driver);
        }

        /**
         * Continues the wiring with the same parameters. Every provider read here is either
         * assigned by initializeFirst or assigned earlier in this method, for example footer
         * before suggestion, and suggestion before mapViewModel.
         */
        private void initializeSecond(
                RepositoryModule repositoryModuleParam,
                SchedulerModule schedulerModuleParam,
                FilterHolder filterHolder,
                CenterHolder centerHolder,
                ClientModule clientModule,
                LoungeTabFactory loungeTabFactory,
                ApiProvider2 apiProvider2,
                CacheModule cacheModuleParam,
                ContentModule contentModuleParam,
                CoreModule coreModuleParam,
                LockControllerProvider lockControllerProviderParam,
                PaymentGraph paymentGraphParam,
                AccountModule accountModuleParam,
                app.marketing.AppComponent appComponentParam,
                DownloadModule downloadModuleParam,
                NotificationStoreHolder notificationStoreHolder,
                AppConfig appConfigParam,
                AnalyticsModule analyticsModuleParam,
                StorageModule storageModuleParam,
                UserModule userModuleParam,
                MapModule mapModuleParam,
                TimeEnvironment timeEnvironment,
                AddressModule addressModuleParam,
                SyncModule syncModuleParam) {

            // timeline and failedPayment are uncached views over the cached booking and map
            // bindings. Both are passed into suggestion.
            this.timeline = TimelineFactory.create(this.booking);
            this.failedPayment = FailedPaymentFactory.create(this.map);
            // bottomSheet is cached over the three payment bindings and passenger. footer is an
            // uncached view over it.
            this.bottomSheet = DoubleCheck.provider(BottomSheetViewModelFactory.create(this.paymentSelection, this.paymentMethod, this.paymentState, this.passenger));
            this.footer = FooterFactory.create(this.bottomSheet);
            // suggestion takes ten providers. Nine of them, criteria through footer, are uncached.
            // apiService is the only cached one.
            this.suggestion = DoubleCheck.provider(SuggestionFactory.create(this.apiService, this.criteria, this.items, this.rating, this.login, this.buttons, this.stops, this.timeline, this.failedPayment, this.footer));
            this.mapViewModel = DoubleCheck.provider(MapViewModelFactory.create(this.suggestion));
            this.trip = DoubleCheck.provider(TripFactory.create(this.executor));
            this.settingsSection = DoubleCheck.provider(SettingsFactory.create(this.settings));
            this.vehicle = DoubleCheck.provider(VehicleFactory.create(this.logger));
            // mainViewModel takes eleven providers. favourites fills two adjacent parameters, so
            // both receive the same cached instance.
            this.mainViewModel = DoubleCheck.provider(MainViewModelFactory.create(this.trip, this.settingsSection, this.constants, this.favourites, this.favourites, this.wallet, this.history, this.driver, this.routePlan, this.account, this.vehicle));
            // Created here because itinerary is its only consumer. It reads
            // coreModule.computationScheduler() on each get().
            this.computationSchedulerProvider = new ComputationSchedulerProvider(coreModuleParam);
            this.itinerary = DoubleCheck.provider(ItineraryFactory.create(this.apiService, this.filter, this.computationSchedulerProvider));
            // apiClient is uncached over the default ApiProvider2. stop caches a binding built
            // over it and apiService.
            this.apiClient = ApiClientFactory.create(apiProvider2);
            this.stop = DoubleCheck.provider(StopFactory.create(this.apiService, this.apiClient));
            // buttonsViewModel draws six feature bindings from the first pass: inbox, routeInfo,
            // ticket and search, plus itinerary and stop built just above.
            this.buttonsViewModel = DoubleCheck.provider(ButtonsViewModelFactory.create(this.inbox, this.itinerary, this.stop, this.routeInfo, this.ticket, this.search));
            // The lock-controller and marketing adapters exist only for solution on the next
            // lines.
            this.lockableProvider = new StorageProvider(lockControllerProviderParam);
            this.readerProvider = new ReaderProvider(appComponentParam);
            this.solution = DoubleCheck.provider(SolutionFactory.create(this.apiService, this.lockableProvider, this.readerProvider));
            this.view = DoubleCheck.provider(ViewFactory.create(this.apiService));
            // searchViewModel also receives favourites twice in adjacent positions, so both slots
            // get one shared instance.
            this.searchViewModel = DoubleCheck.provider(SearchViewModelFactory.create(this.solution, this.planner, this.favourites, this.favourites, this.view, this.search));
            // Assigned last because it reads the feature set and the four view-model providers.
            // Everything graph() returns is reached through this one provider.
            this.homeScreen = DoubleCheck.provider(HomeScreenFactory.create(this.apiService, this.dispatcher, this.featureSet, this.mapViewModel, this.mainViewModel, this.buttonsViewModel, this.searchViewModel));
        }

        /**
         * Casts because the field is a raw Provider. DoubleCheck makes every call return the same
         * instance. The first call resolves everything reachable. A null from any module accessor
         * on that path throws NullPointerException through checkNotNullFromComponent.
         */
        @Override
        public HomeScreenViewModel graph() {
            return (HomeScreenViewModel) this.homeScreen.get();
        }

        /**
         * Adapts downloadModule.config() to a Provider. Like each adapter below, it keeps one
         * module reference, calls the accessor on every get() without caching, and fails fast on a
         * null result.
         */
        private static final class ConfigProvider implements Provider<CreateRideAction> {

            private final DownloadModule downloadModule;

            ConfigProvider(DownloadModule downloadModule) {
                this.downloadModule = downloadModule;
            }

            @Override
            public CreateRideAction get() {
                return checkNotNullFromComponent(downloadModule.config());
            }
        }

        /**
         * Forwards notificationStoreHolder.getRepository(). The result is consumed by config,
         * checkout and offer.
         */
        private static final class ImageProvider implements Provider<NotificationSender> {

            private final NotificationStoreHolder notificationStoreHolder;

            ImageProvider(NotificationStoreHolder notificationStoreHolder) {
                this.notificationStoreHolder = notificationStoreHolder;
            }

            @Override
            public NotificationSender get() {
                return checkNotNullFromComponent(notificationStoreHolder.getRepository());
            }
        }

        /**
         * Forwards userModule.backendService(). Its six consumers include the uncached service,
         * receipt, ride, matcher and routeClient, which reach the accessor on each of their get()
         * calls.
         */
        private static final class PlayerProvider implements Provider<IokiService> {

            private final UserModule userModule;

            PlayerProvider(UserModule userModule) {
                this.userModule = userModule;
            }

            @Override
            public IokiService get() {
                return checkNotNullFromComponent(userModule.backendService());
            }
        }

        /**
         * Forwards coreModule.application(). Its only consumer is the cached applicationDataStore.
         */
        private static final class ApplicationProvider implements Provider<Application> {

            private final CoreModule coreModule;

            ApplicationProvider(CoreModule coreModule) {
                this.coreModule = coreModule;
            }

            @Override
            public Application get() {
                return checkNotNullFromComponent(coreModule.application());
            }
        }

        /**
         * Returns the CoroutineDispatcher from coreModule.coroutineScope(). It is used by
         * rideAction and quote.
         */
        private static final class CoroutineScopeProvider implements Provider<CoroutineDispatcher> {

            private final CoreModule coreModule;

            CoroutineScopeProvider(CoreModule coreModule) {
                this.coreModule = coreModule;
            }

            @Override
            public CoroutineDispatcher get() {
                return checkNotNullFromComponent(coreModule.coroutineScope());
            }
        }

        /**
         * Forwards timeEnvironment.timeFormatter(). Because it is uncached, the six consumers
         * listed at its field each read the environment again.
         */
        private static final class NetworkProvider implements Provider<TimeFormatter> {

            private final TimeEnvironment timeEnvironment;

            NetworkProvider(TimeEnvironment timeEnvironment) {
                this.timeEnvironment = timeEnvironment;
            }

            @Override
            public TimeFormatter get() {
                return checkNotNullFromComponent(timeEnvironment.timeFormatter());
            }
        }

        /**
         * Forwards paymentGraph.getPaymentTokenSource() as the action that paymentOptions takes
         * first.
         */
        private static final class GetPaymentMethodTypesProvider implements Provider<GetPaymentMethodTypesAction> {

            private final PaymentGraph paymentGraph;

            GetPaymentMethodTypesProvider(PaymentGraph paymentGraph) {
                this.paymentGraph = paymentGraph;
            }

            @Override
            public GetPaymentMethodTypesAction get() {
                return checkNotNullFromComponent(paymentGraph.getPaymentTokenSource());
            }
        }

        /**
         * Forwards paymentGraph.getPaymentFlowState() as the BootstrapLoader for paymentOptions.
         */
        private static final class BootstrapLoaderProvider implements Provider<BootstrapLoader> {

            private final PaymentGraph paymentGraph;

            BootstrapLoaderProvider(PaymentGraph paymentGraph) {
                this.paymentGraph = paymentGraph;
            }

            @Override
            public BootstrapLoader get() {
                return checkNotNullFromComponent(paymentGraph.getPaymentFlowState());
            }
        }

        /**
         * Forwards paymentGraph.getPreferredPaymentMethodResolver(), the third payment input of
         * paymentOptions.
         */
        private static final class FindPreferredPaymentMethodProvider implements Provider<FindPreferredPaymentMethodAction> {

            private final PaymentGraph paymentGraph;

            FindPreferredPaymentMethodProvider(PaymentGraph paymentGraph) {
                this.paymentGraph = paymentGraph;
            }

            @Override
            public FindPreferredPaymentMethodAction get() {
                return checkNotNullFromComponent(paymentGraph.getPreferredPaymentMethodResolver());
            }
        }

        /**
         * Forwards contentModule.productList(). It is read by product, search, ride and matcher.
         */
        private static final class ProductListProvider implements Provider<ProductList> {

            private final ContentModule contentModule;

            ProductListProvider(ContentModule contentModule) {
                this.contentModule = contentModule;
            }

            @Override
            public ProductList get() {
                return checkNotNullFromComponent(contentModule.productList());
            }
        }

        /**
         * Forwards coreModule.sharedPreferences(). It is the input of the cached preferences and
         * users bindings.
         */
        private static final class PrefsProvider implements Provider<SharedPreferences> {

            private final CoreModule coreModule;

            PrefsProvider(CoreModule coreModule) {
                this.coreModule = coreModule;
            }

            @Override
            public SharedPreferences get() {
                return checkNotNullFromComponent(coreModule.sharedPreferences());
            }
        }

        /**
         * Forwards coreModule.context(). It is combined with the locale by the formatter binding.
         */
        private static final class ContextProvider implements Provider<Context> {

            private final CoreModule coreModule;

            ContextProvider(CoreModule coreModule) {
                this.coreModule = coreModule;
            }

            @Override
            public Context get() {
                return checkNotNullFromComponent(coreModule.context());
            }
        }

        /**
         * Forwards appConfig.getLocale(). Its only consumer is the formatter binding.
         */
        private static final class LocaleProvider implements Provider<Locale> {

            private final AppConfig appConfig;

            LocaleProvider(AppConfig appConfig) {
                this.appConfig = appConfig;
            }

            @Override
            public Locale get() {
                return checkNotNullFromComponent(appConfig.getLocale());
            }
        }

        /**
         * Forwards addressModule.addressFormatter(). It is used by geocoder, map and paymentState.
         */
        private static final class SettingsProvider implements Provider<AddressFormatter> {

            private final AddressModule addressModule;

            SettingsProvider(AddressModule addressModule) {
                this.addressModule = addressModule;
            }

            @Override
            public AddressFormatter get() {
                return checkNotNullFromComponent(addressModule.addressFormatter());
            }
        }

        /**
         * Main-thread scheduler from coreModule.mainScheduler(). It is used only by geocoder.
         */
        private static final class MainSchedulerProvider implements Provider<Scheduler> {

            private final CoreModule coreModule;

            MainSchedulerProvider(CoreModule coreModule) {
                this.coreModule = coreModule;
            }

            @Override
            public Scheduler get() {
                return checkNotNullFromComponent(coreModule.mainScheduler());
            }
        }

        /**
         * IO scheduler from coreModule.ioScheduler(). It is used by item and checkout.
         */
        private static final class IoSchedulerProvider implements Provider<Scheduler> {

            private final CoreModule coreModule;

            IoSchedulerProvider(CoreModule coreModule) {
                this.coreModule = coreModule;
            }

            @Override
            public Scheduler get() {
                return checkNotNullFromComponent(coreModule.ioScheduler());
            }
        }

        /**
         * Returns the PermissionRequester from downloadModule.logoutSource(). It is used only by
         * planner.
         */
        private static final class LogoutSourceProvider implements Provider<PermissionRequester> {

            private final DownloadModule downloadModule;

            LogoutSourceProvider(DownloadModule downloadModule) {
                this.downloadModule = downloadModule;
            }

            @Override
            public PermissionRequester get() {
                return checkNotNullFromComponent(downloadModule.logoutSource());
            }
        }

        /**
         * Forwards accountModule.productRepository() to the events and page bindings.
         */
        private static final class ProductRepositoryProvider implements Provider<ProductRepository> {

            private final AccountModule accountModule;

            ProductRepositoryProvider(AccountModule accountModule) {
                this.accountModule = accountModule;
            }

            @Override
            public ProductRepository get() {
                return checkNotNullFromComponent(accountModule.productRepository());
            }
        }

        /**
         * Forwards contentModule.productCatalog(). It is used only by page.
         */
        private static final class ProductCatalogProvider implements Provider<ProductCatalog> {

            private final ContentModule contentModule;

            ProductCatalogProvider(ContentModule contentModule) {
                this.contentModule = contentModule;
            }

            @Override
            public ProductCatalog get() {
                return checkNotNullFromComponent(contentModule.productCatalog());
            }
        }

        /**
         * Forwards contentModule.productStore(). It is passed only to search.
         */
        private static final class ProductStoreProvider implements Provider<ProductStore> {

            private final ContentModule contentModule;

            ProductStoreProvider(ContentModule contentModule) {
                this.contentModule = contentModule;
            }

            @Override
            public ProductStore get() {
                return checkNotNullFromComponent(contentModule.productStore());
            }
        }

        /**
         * Forwards contentModule.productSource(). It is also passed only to search.
         */
        private static final class ProductSourceProvider implements Provider<ProductSource> {

            private final ContentModule contentModule;

            ProductSourceProvider(ContentModule contentModule) {
                this.contentModule = contentModule;
            }

            @Override
            public ProductSource get() {
                return checkNotNullFromComponent(contentModule.productSource());
            }
        }

        /**
         * Forwards timeEnvironment.timeProvider(). It is shared by six bindings, from source and
         * clock to schedule.
         */
        private static final class TimeSourceProvider implements Provider<TimeProvider> {

            private final TimeEnvironment timeEnvironment;

            TimeSourceProvider(TimeEnvironment timeEnvironment) {
                this.timeEnvironment = timeEnvironment;
            }

            @Override
            public TimeProvider get() {
                return checkNotNullFromComponent(timeEnvironment.timeProvider());
            }
        }

        /**
         * Forwards timeEnvironment.rangeFormatter(). It is used only by paymentState.
         */
        private static final class TimeRangeFormatterProvider implements Provider<TimeRangeFormatter> {

            private final TimeEnvironment timeEnvironment;

            TimeRangeFormatterProvider(TimeEnvironment timeEnvironment) {
                this.timeEnvironment = timeEnvironment;
            }

            @Override
            public TimeRangeFormatter get() {
                return checkNotNullFromComponent(timeEnvironment.rangeFormatter());
            }
        }

        /**
         * Forwards storageModule.userProfileRepository(). It is used only by quote.
         */
        private static final class UserProfileRepositoryProvider implements Provider<UserProfileRepository> {

            private final StorageModule storageModule;

            UserProfileRepositoryProvider(StorageModule storageModule) {
                this.storageModule = storageModule;
            }

            @Override
            public UserProfileRepository get() {
                return checkNotNullFromComponent(storageModule.userProfileRepository());
            }
        }

        /**
         * Forwards downloadModule.userLocation(). It is used only by routeInfo.
         */
        private static final class UserLocationProvider implements Provider<GetUserLocationAction> {

            private final DownloadModule downloadModule;

            UserLocationProvider(DownloadModule downloadModule) {
                this.downloadModule = downloadModule;
            }

            @Override
            public GetUserLocationAction get() {
                return checkNotNullFromComponent(downloadModule.userLocation());
            }
        }

        /**
         * Forwards paymentGraph.getPaymentNavigator(). It is used only by paymentSelection.
         */
        private static final class PaymentBootstrapperProvider implements Provider<PaymentNavigator> {

            private final PaymentGraph paymentGraph;

            PaymentBootstrapperProvider(PaymentGraph paymentGraph) {
                this.paymentGraph = paymentGraph;
            }

            @Override
            public PaymentNavigator get() {
                return checkNotNullFromComponent(paymentGraph.getPaymentNavigator());
            }
        }

        /**
         * Forwards analyticsModule.analyticsTracker(). It is used only by paymentSelection.
         */
        private static final class AnalyticsTrackerProvider implements Provider<Tracker> {

            private final AnalyticsModule analyticsModule;

            AnalyticsTrackerProvider(AnalyticsModule analyticsModule) {
                this.analyticsModule = analyticsModule;
            }

            @Override
            public Tracker get() {
                return checkNotNullFromComponent(analyticsModule.analyticsTracker());
            }
        }

        /**
         * Returns paymentGraph.getPaymentSheetState() as the save action for paymentMethod.
         */
        private static final class SavePreferredPaymentMethodProvider implements Provider<SavePreferredPaymentMethodAction> {

            private final PaymentGraph paymentGraph;

            SavePreferredPaymentMethodProvider(PaymentGraph paymentGraph) {
                this.paymentGraph = paymentGraph;
            }

            @Override
            public SavePreferredPaymentMethodAction get() {
                return checkNotNullFromComponent(paymentGraph.getPaymentSheetState());
            }
        }

        /**
         * Returns the marketing component's getInboxMarketingMessagesStreamAction() as a
         * CreditCardState for solution.
         */
        private static final class ReaderProvider implements Provider<CreditCardState> {

            private final app.marketing.AppComponent appComponent;

            ReaderProvider(app.marketing.AppComponent appComponent) {
                this.appComponent = appComponent;
            }

            @Override
            public CreditCardState get() {
                return checkNotNullFromComponent(appComponent.getInboxMarketingMessagesStreamAction());
            }
        }

        /**
         * Computation scheduler from coreModule.computationScheduler(). itinerary is its only
         * consumer.
         */
        private static final class ComputationSchedulerProvider implements Provider<Scheduler> {

            private final CoreModule coreModule;

            ComputationSchedulerProvider(CoreModule coreModule) {
                this.coreModule = coreModule;
            }

            @Override
            public Scheduler get() {
                return checkNotNullFromComponent(coreModule.computationScheduler());
            }
        }

        /**
         * Forwards paymentGraph.getPaymentSetupProvider(). It is used only by paymentMethod.
         */
        private static final class PaymentSetupHolderProvider implements Provider<PaymentSetupProvider> {

            private final PaymentGraph paymentGraph;

            PaymentSetupHolderProvider(PaymentGraph paymentGraph) {
                this.paymentGraph = paymentGraph;
            }

            @Override
            public PaymentSetupProvider get() {
                return checkNotNullFromComponent(paymentGraph.getPaymentSetupProvider());
            }
        }

        /**
         * Forwards paymentGraph.getMoneyFormatter(). It is shared by map and paymentMethod.
         */
        private static final class FormatMoneyProvider implements Provider<FormatMoneyAction> {

            private final PaymentGraph paymentGraph;

            FormatMoneyProvider(PaymentGraph paymentGraph) {
                this.paymentGraph = paymentGraph;
            }

            @Override
            public FormatMoneyAction get() {
                return checkNotNullFromComponent(paymentGraph.getMoneyFormatter());
            }
        }

        /**
         * Returns paymentGraph.getPaymentMethodIconMapper() as the formatting action for
         * paymentMethod.
         */
        private static final class FormatPaymentMethodProvider implements Provider<FormatPaymentMethodAction> {

            private final PaymentGraph paymentGraph;

            FormatPaymentMethodProvider(PaymentGraph paymentGraph) {
                this.paymentGraph = paymentGraph;
            }

            @Override
            public FormatPaymentMethodAction get() {
                return checkNotNullFromComponent(paymentGraph.getPaymentMethodIconMapper());
            }
        }

        /**
         * Forwards cacheModule.rideDataSource(). It is the sole input of the thing binding.
         */
        private static final class RideDataSourceProvider implements Provider<RideDataSource> {

            private final CacheModule cacheModule;

            RideDataSourceProvider(CacheModule cacheModule) {
                this.cacheModule = cacheModule;
            }

            @Override
            public RideDataSource get() {
                return checkNotNullFromComponent(cacheModule.rideDataSource());
            }
        }

        /**
         * Forwards mapModule.bootstrapRepository(). It is used only by schedule.
         */
        private static final class BootstrapRepositoryProvider implements Provider<BootstrapRepository> {

            private final MapModule mapModule;

            BootstrapRepositoryProvider(MapModule mapModule) {
                this.mapModule = mapModule;
            }

            @Override
            public BootstrapRepository get() {
                return checkNotNullFromComponent(mapModule.bootstrapRepository());
            }
        }

        /**
         * Forwards syncModule.syncEngine(). It is used only by schedule.
         */
        private static final class SyncProvider implements Provider<SyncEngine> {

            private final SyncModule syncModule;

            SyncProvider(SyncModule syncModule) {
                this.syncModule = syncModule;
            }

            @Override
            public SyncEngine get() {
                return checkNotNullFromComponent(syncModule.syncEngine());
            }
        }

        /**
         * Forwards lockControllerProvider.getLockController() as the Lockable for solution.
         */
        private static final class StorageProvider implements Provider<Lockable> {

            private final LockControllerProvider lockControllerProvider;

            StorageProvider(LockControllerProvider lockControllerProvider) {
                this.lockControllerProvider = lockControllerProvider;
            }

            @Override
            public Lockable get() {
                return checkNotNullFromComponent(lockControllerProvider.getLockController());
            }
        }
    }
}
