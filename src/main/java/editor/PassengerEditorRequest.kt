package editor

import booking.BookingConstraints
import passengermodel.Passenger

/** Opens the passenger editor to add a passenger, or to edit the one at [Edit.index]. */
sealed class PassengerEditorRequest {
    abstract val constraints: BookingConstraints

    data class Add(override val constraints: BookingConstraints) : PassengerEditorRequest()

    data class Edit(override val constraints: BookingConstraints, val passenger: Passenger, val index: Int) :
        PassengerEditorRequest()
}
