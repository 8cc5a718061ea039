package push

import com.google.firebase.messaging.RemoteMessage

/** Receives the push token and the push messages the messaging service gets. */
interface PushMessageListener {
    fun onNewToken(token: String)

    fun onMessageReceived(message: RemoteMessage)

    companion object {
        /** The one the messaging service hands on to; set by the Application. */
        lateinit var instance: PushMessageListener
    }
}
