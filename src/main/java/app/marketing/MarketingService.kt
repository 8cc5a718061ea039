package app.marketing

import com.google.firebase.messaging.RemoteMessage

/** The marketing tool as the app drives it: started once, fed the push token and push messages. */
interface MarketingService {
    fun start()

    fun onNewToken(token: String)

    fun onMessageReceived(message: RemoteMessage)
}
