package app.booking

import app.booking.actions.DefaultFilter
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
import state.Selection
import state.suggested
import steps.resolvable

@RunWith(RobolectricTestRunner::class)
class LocationSearchViewModelTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun anOriginOutsideTheAreaCannotBeConfirmedAPickedOneInsideCan() {
        val product = runBlocking { (SignedInPassenger(server).service.getBootstrap() as ApiResult.Success).value.products.first() }
        val outside = SettingValue.Location(GeoPoint(52.52, 13.40), "Berlin")
        val knot = compositeKnot<RideState> {
            state {
                initial = RideState.PaymentSelectionLoaded(
                    BookingStep.Origin(BookingTime.Now, resolvable(suggested(outside)), null, null, 14f, product.drtArea, null, product),
                    product,
                )
            }
        }
        val search = LocationSearchViewModel(knot, DefaultFilter)
        search.register(knot)
        knot.compose()
        val canConfirm = search.canConfirm.test()
        val buttons = search.searchState.test()

        val dom = SettingValue.Location(GeoPoint(50.94, 6.96), "Dom")
        search.onLocationSet(dom)
        search.onConfirmCurrentLocation()

        canConfirm.assertValues(false, true, false)
        buttons.assertValues(ButtonState.Disabled, ButtonState.Default)
        val origin = ((knot.state.blockingFirst() as RideState.Loaded).step as BookingStep.Origin).origin.selection
        assertEquals(Selection.Selected(dom), origin)
    }
}
