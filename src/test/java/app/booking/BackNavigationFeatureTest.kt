/*
 * Checks, under Robolectric and against a local passenger API server, that back from a destination
 * step booked for now first returns to the origin step. Only a second back asks to leave the
 * screen. The knot starts in PaymentSelectionLoaded, built from the first bootstrap product with
 * both areas set to its drtArea.
 */
package app.booking

import com.dormeria.awaitValues
import app.booking.model.BookingTime
import de.halfbit.knot3.compositeKnot
import geo.GeoPoint
import kotlinx.coroutines.runBlocking
import location.SettingValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import ride.BookingStep
import ride.RideState
import state.selected
import steps.resolvable

@RunWith(RobolectricTestRunner::class)
class BackNavigationFeatureTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun backGoesToTheOriginThenLeavesTheScreenForAProductThatBooksRidesNowOnly() {
        val service = SignedInPassenger(server).service
        val product = runBlocking { (service.getBootstrap() as ApiResult.Success).value.products.first() }
        val origin = SettingValue.Location(GeoPoint(50.94, 6.96), "Dom")
        val destination = SettingValue.Location(GeoPoint(50.93, 6.98), "Neumarkt")
        val knot = compositeKnot<RideState> {
            state {
                initial = RideState.PaymentSelectionLoaded(
                    BookingStep.Destination(
                        BookingTime.Now, origin, resolvable(selected(destination)), null, 14f,
                        product.drtArea, product.drtArea, null, product,
                    ),
                    product,
                )
            }
        }
        val feature = BackNavigationFeature(knot)
        // The feature registers its parts on the knot before compose assembles it.
        feature.register(knot)
        knot.compose()
        // Subscribed before any click, so the can-go-back values from both presses are captured.
        val canGoBack = feature.observePlan().test()
        // observeError is where the test expects the leave-screen signal.
        val leave = feature.observeError().test()

        feature.onBackButtonClicked()
        // After one back the state is Loaded at the origin, and no leave signal has been emitted
        // yet.
        assertEquals(BookingStep.StepRole.ORIGIN, (knot.state.blockingFirst() as RideState.Loaded).step.role)
        leave.assertNoValues()
        feature.onBackButtonClicked()
        leave.awaitValues(1)
        leave.assertValueCount(1)
        // True after the first press and false after the second: the origin step has nothing
        // behind it.
        canGoBack.assertValues(true, false)
    }
}
