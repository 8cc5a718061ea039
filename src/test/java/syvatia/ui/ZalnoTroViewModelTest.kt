/*
 * Builds the ZalnoTro state from arguments that require a name and from items holding one option
 * that needs a name plus two passenger kinds, with the adult as primary. The summary is a
 * Passenger made from the current name, kind and options. Entering names and switching to the
 * child kind gives a named child with no options. Setting the option then yields a summary with an
 * empty first and last name and the option carried with value true.
 */
package syvatia.ui

import com.dormeria.lib.passenger.options.syvatia.SyvaTiaArguments
import options.Option
import options.PassengerTypeInfo
import options.PassengerTypeInfo.PassengerType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import passenger.Passenger
import syvatia.PassengerItem

/** The passenger selection keeps the chosen kind and name, and an option set (which, needing a name, asks for it anew) goes with the passenger. */
@RunWith(RobolectricTestRunner::class)
class ZalnoTroViewModelTest {

    @Test
    fun summaryCarriesChosenKindAndNameUntilANameOptionIsSet() {
        val adult = PassengerTypeInfo("Adult", PassengerType.ADULT)
        val child = PassengerTypeInfo("Child", PassengerType.CHILD)
        val wheelchair = Option("wheelchair", "Wheelchair", requiresName = true)
        // A set of items, so the order they are given in does not matter here.
        val items = setOf(
            PassengerItem.Option.Selection(wheelchair),
            PassengerItem.Passenger(adult, isPrimary = true),
            PassengerItem.Passenger(child),
        )
        val viewModel = ZalnoTroStateFactory(SyvaTiaArguments.Passenger(SyvaTiaArguments.Config(requiresName = true)))
            .createState(items)

        viewModel.updateFirstName("Ada")
        viewModel.updateLastName("Lovelace")
        // Switching the kind after entering the names keeps the names.
        viewModel.updatePassengerType(PassengerType.CHILD)
        assertEquals(Passenger(Passenger.Name("Ada", "Lovelace"), child, null), viewModel.createSummary())

        viewModel.updateOption(wheelchair, true)
        // copy(value = true) shows that the option goes with the passenger carrying its set value.
        assertEquals(Passenger(Passenger.Name("", ""), child, null, listOf(wheelchair.copy(value = true))), viewModel.createSummary())
    }
}
