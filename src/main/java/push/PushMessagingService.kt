package push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** The app's messaging service: hands each new push token and push message to the app's listener. */
class PushMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) = PushMessageListener.instance.onNewToken(token)

    override fun onMessageReceived(message: RemoteMessage) = PushMessageListener.instance.onMessageReceived(message)
}
