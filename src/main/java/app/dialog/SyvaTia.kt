package app.dialog

import booking.BookingConstraints
import passenger.Passenger

/** The passenger selection dialog, opened to add a passenger or to edit the one at [Edit.index]. */
sealed class SyvaTia {
    abstract val constraints: BookingConstraints

    data class Add(override val constraints: BookingConstraints) : SyvaTia()

    data class Edit(
        override val constraints: BookingConstraints,
        val passenger: Passenger,
        val index: Int,
    ) : SyvaTia()
}
