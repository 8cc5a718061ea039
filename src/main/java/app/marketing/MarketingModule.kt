/*
 * Builds the marketing object graph by hand: most methods wrap their arguments in one concrete
 * implementation, while the login, logout and app-start providers return the listener they are
 * given under its session callback type. MarketingAdapter is the hub that most actions share, and
 * MarketingService, a MarketingViewModel, sits above them. The app-start and push listeners feed
 * that service. The caller must build in dependency order, from adapter to actions to service,
 * with the actions that need the service built last. Message center availability and the
 * integration id come from the white label feature set.
 */
package app.marketing

import profileedit.EditUserProfileAction
import push.PushMessageListener
import android.app.Application
import app.userprofile.UserProfileRepository
import session.AppStartCallback
import session.LoginCallback
import session.LogoutCallback
import environment.Environment
import marketingaction.InboxMarketingMessagesStreamAction
import marketingaction.InboxMarketingMessagesStreamActionImpl
import marketingaction.DeInitializeMarketingAction
import marketingaction.DeInitializeMarketingActionImpl
import marketingaction.GetMarketingConfigurationAction
import marketingaction.GetMarketingConfigurationActionImpl
import marketingaction.InitializeMarketingAction
import marketingaction.InitializeMarketingActionImpl
import marketingaction.MarketingChannelsAction
import marketingaction.MarketingChannelsActionImpl
import marketingaction.MarketingChannelsFetchAction
import marketingaction.MarketingChannelsFetchActionImpl
import marketingaction.MarketingStatus
import marketingaction.MarketingStatusImpl
import marketingaction.MarketingToolRequest
import marketingaction.MarketingToolRequestImpl
import marketingaction.SetMarketingChannelsAction
import marketingaction.SetMarketingChannelsActionImpl
import marketingaction.SetMarketingMessageCenterAction
import marketingaction.SetMarketingMessageCenterActionImpl
import marketingaction.SetMarketingPushAction
import marketingaction.SetMarketingPushActionImpl
import marketingaction.StartMarketingToolAction
import marketingaction.StartMarketingToolActionImpl
import marketingaction.StateMapper
import marketingaction.StateMapperImpl
import marketingaction.UserEnabledMessageCenterMarketingAction
import marketingaction.UserEnabledMessageCenterMarketingActionImpl
import marketingaction.UserEnabledPushMarketingAction
import marketingaction.UserEnabledPushMarketingActionImpl
import passenger.api.ApiService
import inbox.InboxMessageStream
import inbox.InboxMessageStreamFactory
import marketingmessage.FirebaseMarketingMessageReceivedAction
import marketingmessage.FirebaseMarketingMessageReceivedActionFactory
import firebasetoken.NewFirebaseTokenAction
import firebasetoken.NewFirebaseTokenActionFactory
import appkey.AppKeyHolder
import marketingadapter.MarketingAdapter
import marketingadapter.MarketingAdapterFactory
import marketingadapter.OnShowMessageCenterListener
import bootstrap.BootstrapRepository

class MarketingModule {
    companion object {
        /** The one the application builds; screens' components take it from here. */
        private val shared by lazy { MarketingModule() }

        /**
         * Every call returns the same module. The lazy delegate creates it on the first call, and
         * its default synchronized mode creates it only once, even across threads.
         */
        fun instance(): MarketingModule = shared
    }

    /**
     * Wraps the user profile repository. The result is one of the inputs to
     * provideInitializeMarketingAction.
     */
    fun provideUserEnabledMessageCenterMarketingAction(
        userProfileRepository: UserProfileRepository
    ): UserEnabledMessageCenterMarketingAction =
        UserEnabledMessageCenterMarketingActionImpl(userProfileRepository)

    /**
     * Built the same way as the message center variant above. Both feed
     * provideInitializeMarketingAction together.
     */
    fun provideUserEnabledPushMarketingAction(
        userProfileRepository: UserProfileRepository
    ): UserEnabledPushMarketingAction =
        UserEnabledPushMarketingActionImpl(userProfileRepository)

