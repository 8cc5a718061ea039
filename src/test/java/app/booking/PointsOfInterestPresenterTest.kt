/*
 * Tests PointsOfInterestPresenter on an origin step whose selection is a pin without a name. The
 * presenter loads places for the origin's area from the local server through
 * PointOfInterestRepository and emits them through observeStops. Selecting a place by its id
 * replaces the origin selection with that place's full location, including its names.
 */
package app.booking

import com.dormeria.awaitValues
import account.PersonalDiscountSource
import app.booking.actions.DefaultFilter
import app.booking.actions.PointOfInterestRepository
import app.booking.actions.RideMatcher
import app.booking.model.BookingTime
import bootstrap.BootstrapRepository
import de.halfbit.knot3.compositeKnot
import geo.GeoPoint
import kotlinx.coroutines.runBlocking
import location.SettingValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.dormeria.lib.api.models.ApiBootstrapResponse
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import ride.BookingStep
import ride.RideState
import state.selected
import steps.resolvable

@RunWith(RobolectricTestRunner::class)
class PointsOfInterestPresenterTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun aPlaceInTheOriginsAreaIsShownAndATapOnItsInfoWindowMakesItTheOrigin() {
        val service = SignedInPassenger(server).service
        val product = runBlocking { (service.getBootstrap() as ApiResult.Success<ApiBootstrapResponse>).value.products.first() }
        val pin = SettingValue.Location(GeoPoint(50.94, 6.96))
        val knot = compositeKnot<RideState> {
            state {
                initial = RideState.PaymentSelectionLoaded(
                    BookingStep.Origin(BookingTime.Now, resolvable(selected(pin)), null, null, 14f, product.drtArea, null, product),
                    product,
                )
            }
        }
        // The same source feeds both the repository and the matcher.
        val selectedProduct = PersonalDiscountSource(BootstrapRepository(service))
        val presenter = PointsOfInterestPresenter(
            DefaultFilter, PointOfInterestRepository(service, selectedProduct), RideMatcher(selectedProduct, service), knot,
        )
        presenter.register(knot)
        // Subscribed before compose, so the emissions caused by composing are recorded.
        val shown = presenter.observeStops().test()
        knot.compose()

        // Waits for two emissions and uses the last one; single fails unless exactly one place is
        // in it.
        val place = shown.awaitValues(2).values().last().single()
        assertEquals("Cathedral", place.title)
        presenter.selectStop(place.pointOfInterestId)

        val origin = ((knot.state.blockingFirst() as RideState.Loaded).step as BookingStep.Origin).origin.selection.value
        // The coordinates differ from the pin's, so the origin comes from the place and not from
        // the pin.
        assertEquals(SettingValue.Location(GeoPoint(50.9413, 6.9583), "Domkloster, Köln", "Cathedral", "Domkloster", "Köln"), origin)
    }
}
