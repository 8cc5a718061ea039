/*
 * Wires the whole app when the process starts. onCreate builds each service once and publishes it
 * into static holders, the instance fields of modules, providers and components, which screens
 * read later instead of receiving the services directly. The order of steps matters: the passenger
 * API service is built over the session store and the server time offset, and the payment graph,
 * logging, analytics and marketing graph are built over that service. The home map's component and
 * the view model factory then capture all of these. Session logins and logouts drive profile
 * loading and the marketing tool, and that work runs in a coroutine scope on the IO dispatcher.
 */
package com.dormeria

import app.account.AccountModule
import app.address.AddressModule
import app.cache.CacheModule
import app.catalog.ProductCatalog
import app.catalog.ProductSource
import app.catalog.ProductStore
import app.content.ContentModule
import app.download.DownloadModule
import app.location.AndroidUserLocation
import app.permission.AndroidLocationPermission
import app.productselection.GetSelectedProductAction
import app.productselection.SelectedProductStore
import app.productselection.ServerProductSelection
import app.productselection.ShowProductSelectionAction
import app.products.UpdateSelectedProductAction
import app.ride.ApiRideDataSource
import app.ride.home.HomeScreenGraph
import app.ride.home.HomeScreens
import app.sync.SyncModule
import formatting.StreetCityAddressFormatter
import app.places.PlacesModule
import app.places.PlacesProvider
import products.BootstrapProductRepository
import android.app.Application
import android.content.Context
import analytics.AnalyticsComponentHolder
import analytics.AnalyticsModule
import analytics.Tracker
import analytics.TrackingConfiguration
import app.userprofile.LogoutListener
import app.userprofile.UserProfileManager
import app.userprofile.toProfile
import app.account.AccountComponent
import app.account.AuthenticatedUserChecker
import app.account.SessionStore
import app.account.SessionWorkflowDetector
import app.di.provision.CreditCardChange
import app.environment.EnvironmentConfig
import app.log.Logger
import app.logging.LoggerFactory
import app.logging.LoggerProvider
import environment.Environment
import fcm.token.FcmTokenHolder
import fcm.token.TokenRecoveryContract
import fcm.token.TokenStateModule
import app.di.provision.MainScreenKt
import app.di.provision.PersonalDiscountsState
import app.di.provision.UserModule
import app.marketing.AppWhiteLabelFeature
import app.marketing.MarketingGraph
import app.workflow.WorkflowViewModel
import bootstrap.BootstrapRepository
import syvatia.passengerItems
import com.dormeria.ui.screens.main.ApiDrawerDataSource
import com.dormeria.ui.screens.main.BootstrapProductSource
import com.dormeria.ui.screens.main.DrawerViewModel
import com.dormeria.ui.screens.main.PaymentErrorViewModel
import com.jakewharton.rxrelay3.PublishRelay
import deeplink.AppLinkParser
import globalnotifications.NotificationEvent
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle
import L9.ServerTimeOffset
import lanvelix.LanveLixModule
import notification.NotificationModule
import globalnotifications.ShowError
import passenger.api.ApiResult
import passenger.api.IokiService
import passenger.api.PassengerApi
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Proxy
import userticketmodel.UserTicketsViewModelFactory
import payment.CreditCardState
import app.network.StatusPageApiFactory
import ride.globalnotifications.GlobalNotificationStore
import ride.globalnotifications.RideSeriesNotice
import ride.globalnotifications.TimeOffsetMonitor
import sources.NotificationSource
import viewmodel.PersonalDiscountSource
import java.util.Optional
import app.config.AppConfig
import app.config.BuildEnvironment
import app.config.ConfigProvider
import app.config.ConfigSource
import app.config.Store
import app.lock.control.LockController
import app.lock.control.LockControllerProvider
import app.lock.control.Lockable
import app.update.AppVersionStatus
import app.update.AppVersionOutdatedHandler
import app.di.provision.AddressSearcher
import app.di.provision.AddressSearcherFactory
import app.di.provision.ClientFactory
import app.di.provision.ConfigFactory
import app.di.provision.CoordinatorFactory
import app.di.provision.LocaleFactory
import app.di.provision.LocationFactory
import app.di.provision.PlannerFactory
import app.di.provision.RatingCriteriaAction
import app.di.provision.RouteFinderFactory
import app.di.provision.RouteModule
import app.di.provision.RouteOptimizerFactory
import app.di.provision.RouteSolverFactory
import app.di.provision.StringProviderFactory
import app.di.provision.ThemeFactory
import commands.CommandBus
import di.AppComponent
import di.ViewModelFactory
import drawer.DrawerRepository
import graph.NavigationComponent
import hooks.HooksComponent
import hooks.LifecycleHookObserver
import lanvelix.LanveLixProvider
import lanvelix.LanveLixSubject
import lanvelix.ServiceLocator
import navigation.NavigationGraph
import navigation.appScreens
import notification.NotificationManager
import notification.NotificationSender
import notification.NotificationStoreHolder
import ride.globalnotifications.LoginScreenTriggerImpl
import ride.globalnotifications.LoginScreenViewModel
import session.SessionComponent
import session.SessionRefresher
import java.util.Locale
import time.display.LocalizedTimeFormatter
import time.display.LocalizedTimeRangeFormatter
import time.display.TimeEnvironment
import time.display.TimeFormatter
import time.display.TimeProvider
import time.display.TimeRangeFormatter

