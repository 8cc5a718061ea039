/*
 * Checks that ElreVoUseCase.purchaseRide books a ride created on the local server with
 * PaymentMethod.CashMethod, and that the server then records cash as the ride's payment method.
 * The ride's id and version come from a fresh getRide, and the PaypalPurchaseAction is given a
 * PaymentAction whose fetchPaymentMethod throws if it is called.
 */
package app.bootstrap

import androidx.fragment.app.Fragment
import app.paymentmethod.PaymentMethod
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import paymentdata.PaymentMethodData

@RunWith(RobolectricTestRunner::class)
class ElreVoUseCaseTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    /**
     * Unwraps a success; any other ApiResult makes the cast throw ClassCastException and fails the
     * test.
     */
    private fun <T> ApiResult<T>.value(): T = (this as ApiResult.Success<T>).value

    @Test
    fun aCreatedRideIsBookedWithCash() {
        val passenger = SignedInPassenger(server)
        val service = passenger.service
        val ride = runBlocking { service.getRide(passenger.createRide()).value() }
        val noClientToken = object : PaymentAction {
            override suspend fun fetchPaymentMethod() = error("cash needs no client token")
        }
        val useCase = ElreVoUseCase(PaypalPurchaseAction(noClientToken), service)

        val result = useCase.purchaseRide(Fragment(), ride.id, null, ride.version, PaymentMethod.CashMethod).blockingGet()

        assertEquals(FetchResult.Success(Unit), result)
        // Read again from the server, so the assertion checks the state after purchase and not the
        // copy fetched before it.
        val booked = runBlocking { service.getRide(ride.id).value() }
        assertEquals(PaymentMethodData.CASH, booked.paymentMethod?.paymentMethodType)
    }

}
