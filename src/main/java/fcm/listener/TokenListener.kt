package fcm.listener

/** Told of each new push token the messaging service hands the app. */
interface TokenListener {
    fun onNewToken(token: String)
}
