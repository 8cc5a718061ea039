/*
 * Tests LocationSearchViewModel together with ElreVoStateMachine on a knot whose origin step holds
 * a suggested point in Berlin. The test sets a new location and confirms it. It then checks the
 * sequence of canConfirm values and button states. After that, the machine's inquiry is expected
 * to move the booking on to the destination step with the confirmed origin.
 */
package app.booking

import app.booking.actions.DefaultAreaCenter
import app.booking.actions.DefaultFilter
import app.booking.actions.ProductPrebookingValidator
import app.booking.actions.RideInquiryRepository
import app.booking.model.BookingTime
import app.flow.util.DialogEvents
import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.compositeKnot
import geo.GeoPoint
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import location.SettingValue
import notification.Notification
import notification.NotificationSender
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
import state.suggested
import steps.resolvable
import time.display.LocalizedTimeFormatter
import time.display.TimeProvider

@RunWith(RobolectricTestRunner::class)
class LocationSearchViewModelTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun anOriginOutsideTheAreaCannotBeConfirmedAPickedOneInsideCanAndIsInquired() {
        val service = SignedInPassenger(server).service
        val product = runBlocking { (service.getBootstrap() as ApiResult.Success).value.products.first() }
        // Used as the suggested origin; the first canConfirm value recorded for it is false.
        val outside = SettingValue.Location(GeoPoint(52.52, 13.40), "Berlin")
        val knot = compositeKnot<RideState> {
            state {
                initial = RideState.PaymentSelectionLoaded(
                    BookingStep.Origin(BookingTime.Now, resolvable(suggested(outside)), null, null, 14f, product.drtArea, null, product),
                    product,
                )
            }
        }
        // The search view model reads and changes the same knot that the state machine works on.
        val search = LocationSearchViewModel(knot, DefaultFilter)
        search.register(knot)
        val notifications = object : NotificationSender {
            override val subject = PublishRelay.create<List<Notification>>()
        }
        // Here the options lambda returns null, and the point lambda passes the point through
        // unchanged.
        ElreVoStateMachine(
            RideInquiryRepository(service), DefaultFilter, DefaultAreaCenter, { null }, ProductPrebookingValidator(), { point, _ -> point },
            notifications, LocalizedTimeFormatter(TimeProvider.system(), "today"), DialogEvents(), Schedulers.computation(),
        ).register(knot)
        knot.compose()
        // Both observers are subscribed after compose, so their first values reflect the state
        // right after composing.
        val canConfirm = search.canConfirm.test()
        val buttons = search.searchState.test()

        val dom = SettingValue.Location(GeoPoint(50.94, 6.96), "Dom")
        search.onLocationSet(dom)
        search.onConfirmCurrentLocation()

        // False for the Berlin origin, true once Dom is set, then false again after the
        // confirmation.
        canConfirm.assertValues(false, true, false)
        // Only two button states are expected: disabled at first, and default once a valid
        // location is set.
        buttons.assertValues(ButtonState.Disabled, ButtonState.Default)
        // The confirmed origin is inquired, which moves the booking on to the destination.
        val next = knot.state.map { (it as RideState.Loaded).step }.filter { it is BookingStep.Destination }
            .timeout(30, TimeUnit.SECONDS).blockingFirst() as BookingStep.Destination
        // The destination step keeps the exact location that was set and confirmed as its origin.
        assertEquals(dom, next.origin)
    }
}
