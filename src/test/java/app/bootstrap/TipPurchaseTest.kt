/*
 * Checks TipCreator.createTip with three payment methods, each on its own ride that the local
 * server moves to dropped_off: a saved SEPA debit method and a saved card each give a successful
 * ApiTipResponse, while a PaypalMethod gives FetchResult.UnknownError(null). The saved methods are
 * read back from PaymentMethodRepository after two are added for the signed-in passenger, and the
 * host fragment is attached to a Robolectric activity before any tip is made.
 */
package app.bootstrap

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.payment.PaymentMethodRepository
import app.paymentmethod.PaymentMethod
import com.dormeria.lib.api.models.ApiTipResponse
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import result.Result

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TipPurchaseTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun onlyAPaypalTipTakesPaypalsStepSoSepaAndCardTipsArePaid() = runBlocking {
        val passenger = SignedInPassenger(server)
        val repository = PaymentMethodRepository(passenger.service)
        repository.addPaymentMethod("selvatec", "mandate_DE89")
        repository.addPaymentMethodByToken("tok_visa_4242")
        // filterIsInstance(...).single() below fails if either added method is missing from this
        // list or appears in it twice.
        val methods = (repository.getPaymentMethods() as Result.Success).value
        // Each call creates a new ride and advances it to dropped_off, so every tip below goes to
        // a different finished ride.
        fun droppedOffRide() = passenger.createRide().also { server.advanceRide(it, "dropped_off") }
        val host = Fragment()
        // commitNow attaches the host synchronously, so it is in the activity's fragment manager
        // before createTip gets it.
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        // The PaypalPurchaseAction gets a PaypalPaymentMethodCreator over the same passenger
        // service as the tips.
        val tipping = TipCreator(passenger.service, PaypalPurchaseAction(PaypalPaymentMethodCreator(passenger.service)))

        val sepa = methods.filterIsInstance<PaymentMethod.SepaDebitMethod>().single()
        assertTrue((tipping.createTip(host, droppedOffRide(), 150, sepa).blockingGet() as FetchResult.Success).value is ApiTipResponse)

        val card = methods.filterIsInstance<PaymentMethod.CreditCardMethod>().single()
        val paid = tipping.createTip(host, droppedOffRide(), 150, card).blockingGet()
        assertTrue((paid as FetchResult.Success).value is ApiTipResponse)

        // Without the account's secure element, which PayPal's stand-in declines, a PayPal tip isn't paid.
        val paypal = PaymentMethod.PaypalMethod("pm-paypal", "ada.paypal@example.org")
        assertEquals(FetchResult.UnknownError(null), tipping.createTip(host, droppedOffRide(), 150, paypal).blockingGet())
    }
}
