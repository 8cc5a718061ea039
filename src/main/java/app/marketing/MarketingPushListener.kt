/*
 * Forwards Firebase push events to the marketing service, passing each new registration token and
 * each received message on unchanged.
 */
package app.marketing

import push.PushMessageListener
import com.google.firebase.messaging.RemoteMessage

class MarketingPushListener(
    private val marketingManager: MarketingService
) : PushMessageListener {
    override fun onNewToken(token: String) {
        marketingManager.onNewToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        marketingManager.onMessageReceived(message)
    }
}
