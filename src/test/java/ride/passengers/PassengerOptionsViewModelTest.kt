/*
 * Drives the new-ride passenger list view model with a limit of two, starting from one adult
 * without a name. Observers on the rows, the add button's visibility, the selection dialogs and
 * the saved list are attached before any action, so every emission is recorded. submit opens the
 * add selection and addPassenger fills the second slot. onRideClicked with 1 opens the edit dialog
 * for the child at that position. Back then hands over both passengers in one emission.
 */
package ride.passengers

import app.dialog.SyvaTia
import app.passenger.PersonalDiscountsState
import booking.BookingConstraints
import options.PassengerTypeInfo
import options.PassengerTypeInfo.PassengerType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import passenger.Passenger

/** The new ride's passenger list: add through the selection up to the limit, edit a row, back hands the list over. */
@RunWith(RobolectricTestRunner::class)
class PassengerOptionsViewModelTest {

    @Test
    fun addsUpToTheLimitOpensTheEditAndHandsTheListBack() {
        // With a limit of 2, adding the child fills the list.
        val constraints = BookingConstraints(maxPassengers = 2)
        val adult = Passenger(null, PassengerTypeInfo("Adult", PassengerType.ADULT), null)
        val child = Passenger(Passenger.Name("Ada", "Lovelace"), PassengerTypeInfo("Child", PassengerType.CHILD), null)
        val viewModel = NewRideStateFactory.create(constraints, listOf(adult)).build()
        val rows = viewModel.passengers().test()
        val fab = viewModel.fabVisible().test()
        val dialogs = viewModel.selection().test()
        val saved = viewModel.passengersSaved().test()

        viewModel.submit()
        viewModel.addPassenger(child)
        // Position 1 is the child just added, which the edit dialog below carries.
        viewModel.onRideClicked(PersonalDiscountsState.LoadedState(1))
        viewModel.onBackPressed()

        val context = RuntimeEnvironment.getApplication()
        // A row without a name shows its type's title; a named one shows first and last name.
        assertEquals(listOf("Adult", "Ada Lovelace"), rows.values().last().map { it.titleText.resolve(context) })
        assertEquals(listOf(false, true), rows.values().last().map { it.removeIconVisible })
        // The add button starts visible and hides once the list holds 2 passengers.
        assertEquals(listOf(true, false), fab.values())
        assertEquals(listOf(SyvaTia.Add(constraints), SyvaTia.Edit(constraints, child, 1)), dialogs.values())
        assertEquals(listOf(listOf(adult, child)), saved.values())
    }
}