    /**
     * Pass in the same LoginListener and LogoutListener objects that are later given to
     * provideLoginListener and provideLogoutListener. The session calls those objects, and they
     * run whatever block setAction put on them, which must be set before the first login or
     * logout.
     */
    fun provideMarketingManager(
        startMarketingToolAction: StartMarketingToolAction,
        getMarketingConfiguration: GetMarketingConfigurationAction,
        initializeMarketingAction: InitializeMarketingAction,
        deInitializeMarketingAction: DeInitializeMarketingAction,
        newFirebaseTokenAction: NewFirebaseTokenAction,
        firebaseMarketingMessageReceivedAction: FirebaseMarketingMessageReceivedAction,
        loginListener: LoginListener,
        logoutListener: LogoutListener
    ): MarketingService = MarketingViewModel(
        startMarketingToolAction,
        getMarketingConfiguration,
        initializeMarketingAction,
        deInitializeMarketingAction,
        newFirebaseTokenAction,
        firebaseMarketingMessageReceivedAction,
        loginListener = loginListener,
        logoutListener = logoutListener
    )

    /**
     * Wraps the service so that app start calls its start method.
     */
    fun provideMarketingManagerAppStartListener(
        marketingManager: MarketingService
    ): AppStartListener = AppStartListener(marketingManager)

    /**
     * Each call returns a new listener with no action set. Keep one instance and share it, because
     * a second instance would not carry the action set on the first.
     */
    fun createLoginListener(): LoginListener = LoginListener()

    fun createLogoutListener(): LogoutListener = LogoutListener()

    /**
     * Returns its argument unchanged, exposing the concrete listener as the session's
     * AppStartCallback.
     */
    fun provideAppStartListener(
        marketingManagerAppStartListener: AppStartListener
    ): AppStartCallback = marketingManagerAppStartListener

    /**
     * One of several actions that share the single MarketingAdapter, so every one of them sees the
     * same adapter state.
     */
    fun provideDeInitializeMarketingAction(
        marketingAdapter: MarketingAdapter
    ): DeInitializeMarketingAction = DeInitializeMarketingActionImpl(marketingAdapter)

    fun provideMarketingChannelListener(
        marketingAdapter: MarketingAdapter
    ): StateMapper = StateMapperImpl(marketingAdapter)

    fun provideFirebaseMarketingMessageReceivedAction(
        application: Application
    ): FirebaseMarketingMessageReceivedAction =
        FirebaseMarketingMessageReceivedActionFactory.create(application)

    /**
     * hasMessageCenter turns the feature set into one Boolean when this method runs. Build
     * SetMarketingChannelsAction first, from the message center and push set actions.
     */
    fun provideMarketingConfiguration(
        bootstrapRepository: BootstrapRepository,
        userProfileRepository: UserProfileRepository,
        whiteLabelFeatures: Set<AppWhiteLabelFeature>,
        setMarketingChannelsForMigratedUserAction: SetMarketingChannelsAction
    ): GetMarketingConfigurationAction = GetMarketingConfigurationActionImpl(
        bootstrapRepository,
        userProfileRepository,
        whiteLabelFeatures.hasMessageCenter(),
        setMarketingChannelsForMigratedUserAction,
    )

    /**
     * Each call asks the factory for a stream. Share one instance if several consumers must read
     * the same stream.
     */
    fun provideInboxMessageStream(): InboxMessageStream =
        InboxMessageStreamFactory.create()

    /**
     * Combines the adapter with the push and message center actions built from the user profile
     * repository.
     */
    fun provideInitializeMarketingAction(
        marketingAdapter: MarketingAdapter,
        userEnabledPushMarketingAction: UserEnabledPushMarketingAction,
        userEnabledMessageCenterMarketingAction: UserEnabledMessageCenterMarketingAction
    ): InitializeMarketingAction =
        InitializeMarketingActionImpl(
            marketingAdapter,
            userEnabledPushMarketingAction,
            userEnabledMessageCenterMarketingAction
        )

    /**
     * Like provideMarketingConfiguration, it keeps only the hasMessageCenter Boolean. Give both
     * methods the same feature set so they agree on whether a message center exists.
     */
    fun provideMarketingStatus(
        whiteLabelFeatures: Set<AppWhiteLabelFeature>
    ): MarketingStatus = MarketingStatusImpl(whiteLabelFeatures.hasMessageCenter())