/**
 * Builds the object graph and sets every holder the screens read, before the first activity is
 * created.
 */
open class App : Application() {

    /**
     * Holders are assigned in order, so any holder read while building a later object must be set
     * above it. For example, TimeEnvironment.instance is set before the personal discounts
     * component is built, and y9.MapModule.instance is set before the config's features are read.
     */
    override fun onCreate() {
        super.onCreate()

        // This one private preferences file is shared by the session store, the payment graph, the
        // token state store, the slide message state and the dismissed-notice store.
        val preferences = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        // orEmpty keeps the version name non-null for the log metadata.
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        // The server stage the app talks to, a setting; its name shows in the drawer unless it is production.
        val environment = Environment.valueOf(System.getProperty(ENVIRONMENT_PROPERTY, Environment.PRODUCTION.name))

        // One subject: the API's terms error handler signals it, the terms view model observes it.
        val lanveLixModule = LanveLixModule()
        // The same subject is wrapped twice: as the provider the ServiceLocator hands out here,
        // and further down as the signaler of the API service's not-accepted handler. A signal
        // reaches the observer only because both wrap this one instance.
        val lanveLixSubject = lanveLixModule.createSubject()
        // The provider is an initialised property of the anonymous object, so it is built once,
        // here, and not on each read.
        ServiceLocator.instance = object : ServiceLocator {
            override val lanveLixProvider: LanveLixProvider = lanveLixModule.asProvider(lanveLixSubject)
        }

        // One notification manager: publishers and senders share it, the notices show what it gets.
        val notificationModule = NotificationModule()
        // The sender made here and the publisher given to the ride series notice both wrap this
        // one manager.
        val notificationManager = NotificationManager()
        val notificationSender = notificationModule.provideRepository(notificationManager)
        // The holder returns the same sender that the drawer's notice source and the global
        // notification store receive below.
        NotificationStoreHolder.instance = object : NotificationStoreHolder {
            override val repository: NotificationSender = notificationSender
        }

        // One controller for the drawer lock of the whole app.
        val lockController = LockController()
        // This one controller backs the holder, which the home map's component receives, and also
        // the drawer repository in the app component.
        LockControllerProvider.instance = object : LockControllerProvider {
            override fun getLockController(): Lockable = lockController
        }

        // The config is published as AppConfig.instance. It is also passed to the marketing graph,
        // to the home component's locale module and to the app component.
        val appConfig: AppConfig = ConfigProvider(configSource())
        AppConfig.instance = appConfig

        CommandBus.instance = CommandBus()
        // AppVersionStatus.instance must be set before the API service is built, because the
        // outdated-version handler reads it there.
        AppVersionStatus.instance = AppVersionStatus()

        // The session: a logout clears it and shows the login screen.
        val loginScreenTrigger = LoginScreenTriggerImpl()
        // The trigger passed here is also given to LoginScreenViewModel in the view model factory,
        // which connects the store's listener to that screen.
        val sessionStore = SessionStore(preferences, listOf(loginScreenTrigger))

        // The passenger API at the configured base URL; the client is built on the first call,
        // and every response also measures the clock.
        val serverTimeOffset = ServerTimeOffset()
        // Built through the first commit's provision factories.
        val apiModules = PersonalDiscountsState()
        // The config built over apiModules feeds the theme factory that the client receives.
        val moshi = ConfigFactory.provideConfig(apiModules)
        val apiProvision = CreditCardChange()
        val apiAddress = MainScreenKt()
        // The locale is built once here and shared by the request planner, the places repository
        // and the payment graph. configSource's locale, by contrast, builds a new one on each
        // read.
        val locale = LocaleFactory.provideLocale(app.di.provision.BaseViewModel(), this)
        // lazy defers building the client until retrofitApi or errorBodies first needs it. The
        // server time offset in the planner's set is the same object that TimeOffsetMonitor
        // receives.
        val retrofit by lazy {
            ClientFactory.provideClient(
                apiModules,
                PlannerFactory.providePlanner(
                    RatingCriteriaAction(), LocationFactory.provideLocation(apiAddress), locale, setOf(serverTimeOffset), this
                ),
                StringProviderFactory.provideString(apiAddress),
                ThemeFactory.provideTheme(apiModules, moshi)
            )
        }
        // Also lazy, so the client is built only on the first call made through the proxy below.
        val retrofitApi by lazy { RouteFinderFactory.provideRouteFinder(apiProvision, retrofit) }
        // The dynamic proxy lets the API service take a PassengerApi now while retrofitApi is
        // still unbuilt. Each call forwards the same method and arguments to retrofitApi. args is
        // null for a method with no parameters, hence the empty array.
        val passengerApi = Proxy.newProxyInstance(PassengerApi::class.java.classLoader, arrayOf(PassengerApi::class.java)) { _, method, args ->
            try {
                method.invoke(retrofitApi, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                // Method.invoke wraps whatever the target throws in InvocationTargetException.
                // Rethrowing the cause lets callers see the exception the API itself raised.
                throw e.targetException
            }
        } as PassengerApi
        // The AddressSearcher lambda below reads errorBodies only when it is called, so the client
        // is not built just to create the searcher.
        val errorBodies by lazy { AddressSearcherFactory.provideAddressSearcher(apiProvision, retrofit) }
        val apiRoutes = RouteModule()
        // The API service combines the routes module; an optimizer over the session store, the
        // proxied API and the error-body lookup; and two error handlers. One handler signals the
        // terms subject created above, and the other reports an outdated app to AppVersionStatus.
        val iokiService = RouteSolverFactory.provideRouteSolver(
            apiRoutes,
            RouteOptimizerFactory.provideRouteOptimizer(
                apiRoutes, sessionStore, passengerApi, AddressSearcher { errorBodies.search(it) }, setOf(CoordinatorFactory.provideCoordinator(apiProvision, sessionStore))
            ),
            setOf(
                lanveLixModule.createNotAcceptedHandler(lanveLixModule.asSignaler(lanveLixSubject)),
                AppVersionOutdatedHandler(AppVersionStatus.instance),
            )
        )
        // This one iokiService is shared by every holder and view model below. UserModule.instance
        // also serves as the data module of the discounts component and the player module of the
        // home component.
        UserModule.instance = object : UserModule {
            override fun backendService(): IokiService = iokiService
        }
        // lazy keeps the places repository, and its read of the maps key, unbuilt until the
        // provider is first asked for it.
        val placesRepository by lazy { PlacesModule().createPlacesRepository(this, getString(R.string.google_maps_key), locale) }
        PlacesProvider.instance = object : PlacesProvider {
            override fun getPlacesRepository() = placesRepository
        }
        // One bootstrap repository is shared by the payment graph, the map module, the analytics
        // configuration, the marketing graph, the drawer and product sources, and the
        // authentication checker.
        val bootstrapRepository = BootstrapRepository(iokiService)

        // The modules the screens' components are built from.
        core.CoreModule.instance = object : core.CoreModule {
            override fun context(): Context = app.di2.AppModule.provideContext(this@App)
        }
        map.MapModule.instance = object : map.MapModule {
            override fun backendService(): IokiService = iokiService
        }
        val timeProvider = TimeProvider.system()
        val timeFormatter = LocalizedTimeFormatter(timeProvider, getString(R.string.time_today))
        // Each call returns the same provider and formatter, but builds a new range formatter over
        // that formatter.
        TimeEnvironment.instance = object : TimeEnvironment {
            override fun timeFormatter(): TimeFormatter = timeFormatter
            override fun timeProvider(): TimeProvider = timeProvider
            override fun rangeFormatter(): TimeRangeFormatter = LocalizedTimeRangeFormatter(timeFormatter)
        }
        UserTicketsViewModelFactory.iokiService = iokiService
        // One payment graph serves as PaymentGraph.instance, the payment module's graph, the
        // feature injector's component, the discounts component's session module and the home
        // component's payment graph. The view model factory also draws formatters and payment
        // actions from it.
        val paymentGraph = app.bootstrap.AppPaymentGraph(this, iokiService, bootstrapRepository, preferences, locale)
        app.bootstrap.PaymentGraph.instance = paymentGraph
        payment.PaymentModule.instance = object : payment.PaymentModule {
            override fun paymentGraph(): app.bootstrap.PaymentGraph = paymentGraph
        }
        feature.Injector.component = paymentGraph
        // The personal discounts screen's component, built once over the modules set above.
        app.di.Component.instance = app.di.AppComponent.builder()
            .setUiModule(TimeEnvironment.instance)
            .setDataModule(UserModule.instance)
            .setSessionModule(paymentGraph)
            .setAppModule(core.CoreModule.instance)
            .build()
        // configSource's features read the loaded bootstrap through this instance, so the instance
        // must be set before those features are first read.
        y9.MapModule.instance = y9.MapModule(bootstrapRepository)
        app.core.CoreComponent.instance = object : app.core.CoreComponent {
            override val startPaypalFlowAction: app.bootstrap.SeriesDatesChange = app.bootstrap.PaypalFlowStarter()
        }

        // Warnings and errors go to Sentry, tagged with the signed-in user.
        val loggerFactory = LoggerFactory()
        // The metadata carries the package name, the version name and the environment. The session
        // store is passed in for the user tag.
        val logSink = loggerFactory.createLoggerFactory(
            this,
            loggerFactory.createMetaData(packageName, versionName, EnvironmentConfig(environment)),
            sessionStore
        )
        LoggerProvider.instance = object : LoggerProvider {
            override val loggerFactory: Logger.LogSink = logSink
        }
        // The static Logger writes to the same sink that the provider exposes.
        Logger.setSink(logSink)

        // Analytics run only while the provider's flag and the user's consent allow them.
        val userProfileRepository = UserProfileManager(iokiService, sessionStore, logoutListener = LogoutListener { action -> sessionStore.logouts.subscribe { action() } })
        storage.StorageModule.instance = object : storage.StorageModule { override fun userProfileRepository() = userProfileRepository }
        val analyticsModule = AnalyticsModule()
        val trackingConfiguration = analyticsModule.provideTrackingConfiguration(bootstrapRepository, userProfileRepository)
        val tracker = analyticsModule.provideTracker(analyticsModule.provideFirebaseAnalytics(this), trackingConfiguration)
        // A booked ride series is logged, then told the user as a notice.
        val rideSeriesNotice = RideSeriesNotice(iokiService, notificationModule.providePublisher(notificationManager))
        // The tracker keeps this notice. The same notice object goes to the global notification
        // store in the view model factory.
        tracker.rideSeriesNotices = rideSeriesNotice
        AnalyticsComponentHolder.instance = object : AnalyticsComponentHolder {
            override val trackingConfiguration: TrackingConfiguration = trackingConfiguration
            override val tracker: Tracker = tracker
        }

        // The marketing feature's component: its screens read it, and it hears of each start,
        // login and logout of the session.
        val marketingGraph = MarketingGraph(this, iokiService, userProfileRepository, bootstrapRepository, appConfig.features.filterIsInstance<AppWhiteLabelFeature>().toSet(), environment)
        // The marketing graph also supplies PrimerHost's dependencies, the home component's reader
        // module, the workflow signals and the message center's actions. Only the
        // AppWhiteLabelFeature entries of the config's features reach it, and they are read once,
        // at this point.
        app.marketing.AppComponent.instance = marketingGraph
        // Each login, and a session kept from an earlier run, loads the user's profile, which the
        // marketing tool is set up from for the user.
        val loggedIn = {
            appScope.launch {
                (iokiService.getAuthenticatedUser() as? passenger.api.ApiResult.Success)?.let {
                    // Only a successful response sets the profile. A failed fetch leaves the
                    // profile as it was, and the login callback still runs.
                    userProfileRepository.setUserProfile(app.userprofile.UserProfileMapper.map(it.value))
                }
                // This runs after the fetch in the same coroutine, so when the fetch succeeded the
                // marketing login sees the profile set just above.
                marketingGraph.loginCallback.onLogin()
            }
        }
        // loggedIn launches on appScope. appScope is a property set when App is constructed, so it
        // is ready here even though it is declared further down. Each login emission launches a
        // new coroutine.
        sessionStore.logins.subscribe { loggedIn() }
        sessionStore.logouts.subscribe { marketingGraph.logoutCallback.onLogout(it) }
        // The start callback runs before the token check below, so the marketing tool hears of the
        // start before the login of a kept session.
        marketingGraph.appStartCallback.onAppStart()
        // A stored access token takes the same loggedIn path as a fresh login.
        if (sessionStore.accessToken() != null) loggedIn()
        app.onboarding.marketing.PrimerHost.instance = object : app.onboarding.marketing.PrimerHost {
            override fun dependencies(): app.marketing.Dependencies = marketingGraph
        }

        // The home map's component, built for each map screen over the modules set above.
        val locationPermission = AndroidLocationPermission(this)
        val userLocation = AndroidUserLocation(this)
        // One selected-product store serves the product list, the catalog, the server selection
        // and the drawer's product source, so a choice made through one of them shows in the
        // others.
        val selectedProduct = SelectedProductStore()
        val productSelection = ServerProductSelection(iokiService, selectedProduct)
        // The lambda builds a new component for each map screen from that screen's start data:
        // partner, pickup, destination and time. Most modules wrap the shared services built
        // above.
        HomeScreens.graph = HomeScreenGraph { startData ->
            app.di4.AppComponent.builder()
                .setRepositoryModule(app.di4.RepositoryModule(startData.partnerId, startData.pickupLocation, startData.destinationLocation, startData.time))
                .setCacheModule(object : CacheModule { override fun rideDataSource() = ApiRideDataSource(iokiService) })
                .setContentModule(object : ContentModule {
                    // Each call of these module methods builds a new object. The state they share
                    // lives in selectedProduct and productSelection.
                    override fun productList() = account.PersonalDiscountSource(bootstrapRepository, selectedProduct)
                    // The catalog has no members of its own and delegates both actions to the
                    // shared store.
                    override fun productCatalog() = object : ProductCatalog, GetSelectedProductAction by selectedProduct, UpdateSelectedProductAction by selectedProduct {}
                    override fun productStore() = object : ProductStore, ShowProductSelectionAction by productSelection {}
                    override fun productSource() = ProductSource { _, _ -> }
                })
                .setAppModule(core.CoreModule.instance)
                .setLockControllerProvider(LockControllerProvider.instance)
                .setPaymentGraph(paymentGraph)
                .setAccountModule(object : AccountModule { override fun productRepository() = BootstrapProductRepository(bootstrapRepository) })
                .setReaderModule(marketingGraph)
                .setDownloadModule(object : DownloadModule {
                    // The one location permission object serves as both the config and the logout
                    // source of the download module.
                    override fun config() = locationPermission
                    override fun logoutSource() = locationPermission
                    override fun userLocation() = userLocation
                })
                .setImageModule(NotificationStoreHolder.instance)
                .setLocaleModule(appConfig)
                .setAnalyticsModule(analyticsModule)
                .setStorageModule(storage.StorageModule.instance)
                .setPlayerModule(UserModule.instance)
                .setPrefsModule(y9.MapModule.instance)
                .setTimeEnvironment(TimeEnvironment.instance)
                .setConfigModule(object : AddressModule { override fun addressFormatter() = StreetCityAddressFormatter })
                .setSyncModule(SyncModule(iokiService))
                .build()
                .graph()
        }

        // The push token goes to the backend once the profile is complete, and again after a failed try.
        firebasemessaging.FirebaseMessagingStandIn.initialize(this)
        val tokenStateModule = TokenStateModule()
        // The token state is kept in the shared preferences and sent through the API service.
        val tokenStateStore = tokenStateModule.createTokenStateStore(preferences, iokiService)
        val tokenRecoverer = tokenStateModule.createRecoverer(userProfileRepository, tokenStateStore)
        // The token listener is built over the same state store that the recoverer uses.
        FcmTokenHolder.instance = object : FcmTokenHolder {
            override val recoverer: TokenRecoveryContract = tokenRecoverer
            override val tokenListener = tokenStateModule.createTokenListener(tokenStateStore)
        }
        // start comes before the first recover. recover runs again on each session refresh below.
        tokenRecoverer.start()
        tokenRecoverer.recover()

        // One checker serves the account component, the session workflow detector and the
        // refresher's start check.
        val authenticationCheck = AuthenticatedUserChecker(iokiService, bootstrapRepository)
        AccountComponent.instance = AccountComponent(sessionStore, iokiService, authenticationCheck)

        // The workflow host starts where the session leaves the user.
        PersonalDiscountSource.workflowFactory = WorkflowViewModel.Factory.Creator().create(
            // The profile is loaded each time a user with a token is found: at a start, after a login or a sign-up.
            SessionWorkflowDetector(sessionStore, authenticationCheck) {
                (iokiService.getAuthenticatedUser() as? passenger.api.ApiResult.Success)?.let { userProfileRepository.setUserProfile(it.value.toProfile()) }
            },
            AppLinkParser(),
            marketingGraph.signalProvider
        )

        // The navigation graph is built once, with the app's screens.
        NavigationComponent.instance = NavigationComponent(NavigationGraph.builder().appScreens().build())
        // Each start checks the session with the server: a session it ended (401) logs out.
        SessionComponent.instance = SessionComponent(
            SessionRefresher(
                listOf(
                    { if (sessionStore.accessToken() != null) appScope.launch { authenticationCheck.perform() } },
                    tokenRecoverer::recover,
                )
            )
        )
        // The observer receives an empty list, so no lifecycle hooks are registered.
        HooksComponent.instance = HooksComponent(LifecycleHookObserver(emptyList()))

        // The incidents on the service's status page are the app's incident notices.
        val statusPageApiFactory = StatusPageApiFactory(enableLogging = false)
        // Logging of status page calls is off. The wrapped page is what the global notification
        // store reads.
        val statusPage = statusPageApiFactory.wrapWithPage(statusPageApiFactory.createStatusApi())

        // Each entry maps a view model class to a lambda that builds it over the shared services
        // above. A lambda runs only when the factory is asked for that class.
        val viewModelFactory = ViewModelFactory(
            mapOf(
                LoginScreenViewModel::class.java to { LoginScreenViewModel(loginScreenTrigger) },
                GlobalNotificationStore::class.java to {
                    // The store combines the status page, the shared sender, a dismissed-notice
                    // store kept in the shared preferences, and the ride series notice.
                    GlobalNotificationStore(
                        statusPage,
                        notificationSender,
                        notificationModule.provideDismissedStore(preferences),
                        rideSeriesNotice
                    )
                },
                TimeOffsetMonitor::class.java to { TimeOffsetMonitor(serverTimeOffset) },
                app.ridestatus.RideDetailsProvider::class.java to { app.ridestatus.RideDetailsProvider() },
                app.tipping.TippingViewModel::class.java to {
                    // Tipping uses the payment graph's formatter, icon mapper and purchase. Its
                    // data action fetches the tips for the id it is given.
                    app.tipping.TippingViewModelImpl(
                        paymentGraph.moneyFormatter,
                        paymentGraph.paymentMethodIconMapper,
                        app.tipping.data.LoadInitialTippingDataAction { id -> tips.ApiTipFetcher(iokiService, id).fetch() },
                        app.bootstrap.TipCreator(iokiService, paymentGraph.purchase)
                    )
                },
                app.sepa2.ElreVoItemFormatter::class.java to {
                    // The SEPA mandates are read through the API service and the user profile.
                    app.sepa2.createSepaViewModel(app.sepa2.SepaMandates(iokiService, userProfileRepository), paymentGraph.paymentLocaleProvider, bootstrapRepository)
                },
                app.sepa.BaseViewModel::class.java to {
                    // The SEPA view model draws the payment method repository and the Stripe
                    // adapter from the payment graph.
                    app.sepa.AddSepaModule().provideViewModel(paymentGraph.paymentMethodRepository, userProfileRepository, bootstrapRepository, iokiService, paymentGraph.stripeAdapter)
                },
                failedpayment.FailedPaymentViewModel::class.java to {
                    // This is the failedpayment package's view model, a different class from
                    // calrivik.FailedPaymentViewModel. Its loader takes the payment methods and
                    // the preferred-method resolver from the payment graph.
                    failedpayment.FailedPaymentViewModel(
                        app.paymentdata.FailedPaymentDataLoader(iokiService, paymentGraph.methods, paymentGraph.preferredPaymentMethodResolver),
                        paymentGraph.moneyFormatter,
                        failedpayment.FailedPaymentListItemFormatter(paymentGraph.moneyFormatter),
                        app.bootstrap.OutstandingBalancePayment(paymentGraph.paymentLauncher),
                        app.stripe.StripePaymentResult(paymentGraph.stripeAdapter)
                    )
                },
                app.messagecenter.MessageCenterViewModel::class.java to {
                    // Whether the slide message has been shown is kept in the shared preferences
                    // by the two slidemessage objects. The time provider and formatter are the
                    // same ones TimeEnvironment returns.
                    app.messagecenter.MessageCenterViewModel(
                        marketingGraph.inboxMarketingMessagesStreamAction,
                        slidemessage.SlideMessageNotShown(preferences),
                        slidemessage.RegisterSlideMessageShown(preferences),
                        marketingGraph.deleteMarketingMessagesAction,
                        marketingGraph.marketingStatus,
                        timeProvider,
                        timeFormatter
                    )
                },
                app.onboarding.marketing.MarketingPrimerViewModel::class.java to {
                    // The action is read through PrimerHost.instance, whose dependencies are the
                    // marketing graph set above.
                    app.onboarding.marketing.MarketingPrimerViewModel(app.onboarding.marketing.PrimerHost.instance.dependencies().setInitialUserMarketingValuesAction)
                },
                PaymentErrorViewModel::class.java to {
                    // rxSingle runs the fetch when the observable is subscribed to. A failed
                    // bootstrap call gives false, and so does a null or empty list of rides.
                    PaymentErrorViewModel(
                        // The user's rides with failed payments as the server has them now, not as the bootstrap kept at start.
                        rxSingle { (iokiService.getBootstrap() as? ApiResult.Success)?.value?.ridesWithFailedPayments.orEmpty().isNotEmpty() }.toObservable()
                    )
                },
                DrawerViewModel::class.java to {
                    // A new relay is made for each view model. The label is the environment's name
                    // in lower case with a capital first letter, so a constant named ABC would
                    // show as Abc. PRODUCTION gives an empty Optional.
                    DrawerViewModel(
                        PublishRelay.create(),
                        ApiDrawerDataSource(iokiService, bootstrapRepository),
                        notificationSource(notificationSender),
                        BootstrapProductSource(bootstrapRepository, selectedProduct),
                        marketingGraph.messageCenterDrawerState(),
                        Optional.ofNullable(environment.takeIf { it != Environment.PRODUCTION }?.name?.lowercase()?.replaceFirstChar { it.uppercase() }),
                        sessionStore
                    )
                },
            )
        )
        // The app component holds the view model factory and two shared instances looked up by
        // class: the drawer repository over the one lock controller, and the config.
        AppComponent.instance = AppComponent(
            viewModelFactory,
            mapOf(
                DrawerRepository::class.java to DrawerRepository(lockController),
                AppConfig::class.java to appConfig,
            )
        )
    }

    /** The drawer's notices (its load failed) go out as app notices. */
    private fun notificationSource(sender: NotificationSender): NotificationSource = object : NotificationSource {
        // Only ShowError events are sent, and any other event is dropped. Each goes out under the
        // same fixed id with isRecurring true, the error title as its heading and the event's
        // message as its text.
        override fun show(event: NotificationEvent) {
            if (event is ShowError) {
                sender.send(
                    notification.Notification(
                        "drawer_load_failed", notification.Notification.NotificationType.ERROR,
                        text.ErrorMessage.fromResource(R.string.error_title), event.message, isRecurring = true, secondaryAction = null
                    )
                )
            }
        }
    }

    /**
     * This build ships no stage keys and has the message center; the locale is the device's. The
     * passenger kinds and options offered come from the provider's products once they are loaded.
     */
    private fun configSource(): ConfigSource = object : ConfigSource {
        override val store: Store = Store.DIRECT
        override val environment: BuildEnvironment = object : BuildEnvironment {
            // A new locale is computed on each read, unlike the one built once in onCreate.
            override val locale: Locale get() = LocaleFactory.provideLocale(app.di.provision.BaseViewModel(), this@App)
            override val demo = BuildEnvironment.Demo("", "", "")
            override val staging = BuildEnvironment.Staging("", "", "")
            override val production = BuildEnvironment.Production("", "", "")
        }
        // The getter builds a new set on each read: the message center feature plus the passenger
        // items of the loaded bootstrap. It relies on y9.MapModule.instance having been set, and
        // while the bootstrap hasn't loaded, orEmpty leaves only the message center.
        override val features: Set<*>
            get() = setOf(AppWhiteLabelFeature.MessageCenter) +
                y9.MapModule.instance().bootstrapRepository().loaded()?.passengerItems().orEmpty()
    }

    /** Work the app starts that outlives any screen. */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private companion object {
        // Names the private preferences file that onCreate opens.
        const val PREFERENCES = "app"
        // The system property read for the environment. When it is unset, production is used.
        const val ENVIRONMENT_PROPERTY = "app.environment"
    }
}
