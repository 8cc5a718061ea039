@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package user.pincode

import app.account.AccountComponent
import app.di.provision.MainScreenKt
import com.dormeria.StartScreen
import com.dormeria.StartScreen.Companion.idle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.server.PassengerApiServer

@RunWith(RobolectricTestRunner::class)
class PinCodeViewModelTest {

    companion object {
        private const val PHONE = "+491709876543"
        private val server = PassengerApiServer()

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server.start()
            System.setProperty(MainScreenKt.BASE_URL_PROPERTY, server.baseUrl)
        }
    }

    @Test
    fun phoneNumberAndSentCodeSignTheUserIn() {
        val activity = StartScreen.start(signedIn = false).get()
        // A signed-out start shows the login screen.
        assertEquals("[screen] PinCodeFragment", StartScreen.visibleTexts(activity).last())
        assertNull(AccountComponent.instance.sessionStore.accessToken())
        val viewModel = PinCodeViewModelFactory(PHONE, PinCodeFragment.Usage.REGISTRATION).create(PinCodeViewModel::class.java)
        var closed = false
        CoroutineScope(Dispatchers.Main).launch { viewModel.closeEvents().collect { closed = true } }
        viewModel.start()
        idle(1000)
        viewModel.updatePin(server.verificationCode(PHONE)!!)
        idle(1500)
        assertNotNull(AccountComponent.instance.sessionStore.accessToken())
        assertTrue(closed)
    }
}