    fun provideMarketingToolRequest(
        marketingAdapter: MarketingAdapter
    ): MarketingToolRequest = MarketingToolRequestImpl(marketingAdapter)

    fun provideMarketingChannelsAction(
        marketingAdapter: MarketingAdapter
    ): MarketingChannelsAction = MarketingChannelsActionImpl(marketingAdapter)

    fun provideStartMarketingToolAction(
        marketingAdapter: MarketingAdapter
    ): StartMarketingToolAction = StartMarketingToolActionImpl(marketingAdapter)

    fun provideLoginListener(
        marketingManagerLoginListener: LoginListener
    ): LoginCallback = marketingManagerLoginListener

    fun provideLogoutListener(
        marketingManagerLogoutListener: LogoutListener
    ): LogoutCallback = marketingManagerLogoutListener

    /**
     * The integration id is derived from the feature set before the adapter is created.
     * RefreshSignal implements OnShowMessageCenterListener and is one object that can be passed
     * here.
     */
    fun provideMarketingAdapter(
        application: Application,
        onShowMessageCenterListener: OnShowMessageCenterListener,
        whiteLabelFeatures: Set<AppWhiteLabelFeature>,
        environment: Environment
    ): MarketingAdapter {
        // Computed once per call; an adapter built earlier keeps the id it was given.
        val integrationId = whiteLabelFeatures.getIntegrationId()
        return MarketingAdapterFactory.create(
            application,
            onShowMessageCenterListener,
            integrationId,
            environment
        )
    }

    /**
     * Bridges push events to the service; it needs the service that provideMarketingManager built.
     */
    fun provideMarketingPushListener(
        marketingManager: MarketingService
    ): PushMessageListener = MarketingPushListener(marketingManager)

    /**
     * Reads the key from the AppKeyHolder instance when this method is called, not when the module
     * is created.
     */
    fun provideAppKey(): String = AppKeyHolder.instance().appKey()

    fun provideNewFirebaseTokenAction(
        application: Application
    ): NewFirebaseTokenAction = NewFirebaseTokenActionFactory.create(application)

    /**
     * Needs the finished MarketingService, so it can only be built after provideMarketingManager.
     */
    fun provideMarketingChannelsFetchAction(
        iokiService: ApiService,
        marketingManager: MarketingService,
    ): MarketingChannelsFetchAction =
        MarketingChannelsFetchActionImpl(
            iokiService,
            marketingManager
        )

    /**
     * Pairs the adapter with the profile edit action. Its push counterpart below takes the same
     * two inputs.
     */
    fun provideSetMarketingMessageCenterAction(
        marketingAdapter: MarketingAdapter,
        editUserProfileAction: EditUserProfileAction
    ): SetMarketingMessageCenterAction =
        SetMarketingMessageCenterActionImpl(marketingAdapter, editUserProfileAction)

    /**
     * Built like the message center variant. Both are inputs to provideSetMarketingChannelsAction.
     */
    fun provideSetMarketingPushAction(
        marketingAdapter: MarketingAdapter,
        editUserProfileAction: EditUserProfileAction
    ): SetMarketingPushAction =
        SetMarketingPushActionImpl(marketingAdapter, editUserProfileAction)

    /**
     * Composes the message center and push set actions. The result goes into
     * provideMarketingConfiguration, so the build order is the two set actions, then this action,
     * then the configuration, then the service.
     */
    fun provideSetMarketingChannelsAction(
        setMarketingMessageCenterAction: SetMarketingMessageCenterAction,
        setMarketingPushAction: SetMarketingPushAction
    ): SetMarketingChannelsAction =
        SetMarketingChannelsActionImpl(
            setMarketingMessageCenterAction,
            setMarketingPushAction
        )

    /**
     * Combines the inbox stream with the service. As with the fetch action, the service must exist
     * first.
     */
    fun provideInboxMarketingMessagesStreamAction(
        inboxMarketingMessagesStreamAction: InboxMessageStream,
        marketingManager: MarketingService
    ): InboxMarketingMessagesStreamAction =
        InboxMarketingMessagesStreamActionImpl(
            inboxMarketingMessagesStreamAction,
            marketingManager
        )
}
