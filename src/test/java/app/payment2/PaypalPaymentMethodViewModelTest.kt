package app.payment2

import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.bootstrap.PaymentNonceSubmitter
import app.bootstrap.PaypalFlowCompleter
import app.bootstrap.PaypalFlowStarter
import app.bootstrap.PaypalPaymentMethodCreator
import app.payment.PaymentMethodRepository
import app.paymentmethod.PaymentMethod
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
class PaypalPaymentMethodViewModelTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() {
        K2.Y_2.secureElement = null
        server.close()
    }

    @Test
    fun anApprovedPaypalAccountIsAdded() = runBlocking {
        val service = SignedInPassenger(server).service
        val repository = PaymentMethodRepository(service)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        K2.Y_2.secureElement = "secure-element-1"
        val viewModel = PaypalPaymentMethodViewModel(
            PaypalPaymentMethodCreator(service), PaypalFlowStarter(), PaypalFlowCompleter(), PaymentNonceSubmitter(repository), { null }, {},
        )
        val done = viewModel.navigateBack.test()

        // The screen passes its activity on every resume: first to start the flow, then back from PayPal.
        repeat(100) { if (!done.await(100, TimeUnit.MILLISECONDS)) viewModel.setHostActivity(activity) }

        val methods = (repository.getPaymentMethods() as Result.Success).value
        assertEquals(1, methods.filterIsInstance<PaymentMethod.PaypalMethod>().size)
    }
}
