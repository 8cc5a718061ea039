package fcm.token

import com.dormeria.AppTest
import com.dormeria.StartScreen
import com.dormeria.StartScreen.Companion.idleUntil
import firebasemessaging.FirebaseMessagingStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import push.AppMessagingService

@RunWith(RobolectricTestRunner::class)
class TokenStateModuleTest : AppTest() {

    @Test
    fun pushTokenIsRegisteredForTheSignedInUserAndAgainWhenRenewed() {
        StartScreen.start().get()
        // Once the signed-up user's profile has loaded, the device's token goes to the backend.
        val token = FirebaseMessagingStandIn.token().result
        idleUntil { token in StartScreen.server.deviceTokens(PHONE) }
        assertTrue(token in StartScreen.server.deviceTokens(PHONE))

        // Cloud Messaging hands the messaging service a new token: it is registered too.
        val renewed = FirebaseMessagingStandIn.renew()
        Robolectric.buildService(AppMessagingService::class.java).create().get().onNewToken(renewed)
        idleUntil { renewed in StartScreen.server.deviceTokens(PHONE) }
        assertEquals(true, renewed in StartScreen.server.deviceTokens(PHONE))
    }

    private companion object {
        const val PHONE = "+491701234567"
    }
}
