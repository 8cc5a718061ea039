/*
 * Wires the marketing feature once per application. A single adapter, built from the white-label
 * features and environment, and one refresh signal are shared by the actions the module makes. One
 * marketing manager joins tool start, configuration, initialization, token and message actions
 * with the login and logout listeners. Screens read the results through AppComponent, the primer
 * through Dependencies, and session and push code through the four callbacks at the end. Kotlin
 * runs property initializers top to bottom, so each property must stay below the ones it is built
 * from.
 */
package app.marketing

import android.app.Application
import app.result.AppResp
import result.Result
import app.userprofile.UserProfileRepository
import bootstrap.BootstrapRepository
import environment.Environment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import marketing.CreditCardState
import marketing.DeleteMarketingMessagesAction
import marketing.DeleteMessagesAction
import passenger.api.ApiService
import profileedit.ApiEditUserProfileAction
import push.PushMessageListener
import session.AppStartCallback
import session.LoginCallback
import session.LogoutCallback

/**
 * The marketing feature's objects, built once for the application from [module]: the
 * [AppComponent] the screens read, and the callbacks the session and push messaging call.
 */
class MarketingGraph(
    application: Application,
    iokiService: ApiService,
    userProfileRepository: UserProfileRepository,
    bootstrapRepository: BootstrapRepository,
    whiteLabelFeatures: Set<AppWhiteLabelFeature>,
    environment: Environment,
    module: MarketingModule = MarketingModule(),
) : AppComponent, Dependencies {
    /**
     * One signal serves both sides: the adapter gets it at construction, and screens read the same
     * object back as signalProvider.
     */
    private val refreshSignal = RefreshSignal()
    private val adapter = module.provideMarketingAdapter(application, refreshSignal, whiteLabelFeatures, environment)
    private val editUserProfileAction = ApiEditUserProfileAction(iokiService)
    /**
     * Created once, so marketingManager and loginCallback below share the same listener instance;
     * building a second one would split them.
     */
    private val loginListener = module.createLoginListener()
    /**
     * Shared with logoutCallback in the same way as the login listener.
     */
    private val logoutListener = module.createLogoutListener()

    override val marketingStatus = module.provideSetMarketingMessageCenterAction(adapter, editUserProfileAction)
    override val setMarketingPushAction = module.provideSetMarketingPushAction(adapter, editUserProfileAction)
    /**
     * Joins the message center and push actions. The initial-values action calls it with (enabled,
     * enabled and build has message center): enabled true on a build without the message center
     * gives (true, false), and false gives (false, false).
     */
    private val setMarketingChannels = module.provideSetMarketingChannelsAction(marketingStatus, setMarketingPushAction)
    override val marketingConfiguration = module.provideMarketingConfiguration(
        bootstrapRepository,
        userProfileRepository,
        whiteLabelFeatures,
        setMarketingChannels,
    )
    override val initializeMarketingAction = module.provideInitializeMarketingAction(
        adapter,
        module.provideUserEnabledPushMarketingAction(userProfileRepository),
        module.provideUserEnabledMessageCenterMarketingAction(userProfileRepository),
    )
    override val deInitializeMarketingAction = module.provideDeInitializeMarketingAction(adapter)

    /**
     * The inbox stream, the channels fetch, the app-start callback and the push listener below all
     * take this one instance.
     */
    val marketingManager: MarketingService = module.provideMarketingManager(
        module.provideStartMarketingToolAction(adapter),
        marketingConfiguration,
        initializeMarketingAction,
        deInitializeMarketingAction,
        module.provideNewFirebaseTokenAction(application),
        module.provideFirebaseMarketingMessageReceivedAction(application),
        loginListener,
        logoutListener,
    )

    override val inboxMarketingMessagesStreamAction =
        module.provideInboxMarketingMessagesStreamAction(module.provideInboxMessageStream(), marketingManager)
    override val marketingToolRequest = module.provideMarketingStatus(whiteLabelFeatures)
    val deleteMarketingMessagesAction: DeleteMarketingMessagesAction = DeleteMessagesAction(adapter)

    /**
     * The drawer's message center entry: shown while the build has the message center and the
     * user's inbox is on. The tool keeps no read state, so no message counts as unread.
     */
    fun messageCenterDrawerState(): Flow<payment.CreditCardState.DrawerStateSource> =
        if (!marketingToolRequest.hasMessageCenter()) {
            // A build without the message center never subscribes to the inbox stream and just
            // emits Closed once.
            flowOf(payment.CreditCardState.DrawerStateSource.Closed)
        } else {
            // Each inbox value maps to one drawer state: Disabled closes the entry, Enabled.Empty
            // opens it empty, and Messages opens it with one item per message id.
            inboxMarketingMessagesStreamAction.execute().map { inbox ->
                when (inbox) {
                    CreditCardState.Inbox.Disabled -> payment.CreditCardState.DrawerStateSource.Closed
                    CreditCardState.Inbox.Enabled.Empty -> payment.CreditCardState.DrawerStateSource.Open.Empty
                    is CreditCardState.Inbox.Enabled.Messages -> payment.CreditCardState.DrawerStateSource.Open.Items(
                        inbox.messages.map { payment.CreditCardState.Message(it.id, isCharged = true) }
                    )
                }
            }
        }
    override val setMarketingChannel = module.provideMarketingToolRequest(adapter)
    override val marketingChannelsAction = module.provideMarketingChannelsAction(adapter)
    /**
     * Unlike the two channel actions above, this one is built from the API service and the
     * marketing manager rather than the adapter.
     */
    override val setMarketingChannelsAction = module.provideMarketingChannelsFetchAction(iokiService, marketingManager)
    override val signalProvider: MessageCenterStreamer = refreshSignal
    override val marketingChannelListener = module.provideMarketingChannelListener(adapter)

    /** Read from [appkey.AppKeyHolder] on first use, so the holder must be set by then. */
    override val appKey: String by lazy { module.provideAppKey() }

    /** The primer's first decision turns push and, where the build has it, the message center on or off. */
    override val setInitialUserMarketingValuesAction = SetInitialUserMarketingValuesAction { enabled ->
        when (val result = setMarketingChannels.execute(enabled, enabled && marketingToolRequest.hasMessageCenter())) {
            is Result.Success -> AppResp.SuccessResponse
            is Result.Failure -> AppResp.ErrorResponse(result.error)
        }
    }

    /**
     * The module wraps the manager's own app-start listener into the callback the session calls
     * when the app starts.
     */
    val appStartCallback: AppStartCallback =
        module.provideAppStartListener(module.provideMarketingManagerAppStartListener(marketingManager))
    val loginCallback: LoginCallback = module.provideLoginListener(loginListener)
    val logoutCallback: LogoutCallback = module.provideLogoutListener(logoutListener)
    /**
     * Push messages reach the marketing manager through this listener.
     */
    val pushMessageListener: PushMessageListener = module.provideMarketingPushListener(marketingManager)
}
