/*
 * Ties the marketing tool to the app's lifetime: the constructor registers the login and logout
 * callbacks, start() runs the tool's start action at most once, and push tokens and messages go
 * straight to their actions. On login, the marketing configuration is fetched in a coroutine on
 * the scope, and initialisation runs only when that configuration reports enabled. Logout
 * de-initialises at once on the thread that calls the callback. The started flag is the only
 * mutable state, and the object's monitor guards it.
 */
package app.marketing

import com.google.firebase.messaging.RemoteMessage
import firebasetoken.NewFirebaseTokenAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import marketingaction.DeInitializeMarketingAction
import marketingaction.GetMarketingConfigurationAction
import marketingaction.InitializeMarketingAction
import marketingaction.StartMarketingToolAction
import marketingmessage.FirebaseMarketingMessageReceivedAction

/**
 * The marketing tool over the app's lifetime: started once, initialised for each user that logs
 * in and allows marketing, reset on logout; push tokens and messages go to the tool.
 */
class MarketingViewModel(
    private val startMarketingToolAction: StartMarketingToolAction,
    private val getMarketingConfiguration: GetMarketingConfigurationAction,
    private val initializeMarketingAction: InitializeMarketingAction,
    private val deInitializeMarketingAction: DeInitializeMarketingAction,
    private val newFirebaseTokenAction: NewFirebaseTokenAction,
    private val firebaseMarketingMessageReceivedAction: FirebaseMarketingMessageReceivedAction,
    loginListener: LoginListener,
    logoutListener: LogoutListener,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) : MarketingService {

    /**
     * Set once by the first start() and never cleared, so later calls on this instance do nothing.
     */
    private var started = false

    init {
        // The configuration fetch suspends, so it runs in a coroutine on the scope rather than on
        // the listener's thread. A failing job does not cancel the default SupervisorJob scope, so
        // later logins can still launch.
        loginListener.setAction {
            scope.launch {
                if (getMarketingConfiguration.execute().isEnabled) initializeMarketingAction.execute()
            }
        }
        logoutListener.setAction { deInitializeMarketingAction.execute() }
    }

    /**
     * The check and the set happen under one lock, so two threads calling at once cannot both run
     * the start action.
     */
    @Synchronized
    override fun start() {
        if (started) return
        started = true
        startMarketingToolAction.execute()
    }

    override fun onNewToken(token: String) = newFirebaseTokenAction.execute(token)

    override fun onMessageReceived(message: RemoteMessage) {
        firebaseMarketingMessageReceivedAction.execute(message)
    }
}
