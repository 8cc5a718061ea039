package app.payment.ui

import app.di.provision.UserModule
import app.payment.PaymentMethodRepository
import com.dormeria.AppTest
import com.dormeria.StartScreen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentOptionsFragmentTest : AppTest() {
    @Test
    fun drawerPaymentListsTheMethodsTheServerHolds() {
        val activity = StartScreen.start().get()
        runBlocking { PaymentMethodRepository(UserModule.instance().backendService()).addPaymentMethodByToken("tok_visa_4242") }
        StartScreen.openEntry(activity, "Payment")
        StartScreen.idle(1000)
        val texts = StartScreen.visibleTexts(activity)
        assertTrue(texts.toString(), "[screen] PaymentOptionsFragment" in texts && texts.any { "•••• 4242" in it })
    }
}
