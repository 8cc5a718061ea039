/*
 * Tests the ticket reminder on an options step with two passengers and a product that has one
 * boolean, bookable passenger option. The reminder is built by a factory that shares a string
 * preference with the query and user-state parts. It is registered and composed, and a dialog
 * state is expected. Accepting sets the option to true for the first passenger only, records in
 * the preference that the reminder was shown, and causes no further dialog.
 */
package app.booking

import app.booking.actions.QueryFactory
import app.booking.model.BookingOptions
import app.booking.model.BookingTime
import app.booking.model.Passenger
import app.features.AccountFactory
import app.flow.util.DialogEvents
import app.modules.UserStateFactory
import booking.BookingConstraints
import com.dormeria.lib.api.models.ApiProduct
import de.halfbit.knot3.compositeKnot
import geo.GeoPoint
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.runBlocking
import location.SettingValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import preferences.StringPreference
import prime.PrimeRegistrar
import ride.BookingStep
import ride.RideState
import ui.Dialogs

@RunWith(RobolectricTestRunner::class)
class TicketReminderPresenterTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    @Test
    fun acceptedReminderGivesTheFirstPassengerTheTicketAndIsNotShownAgain() {
        val base = runBlocking { (SignedInPassenger(server).service.getBootstrap() as ApiResult.Success).value.products.first() }
        // The key "public_transport_ticket" is what appears in the first passenger's options after
        // accepting.
        val ticket = ApiProduct.PassengerOption(
            ApiProduct.DataType.BOOLEAN, "public_transport_ticket", "Ticket", null, null, null, null,
            ApiProduct.PassengerOption.PassengerOptionType.BOOKABLE, true,
        )
        val product = base.copy(passengerOptions = listOf(ticket))
        val place = SettingValue.Location(GeoPoint(50.94, 6.96), "Dom")
        // The first passenger is "adult" and the second "child"; only the first is expected to get
        // the ticket.
        val step = BookingStep.Options(
            BookingTime.Now, place, place, BookingOptions(listOf(Passenger("adult"), Passenger("child"))), BookingConstraints(),
            product.drtArea, product.drtArea, 14f, false, place.point, null, product,
        )
        val knot = compositeKnot<RideState> { state { initial = RideState.PaymentSelectionLoaded(step, product) } }
        // One preference instance is given to both factories, so what one side writes the other
        // side reads.
        val shown = StringPreference(RuntimeEnvironment.getApplication().getSharedPreferences("reminders", 0), "has_shown_ticket_reminder")
        val dialogs = DialogEvents()
        val reminder: TicketReminderActions = AccountFactory.newInstance(
            knot, QueryFactory.newInstance(shown), UserStateFactory.newInstance(shown), dialogs, CompositeDisposable(),
        )
        (reminder as PrimeRegistrar).register(knot)
        knot.compose()
        // Subscribed after compose; the values present at that point must be non-empty and all of
        // them DialogState.
        val events = dialogs.events().test()
        assertTrue(events.values().isNotEmpty() && events.values().all { it is Dialogs.DialogState })
        // Baseline count; accepting must not raise it.
        val before = events.values().size

        reminder.acceptTicketReminder()
        val passengers = ((knot.state.blockingFirst() as RideState.Loaded).step as BookingStep.Options).bookingOptions.passengers
        // The first passenger's options hold the ticket as true, and the second passenger's
        // options stay empty.
        assertEquals(listOf(mapOf("public_transport_ticket" to true), emptyMap()), passengers.map { it.options })
        assertTrue(shown.value)
        // The changed options come without another reminder.
        events.assertValueCount(before)
    }
}
