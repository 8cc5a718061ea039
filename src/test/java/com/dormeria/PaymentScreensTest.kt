package com.dormeria

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.di.provision.UserModule
import app.payment.PaymentMethodRepository
import app.paymentmethod.PaymentMethod
import credits.CreditsFragment
import credits.CreditsViewModel
import credits.CreditsViewModelFactory
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment.PaypalInput
import result.Result

@RunWith(RobolectricTestRunner::class)
class PaymentScreensTest : AppTest() {
    @Test
    fun paymentMenuServiceCreditsRowOpensTheCreditsScreenWithTheServersPackages() {
        val activity = StartScreen.start().get()
        StartScreen.openEntry(activity, "Payment")
        StartScreen.idle(1000)
        val title = activity.getString(R.string.payment_menu_service_credits)
        val views = ArrayList<View>().also { activity.window.decorView.findViewsWithText(it, title, View.FIND_VIEWS_WITH_TEXT) }
        var row: View = views.single { it is TextView && it.isShown }
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        StartScreen.idle(1000)

        assertEquals("[screen] CreditsFragment", StartScreen.visibleTexts(activity).last())
        val screen = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.last() as CreditsFragment
        val offers = ViewModelProvider(screen, CreditsViewModelFactory())[CreditsViewModel::class.java]
            .getOffers().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertTrue(offers.toString(), offers.single().valueText.resolve(activity).orEmpty().contains("22"))
    }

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
