// Stand-in for the marketing SDK's push token hand-over (the SDK can't be had here): gives the
// token to the process's marketing tool, see marketingadapter.MarketingAdapterFactory.
package firebasetoken

import android.app.Application
import marketingadapter.MarketingAdapterFactory

fun interface NewFirebaseTokenAction {
    fun execute(token: String)
}

object NewFirebaseTokenActionFactory {
    fun create(application: Application): NewFirebaseTokenAction =
        NewFirebaseTokenAction { MarketingAdapterFactory.current?.onNewToken(it) }
}
