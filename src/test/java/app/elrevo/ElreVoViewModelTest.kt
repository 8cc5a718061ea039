package app.elrevo

import androidx.fragment.app.Fragment
import app.bootstrap.FormatMoneyAction
import booking.BookingConstraints
import com.dormeria.lib.api.models.ApiBookingRequest
import com.dormeria.lib.api.models.ApiPaymentMethodRequest
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import money.Money
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import paymentdata.PaymentMethodData
import result.Result
import rideactions.CalculateNewFareAction
import rideactions.UpdatePassengersOnRideAction
import text.ErrorMessage
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ElreVoViewModelTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    private fun <T> ApiResult<T>.value(): T = (this as ApiResult.Success<T>).value

    @Test
    fun anAddedPassengerGetsTheNewFareAndIsBookedOnTheRide() {
        val passenger = SignedInPassenger(server)
        val service = passenger.service
        val products = runBlocking { service.getBootstrap().value().products }
        val ride = runBlocking {
            val created = service.getRide(passenger.createRide()).value()
            service.createBooking(created.id, ApiBookingRequest(created.version, null, ApiPaymentMethodRequest(PaymentMethodData.CASH), null)).value()
            created
        }
        val formatMoney = object : FormatMoneyAction {
            override fun formatMoney(money: Money, applyDiscountStyle: Boolean) =
                ErrorMessage.fromText("${money.amount} ${money.currency}")
        }
        val viewModel = ElreVoViewModel(
            { Result.Success(products) }, ride.id, BookingConstraints(maxPassengers = 4),
            { id -> Observable.fromCallable { runBlocking { service.getRide(id).value() } } },
            formatMoney, CalculateNewFareAction(service), UpdatePassengersOnRideAction(service), { false }, { },
        )
        val closed = viewModel.observePassengerChanges().test()
        viewModel.observeLoading().filter { !it }.timeout(10, TimeUnit.SECONDS).blockingFirst()

        viewModel.onRideCancelled()
        // The new fare is previewed before anything is booked.
        viewModel.observeFareTextChanges().filter { it.isPresent }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(2, viewModel.observePassengerList().blockingFirst().size)

        viewModel.onHostFragmentAttached(Fragment())
        closed.awaitCount(1)
        closed.assertValueCount(1)
        val booked = runBlocking { service.getRide(ride.id).value() }
        assertEquals(listOf("adult", "adult"), booked.passengers.map { it.type })
    }

}
