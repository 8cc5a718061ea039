package failedpayment

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.bootstrap.CurrencyAmountFormatter
import app.bootstrap.FindPreferredPaymentMethodAction
import app.bootstrap.OutstandingBalancePayment
import app.bootstrap.PaymentMethodSelectedEffect
import app.bootstrap.PaypalPaymentMethodCreator
import app.bootstrap.PaypalPurchaseAction
import app.payment.PaymentMethodRepository
import app.paymentdata.FailedPaymentDataLoader
import app.paymentmethod.PaymentMethod
import app.stripe.StripePaymentResult
import com.stripe.android.Stripe
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import result.Result
import stripe.StripeAdapter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FailedPaymentViewModelTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun aFailedRidePaymentIsPaidAgainWithTheCard() = runBlocking {
        val passenger = SignedInPassenger(server)
        val service = passenger.service
        val repository = PaymentMethodRepository(service)
        repository.addPaymentMethodByToken("tok_visa_4242")
        val rideId = passenger.createRide()
        server.advanceRide(rideId, "dropped_off")
        server.failPayment(rideId)
        val host = Fragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(host, "host").commitNow()
        val stripe = StripeAdapter(Stripe(RuntimeEnvironment.getApplication(), "pk_test"))
        val formatter = CurrencyAmountFormatter(Locale.GERMANY)
        val firstMethod = object : FindPreferredPaymentMethodAction {
            override fun resolvePreferred(paymentMethods: Collection<PaymentMethod>) = paymentMethods.firstOrNull()
        }
        val viewModel = FailedPaymentViewModel(
            FailedPaymentDataLoader(service, repository, firstMethod),
            formatter,
            FailedPaymentListItemFormatter(formatter),
            OutstandingBalancePayment(
                PaymentMethodSelectedEffect(service, stripe, { Result.Success(Unit) }, PaypalPurchaseAction(PaypalPaymentMethodCreator(service))),
            ),
            StripePaymentResult(stripe),
        )

        assertEquals(1, viewModel.observeFirstItemCount().timeout(10, TimeUnit.SECONDS).blockingGet())
        assertEquals("•••• 4242", viewModel.observeSelectedItemOptional().timeout(10, TimeUnit.SECONDS).blockingFirst().get())
        viewModel.onFragmentAttached(host)
        viewModel.observePaymentDone().timeout(10, TimeUnit.SECONDS).blockingGet()

        val bootstrap = (service.getBootstrap() as ApiResult.Success).value
        assertEquals(emptyList<Any>(), bootstrap.ridesWithFailedPayments)
    }
}
