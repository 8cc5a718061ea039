/*
 * Checks that the passenger saved by the action from RideActionFactory becomes the first passenger
 * of the next quote from QuoteFactory, both working over one data source built on the Robolectric
 * application's data store. The quote adds the name from the user profile and fits the saved
 * passenger to the product's constraints: options are dropped when the save was made for a product
 * without passenger options, and a saved type the product doesn't list gives way to the product's
 * first type.
 */
package app.booking.actions

import android.app.Application
import app.booking.model.Passenger
import app.client.ClientModule
import app.modules.QuoteFactory
import app.userprofile.UserProfile
import app.userprofile.UserProfileRepository
import booking.BookingConstraints
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PassengerOptionsSaverTest {

    @Test
    fun theLastBookedPassengerIsTheNextBookingsFirst() = runBlocking {
        val client = ClientModule()
        // Saver and quote both go through this dao, which is the only path by which the saved
        // passenger reaches the quote.
        val dao = client.provideDataSource(client.provideDataStore(RuntimeEnvironment.getApplication()))
        // A one-value profile stream; its first and last name are what the quote puts on the
        // passenger.
        val profiles = object : UserProfileRepository {
            override val userProfileObservable = Observable.just(Optional.of(UserProfile(1, "Ada", "Lovelace", null, null, null, null, true)))
        }
        val save = RideActionFactory.newInstance(dao, Dispatchers.IO)
        val quote = QuoteFactory.newInstance(dao, profiles, Dispatchers.IO)
        val wheelchair = mapOf("wheelchair" to true)
        // Child is the second type, so the first assertion shows the saved type wins over the
        // list's first.
        val constraints = BookingConstraints(maxPassengers = 2, allowsPassengerOptions = true, passengerTypes = listOf("adult", "child"))

        save.run(Passenger("child", wheelchair), constraints)
        assertEquals(Passenger("child", wheelchair, "Ada", "Lovelace"), quote.create(constraints).passengers.single())
        // A product without passenger options keeps none; one without the saved type starts with its first.
        save.run(Passenger("child", wheelchair), constraints.copy(allowsPassengerOptions = false))
        // Quoted with options allowed again, so the empty options come from the save made without
        // them.
        assertEquals(Passenger("child", emptyMap(), "Ada", "Lovelace"), quote.create(constraints).passengers.single())
        assertEquals("adult", quote.create(constraints.copy(passengerTypes = listOf("adult"))).passengers.single().type)
    }
}
