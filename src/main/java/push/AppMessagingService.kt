package push

import app.marketing.MarketingGraph
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import fcm.token.FcmTokenHolder

/**
 * The app's messaging service (declared in the manifest): a new push token is registered with the
 * backend again and handed to the marketing tool, and a push message goes to the marketing tool.
 */
class AppMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        FcmTokenHolder.instance.tokenListener.onNewToken(token)
        marketing()?.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        marketing()?.onMessageReceived(message)
    }

    private fun marketing(): PushMessageListener? = (app.marketing.AppComponent.instance as? MarketingGraph)?.pushMessageListener
}
