package app.sepa2

import android.app.Application
import app.bootstrap.GetAddPaymentMethodScreenAction
import app.payment.PaymentMethodRepository
import app.userprofile.UserProfile
import app.userprofile.UserProfileRepository
import errors.ApiError
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import result.Result
import text.TextRef

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SepaViewModelTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun aListedMandateIsRemovedAtTheServer() = runBlocking {
        val service = SignedInPassenger(server).service
        PaymentMethodRepository(service).addPaymentMethod("selvatec", "mandate_DE89")
        val profile = UserProfile(7, "Ada", "Lovelace", "ada@example.org", "+491701234567", null, null, true)
        val profiles = object : UserProfileRepository {
            override val userProfileObservable = Observable.just(Optional.of(profile))
        }
        val screens = object : GetAddPaymentMethodScreenAction {
            override suspend fun route(type: GetAddPaymentMethodScreenAction.PaymentMethodType) = Result.Failure(ApiError.Generic)
        }
        val viewModel = createSepaViewModel(SepaMandates(service, profiles), screens)
        val options = viewModel.mandateOptions().test()
        val confirmations = viewModel.callableItems().test()
        val progress = viewModel.progressVisible().test()

        val row = viewModel.items().filter { it.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst().single()
        assertEquals(TextRef.fromText("DE89"), row.text)
        row.callback()
        options.awaitCount(1).values().single().last().callback()
        confirmations.awaitCount(1).values().single().callback()

        // Loading, loaded, removing, removed.
        assertEquals(listOf(true, false, true, false), progress.awaitCount(4).values())
        assertEquals(emptyList<Any>(), (service.fetchPaymentMethods() as ApiResult.Success).value)
    }
}
