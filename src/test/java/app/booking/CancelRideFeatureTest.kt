/*
 * Tests cancelling a ride from the payment step against a local passenger API server, once with a
 * version one ahead of the server's and once with the server's own version. Each attempt builds a
 * fresh knot whose initial state holds an active payment step. It registers the cancel feature on
 * that knot, composes it, calls onCancel through the CancelRideActions view and waits for the
 * first step that differs from the starting one. Both attempts share one snackbar, so the single
 * recorded error comes from the first attempt. A final server read checks the ride's state.
 */
package app.booking

import app.booking.actions.ReceiptFactory
import app.booking.model.RideStatus
import app.features.PassengerFactory
import app.flow.util.DialogEvents
import app.paymentmethod.PaymentMethod
import com.dormeria.feature.ride.creation.domain.PaymentSelection
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import de.halfbit.knot3.compositeKnot
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import ride.BookingStep
import ride.RideStage
import ride.RideState
import text.ErrorMessage

@RunWith(RobolectricTestRunner::class)
class CancelRideFeatureTest {
    /**
     * The server starts when the test instance is built, so each test method gets its own server,
     * and stop closes it after each test.
     */
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun staleVersionGoesToTheSnackbarThenTheRideIsCancelledAndTheBookingStepsBack() {
        val service = SignedInPassenger(server).service
        // Uses the first bootstrap product, and the cast fails the test if the call did not
        // succeed.
        val product = runBlocking { (service.getBootstrap() as ApiResult.Success).value.products.first() }
        val ride = runBlocking {
            // The ride has one "adult" passenger entry between two fixed points, and only its id
            // and version are used below.
            val request = ApiRideRequest(product.id, listOf(ApiZalnoTroRequest("adult")), emptyList(), ApiLocation(50.94, 6.96), ApiLocation(50.93, 6.98))
            (service.createRide(request) as ApiResult.Success).value
        }
        // The history recorded in the payment step; a successful cancel is expected to step back
        // to exactly this value.
        val before = BookingStep.ProductSelection(product)
        val snackbar = DialogEvents()
        // Subscribed before either attempt, so the messages of both attempts are recorded.
        val messages = snackbar.events().test()
        // Each call builds a new knot and feature, so the second attempt does not start from the
        // state the first one left.
        fun cancelAt(version: Int): BookingStep {
            val step = BookingStep.Loaded.PaymentStep.Active(
                BookingStep.RideRef(ride.id, null),
                BookingStep.Stage(RideStatus.Booked.Pending, version, emptyList(), null, null, null, ZoneId.of("UTC"), RideStage.Settled.Found),
                PaymentSelection.Present(listOf(PaymentMethod.CashMethod), PaymentMethod.CashMethod),
                BookingStep.Offer(null), null, listOf(before), product,
            )
            val knot = compositeKnot<RideState> { state { initial = RideState.PaymentSelectionLoaded(step, product) } }
            val feature = PassengerFactory.newInstance(ReceiptFactory.newInstance(service), snackbar)
            feature.register(knot)
            knot.compose()
            val bottomSheet: CancelRideActions = feature
            bottomSheet.onCancel()
            // The filter skips the initial emission, which equals step; blockingFirst throws if no
            // other step arrives within 30 seconds.
            return knot.state.map { (it as RideState.Loaded).step }.filter { it != step }
                .timeout(30, TimeUnit.SECONDS).blockingFirst()
        }

        // With a server version of 3, this passes 4. The result is expected to be the Present
        // payment step plus exactly one ErrorMessage on the snackbar.
        val failed = cancelAt(ride.version + 1)
        assert(failed is BookingStep.Loaded.PaymentStep.Present)
        messages.assertValueCount(1)
        assert(messages.values().single() is ErrorMessage)
        // With the matching version, the booking returns to before, and the server then reports
        // the ride as CANCELLED.
        assertEquals(before, cancelAt(ride.version))
        assertEquals(apimodel.RideState.CANCELLED, runBlocking { (service.getRide(ride.id) as ApiResult.Success).value.state })
    }
}
