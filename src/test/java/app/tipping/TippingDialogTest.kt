package app.tipping

import android.app.Application
import androidx.fragment.app.Fragment
import app.bootstrap.FetchResult
import app.bootstrap.TipCreation
import app.payment.PaymentMethodMapper
import com.dormeria.lib.api.models.ApiCreateTipRequest
import kotlinx.coroutines.rx3.rxSingle
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import app.paymentmethod.PaymentMethod
import com.jakewharton.rxrelay3.PublishRelay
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
import paymentdata.PaymentMethodData
import tips.ApiTipFetcher

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TippingDialogTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun secondPresetTipIsPaidWithTheStoredCard() {
        val passenger = SignedInPassenger(server)
        val rideId = passenger.createRide()
        server.advanceRide(rideId, "dropped_off")
        runBlocking { passenger.service.createPaymentMethod(PaymentMethodData.STRIPE, "card-token") }
        // The stored card is charged by the server; no payment step of the app's own comes first.
        val storedCard = object : TipCreation {
            override fun createTip(hostFragment: Fragment, rideId: String, amount: Int, paymentMethod: PaymentMethod) = rxSingle {
                val request = ApiCreateTipRequest(amount, PaymentMethodMapper.toRequest(paymentMethod), null)
                when (val result = passenger.service.createTip(rideId, request)) {
                    is ApiResult.Success -> FetchResult.Success(result.value)
                    is ApiResult.Failure -> FetchResult.UnknownError(null)
                }
            }
        }
        val relay = PublishRelay.create<Any>()
        val done = relay.ofType(DeclinedEvent::class.java).firstOrError().awaited()
        val store = tippingDialog(relay, ApiTipFetcher(passenger.service, rideId), storedCard)

        val loaded = store.state.ofType(CreditCardState.Loaded::class.java).firstOrError().awaited()
        // The loading performer subscribes to the store's actions on the IO dispatcher; give it that moment.
        Thread.sleep(500)
        store.change.accept(CreditCardChange.Submitted(rideId))
        loaded.blockingGet()
        store.change.accept(CreditCardChange.GrantAction(TipChoice.Second))
        store.change.accept(CreditCardChange.Presented(Fragment()))

        assertEquals(DeclinedEvent(true), done.blockingGet())
        val tip = runBlocking { (passenger.service.getRide(rideId) as ApiResult.Success).value.tip!! }
        assertEquals(200, tip.amount.amount)
        store.dispose()
    }

    /** Listens from now on; blockingGet then waits up to 30 s for the value. */
    private fun <T : Any> Single<T>.awaited(): Single<T> = timeout(30, TimeUnit.SECONDS).cache().also { it.subscribe({}, {}) }
}
