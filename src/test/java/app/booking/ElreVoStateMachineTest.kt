/*
 * Drives ElreVoStateMachine on a knot backed by a local server. The first test starts at a time
 * step with a known user location and an already selected destination. Inquiries are expected to
 * advance it to options and, after ElreVoViewModel's openMap, to a ready confirmation whose ride
 * exists on the server. The second test starts with a copy of the product that is not ad-hoc
 * bookable and waits for the resulting dialog message. It then feeds a ProductLoaded change with
 * the original product and expects the origin step. Both tests map knot state to its Loaded step
 * and block up to 30 seconds for the first match.
 */
package app.booking

import app.booking.actions.CreateRideAction
import app.booking.actions.DefaultAreaCenter
import app.booking.actions.DefaultFilter
import app.booking.actions.ProductPrebookingValidator
import app.booking.actions.RideInquiryRepository
import app.booking.model.BookingOptions
import app.booking.model.BookingTime
import app.booking.model.Passenger
import app.flow.util.DialogEvents
import com.jakewharton.rxrelay3.PublishRelay
import de.halfbit.knot3.compositeKnot
import geo.GeoPoint
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import location.SettingValue
import location.UserLocation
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
import state.selected
import steps.resolvable
import time.display.LocalizedTimeFormatter
import time.display.TimeProvider
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ElreVoStateMachineTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    /**
     * The cast throws when the result is not a Success, which fails the test instead of returning
     * a value.
     */
    private fun <T> ApiResult<T>.value(): T = (this as ApiResult.Success<T>).value

    @Test
    fun inquiriesLeadFromTimeToOptionsAndConfirmingCreatesTheRide() {
        val service = SignedInPassenger(server).service
        val product = runBlocking { service.getBootstrap().value().products.first() }
        // Its latitude, 50.93, is what the created ride's destination is compared with at the end.
        val destination = SettingValue.Location(GeoPoint(50.93, 6.98), "Neumarkt")
        val knot = compositeKnot<RideState> {
            state {
                // The booking starts at the time step with time Now, a known user location and
                // this destination selected; the other step fields are null.
                initial = RideState.PaymentSelectionLoaded(
                    BookingStep.Time(
                        BookingStep.TimeSelection(BookingTime.Now), UserLocation.Known(GeoPoint(50.94, 6.96)),
                        null, resolvable(selected(destination)), null, null, product
                    ),
                    product,
                    camera = RideState.Camera(GeoPoint(50.94, 6.96)),
                )
            }
        }
        // The test never pushes anything into this relay; it only satisfies the constructor.
        val notifications = object : NotificationSender {
            override val subject = PublishRelay.create<List<Notification>>()
        }
        // The options lambda builds one passenger from the product's first passenger type and
        // keeps its ride options. The point lambda returns the point unchanged. Work runs on the
        // computation scheduler, so results are awaited with blocking calls.
        ElreVoStateMachine(
            RideInquiryRepository(service), DefaultFilter, DefaultAreaCenter,
            { BookingOptions(listOf(Passenger(it.passengerTypes.first())), it.rideOptions) },
            ProductPrebookingValidator(), { point, _ -> point }, notifications,
            LocalizedTimeFormatter(TimeProvider.system(), "today"), DialogEvents(), Schedulers.computation(),
        ).register(knot)
        // The view model gets no-op callbacks and a reminder delegate whose loadSuspend returns
        // false.
        val booking = ElreVoViewModel(
            knot, CreateRideAction(service), { _, _ -> }, { _, _, _ -> null }, DialogEvents(), DialogEvents(),
            object : PaymentMethodReminderDelegate {
                override suspend fun loadSuspend() = false
            },
        )
        // Both parts are registered before compose, which builds the knot from what was
        // registered.
        booking.register(knot)
        knot.compose()

        val options = knot.state.map { (it as RideState.Loaded).step }
            .filter { it is BookingStep.Options }.timeout(30, TimeUnit.SECONDS).blockingFirst() as BookingStep.Options
        // Exactly one passenger is expected, typed "adult", because the options lambda keeps only
        // the first passenger type.
        assertEquals(listOf("adult"), options.bookingOptions.passengers.map { it.type })

        // openMap is the call after which a ready confirmation is expected.
        booking.openMap()
        val confirmed = knot.state.map { (it as RideState.Loaded).step }
            .filter { it is BookingStep.Confirmation.Ready }.timeout(30, TimeUnit.SECONDS)
            .blockingFirst() as BookingStep.Confirmation.Ready
        // The ride is read back by the id held in the confirmed step, proving it was created on
        // the server.
        val ride = runBlocking { service.getRide(confirmed.ride.rideId).value() }
        // A tolerance of 1e-9 allows only floating-point rounding.
        assertEquals(50.93, ride.destination.lat, 1e-9)
    }

    @Test
    fun anotherProductChosenAtTheRefusedTimeIsInquired() {
        val service = SignedInPassenger(server).service
        val product = runBlocking { service.getBootstrap().value().products.first() }
        // A product that books later only: its time "now" is refused, and the booking stays at the time.
        val laterOnly = product.copy(id = "product-later", adHocBookable = false)
        // Unlike the first test, no destination is set here, and the step carries the later-only
        // product.
        val knot = compositeKnot<RideState> {
            state {
                initial = RideState.PaymentSelectionLoaded(
                    BookingStep.Time(
                        BookingStep.TimeSelection(BookingTime.Now), UserLocation.Known(GeoPoint(50.94, 6.96)),
                        null, null, null, null, laterOnly
                    ),
                    laterOnly,
                    camera = RideState.Camera(GeoPoint(50.94, 6.96)),
                )
            }
        }
        // This dialog relay is handed to the state machine, so the refusal of the time arrives
        // here.
        val messages = DialogEvents()
        ElreVoStateMachine(
            RideInquiryRepository(service), DefaultFilter, DefaultAreaCenter,
            { BookingOptions(listOf(Passenger(it.passengerTypes.first())), it.rideOptions) },
            ProductPrebookingValidator(), { point, _ -> point },
            object : NotificationSender {
                override val subject = PublishRelay.create<List<Notification>>()
            },
            LocalizedTimeFormatter(TimeProvider.system(), "today"), messages, Schedulers.computation(),
        ).register(knot)
        // The product presenter's reducer for a chosen product.
        knot.registerPrime<ProductLoaded, Any> { changes { reduce<ProductLoaded> { load(it.product).only } } }
        knot.compose()
        // Blocks until the first message appears, so the product change below happens only after
        // the refusal.
        messages.events().timeout(30, TimeUnit.SECONDS).blockingFirst()

        // The product booked now is chosen instead: its time, now again, is inquired and leads on to the pickup.
        knot.change().accept(ProductLoaded(product))
        // The origin step is expected to carry the bookable product's id, not that of the
        // later-only copy.
        val origin = knot.state.map { (it as RideState.Loaded).step }
            .filter { it is BookingStep.Origin }.timeout(30, TimeUnit.SECONDS).blockingFirst()
        assertEquals(product.id, origin.product.id)
    }

}
