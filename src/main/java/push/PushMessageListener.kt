package push

import com.google.firebase.messaging.RemoteMessage

/** Receives the push token and the push messages the messaging service gets. */
interface PushMessageListener {
    fun onNewToken(token: String)

    fun onMessageReceived(message: RemoteMessage)
}
