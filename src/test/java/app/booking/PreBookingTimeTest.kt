/*
 * Tests choosing a later ride time on a step with time Now. Two objects built by factories share
 * one knot and a time provider pinned to a fixed instant. onPreBookingClicked turns the step into
 * a PrebookingTime step whose config starts at the product's minimum threshold ahead of now. The
 * sheet's calls then pick arrival, a day and a time of day, and refreshView writes the result into
 * the step's time.
 */
package app.booking

import app.features.HistoryFactory
import app.features.WalletFactory
import app.modules.SourceFactory
import app.booking.model.BookingTime
import com.dormeria.lib.api.models.ApiRideOptions
import de.halfbit.knot3.compositeKnot
import endpoint.EndpointKind
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import location.UserLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import prime.PrimeRegistrar
import ride.BookingStep
import ride.RideState
import time.display.LocalizedTimeFormatter
import time.display.TimeProvider

@RunWith(RobolectricTestRunner::class)
class PreBookingTimeTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun laterTimeIsPickedInTheSheetAndConfirmedIntoTheStep() {
        val base = runBlocking { (SignedInPassenger(server).service.getBootstrap() as ApiResult.Success).value.products.first() }
        // Makes the product prebookable with thresholds of 900 and 86400 seconds; the 900 shows up
        // at the first check.
        val product = base.copy(
            prebookable = true,
            rideOptions = base.rideOptions.copy(preBookingThreshold = ApiRideOptions.PreBookingThreshold(900, 86400)),
        )
        val now = Instant.parse("2030-05-06T08:00:00Z")
        // A fixed UTC clock keeps now constant, so the expected instants are exact.
        val time = TimeProvider.system(Clock.fixed(now, ZoneOffset.UTC))
        val step = BookingStep.Time(BookingStep.TimeSelection(BookingTime.Now), UserLocation.Unknown, null, null, null, null, product)
        val knot = compositeKnot<RideState> { state { initial = RideState.PaymentSelectionLoaded(step, product) } }
        // Built and registered as the home map's graph does
        val choice: PreBookingTimeContent = WalletFactory.newInstance(knot, SourceFactory.newInstance(time))
        val sheet: JourneyViewActions = HistoryFactory.newInstance(knot, LocalizedTimeFormatter(time, "Today"), time)
        // Both are cast to PrimeRegistrar and registered before compose.
        listOf(choice, sheet).forEach { (it as PrimeRegistrar).register(knot) }
        knot.compose()
        // The cast throws if the step is not a PrebookingTime step.
        fun current() = (knot.state.blockingFirst() as RideState.Loaded).step as BookingStep.PrebookingTime

        choice.onPreBookingClicked()
        // The sheet opens at the earliest time the product takes: its threshold ahead of now.
        assertEquals(now.plusSeconds(900), current().config!!.time)
        // Choosing Arrival is why the expected result is BookingTime.Arrival rather than a
        // departure.
        sheet.showFilter(EndpointKind.Arrival)
        sheet.setDepartureTime(Instant.parse("2030-05-07T00:00:00Z"))
        // Hour and minute are set separately from the day that was set just before.
        sheet.setProgress(9, 30)
        // The step's time is read only after this call.
        sheet.refreshView()
        // 9:30 in the product's zone (Europe/Berlin, summer time) on the day picked
        assertEquals(BookingTime.Arrival(Instant.parse("2030-05-07T07:30:00Z")), current().time!!.value)
    }
}
