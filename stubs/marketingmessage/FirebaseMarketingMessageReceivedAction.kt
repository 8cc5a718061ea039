// Stand-in for the marketing SDK's push handling (the SDK can't be had here): hands a push message
// to the process's marketing tool, see marketingadapter.MarketingAdapterFactory.
package marketingmessage

import android.app.Application
import com.google.firebase.messaging.RemoteMessage
import marketingadapter.MarketingAdapterFactory

fun interface FirebaseMarketingMessageReceivedAction {
    /** True when the message was the tool's. */
    fun execute(message: RemoteMessage): Boolean
}

object FirebaseMarketingMessageReceivedActionFactory {
    fun create(application: Application): FirebaseMarketingMessageReceivedAction =
        FirebaseMarketingMessageReceivedAction { MarketingAdapterFactory.current?.onMessageReceived(it) ?: false }
}
