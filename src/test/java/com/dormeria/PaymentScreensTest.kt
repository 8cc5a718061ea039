package com.dormeria

import app.di.provision.UserModule
import app.payment.PaymentMethodRepository
import app.paymentmethod.PaymentMethod
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment.PaypalInput
import result.Result

@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest : AppTest() {
    @Test
    fun paypalAddedWithASelvaTecAccountOpensThePaypalScreenWhichAddsTheApprovedAccount() {
        val controller = StartScreen.start()
        val activity = controller.get()
        val repository = PaymentMethodRepository(UserModule.instance().backendService())
        fun paypalMethods() = runBlocking { (repository.getPaymentMethods() as Result.Success).value.filterIsInstance<PaymentMethod.PaypalMethod>().size }
        val before = paypalMethods()
        K2.Y_2.secureElement = "secure-element-1"
        try {
            // Where the payment router leads a user with a SelvaTec account who adds PayPal
            StartScreen.openScreen(activity, PaypalInput)
            assertEquals("[screen] PaypalPaymentMethodFragment", StartScreen.visibleTexts(activity).last())
            // PayPal's own screens come back to the activity, which resumes.
            repeat(20) { if (paypalMethods() == before) { controller.pause().resume(); StartScreen.idle(250) } }
            assertEquals(before + 1, paypalMethods())
        } finally {
            K2.Y_2.secureElement = null
        }
    }
}
