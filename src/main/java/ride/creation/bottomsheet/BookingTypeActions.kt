package ride.creation.bottomsheet

import bookingtype.BookingTypeViewModel

// The time selection's members under the names the booking type buttons call.

/** Which of now, later and time-and-date the product allows. */
internal fun BookingTypeViewModel.types() = bookabilityModes

/** The buttons take taps while no time is chosen yet. */
internal fun BookingTypeViewModel.enabled() = hasSelectedTime.map { !it }

/** Books for now. */
internal fun BookingTypeViewModel.requestNow() = onConfirmClicked()

/** Opens the pre-booking time. */
internal fun BookingTypeViewModel.requestLater() = onPreBookingClicked()
