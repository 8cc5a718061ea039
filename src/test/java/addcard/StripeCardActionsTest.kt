package addcard

import android.app.Application
import androidx.fragment.app.Fragment
import app.bootstrap.StripePaymentMethodAdder
import app.payment.PaymentMethodRepository
import app.paymentmethod.defaultPaymentMethods
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import result.Result
import stripe.StripeAdapter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StripeCardActionsTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun aCardStripeDeclinesIsNotStored() = runBlocking {
        val service = SignedInPassenger(server).service
        val repository = PaymentMethodRepository(service)
        val stripe = Stripe(RuntimeEnvironment.getApplication(), "pk_test")
        val actions = StripeCardActions(StripePaymentMethodAdder(repository), service, StripeAdapter(stripe))

        val setup = actions.addCreditCard(CardParams("4000000000000002", 12, 2030, "123")).blockingGet()
        (setup as DateStringRes.IdleState).confirm(Fragment())

        assertEquals(PersonalDiscountsState.LoadedState, actions.handleAuthResult(Stripe.SETUP_REQUEST_CODE, null).blockingGet())
        assertEquals(defaultPaymentMethods(), (repository.getPaymentMethods() as Result.Success).value)
    }
}
