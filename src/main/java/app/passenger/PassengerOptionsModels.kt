package app.passenger

import app.dialog.SyvaTia
import app.model.PersonalDiscountsItem
import passenger.Passenger

/** The passengers of the ride being booked, as the passenger options screen holds them. */
data class DrawerViewState(val passengers: List<Passenger>)

/** The passenger selection dialog is to be opened. */
data class SyvaTiaEvent(val dialog: SyvaTia)

/** The passenger list is done: these passengers go back to the booking. */
data class PassengerListEvent(val passengers: List<Passenger>)

/** The screen is to close. */
data object UnitEvent

/** A tap on a passenger row: LoadedState on the row (edit it), LoadingState on its remove icon. */
sealed class PersonalDiscountsState : PersonalDiscountsItem {
    data class LoadingState(override val index: Int) : PersonalDiscountsState()

    data class LoadedState(override val index: Int) : PersonalDiscountsState()
}
