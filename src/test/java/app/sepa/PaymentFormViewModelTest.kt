package app.sepa

import android.app.Application
import androidx.fragment.app.Fragment
import app.bootstrap.StripePaymentMethodAdder
import app.payment.PaymentMethodRepository
import app.userprofile.UserProfile
import app.userprofile.UserProfileRepository
import bootstrap.BootstrapRepository
import com.dormeria.lib.api.models.ApiPaymentMethodResponse
import com.stripe.android.Stripe
import com.stripe.android.model.StripeIntent
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import stripe.StripeAdapter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentFormViewModelTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun aConfirmedMandateIsStoredAtTheServer() = runBlocking {
        val service = SignedInPassenger(server).service
        val profile = UserProfile(1, "Ada", "Lovelace", "ada@example.org", "+491701234567", null, null, true)
        val profiles = object : UserProfileRepository {
            override val userProfileObservable = Observable.just(Optional.of(profile))
        }
        val client = Stripe(RuntimeEnvironment.getApplication(), "pk_test", StripeIntent.Status.Succeeded)
        val viewModel = AddSepaViewModelImpl(
            StripePaymentMethodAdder(PaymentMethodRepository(service)), profiles, BootstrapRepository(service),
            service, StripeAdapter(client),
        )
        val blocks = viewModel.actionFunctions.replay().also { it.connect() }
        val errors = viewModel.resultEvents.test()
        val saved = viewModel.savedEvents.test()

        assertEquals("Ada Lovelace", viewModel.firstName.timeout(10, TimeUnit.SECONDS).blockingGet())
        viewModel.onIbanChanged("DE89 3704 0044 0532 0130 01")
        viewModel.onSubmitClicked()
        assertEquals(1, errors.awaitCount(1).values().size)
        viewModel.onIbanChanged("DE89 3704 0044 0532 0130 00")
        viewModel.onSubmitClicked()
        blocks.timeout(10, TimeUnit.SECONDS).blockingFirst()(Fragment())
        viewModel.onActivityResult(Stripe.SETUP_REQUEST_CODE, null)

        saved.awaitCount(1)
        val stored = (service.fetchPaymentMethods() as ApiResult.Success).value.single()
        assertEquals(ApiPaymentMethodResponse.Summary.Type.SEPA_DEBIT to "3000", stored.summary?.type to stored.summary?.title)
    }
}
