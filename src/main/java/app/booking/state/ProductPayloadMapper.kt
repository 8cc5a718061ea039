package app.booking.state

import app.booking.getStateValue
import app.booking.model.BookingTime
import app.ride.state.PreBookingConfig
import ride.BookingStep

/** The booking time of a step, and the step that picks a later time. */
object ProductPayloadMapper {

    /** True once the step holds the booking time the user chose. */
    fun hasValidBookingTime(step: BookingStep): Boolean = getStateValue(step) != null

    /** The step that picks a later time with [config], carrying what [step] settled. */
    fun withConfig(step: BookingStep.Time, config: PreBookingConfig): BookingStep = BookingStep.PrebookingTime(
        null, step.userLocation, step.origin, step.destination, step.bookingOptions, step.details, step.product, config,
    )
}

/** The booking time as the time step holds it. */
fun BookingTime.toResolvable(): BookingStep.TimeSelection = BookingStep.TimeSelection(this)
