package app.bookingflow

import app.booking.model.BookingTime
import app.ride.BookingStep
import app.settings.SettingValue

/** The booking time and the value that the searching and loaded steps hold (RideStateUtils). */
object ProductPayloadMapper {

    fun toBookingTime(step: BookingStep.StepState): BookingTime? = step.payload.bookingTime

    fun toBookingTime(step: BookingStep.BookingStepLoaded): BookingTime? = step.details.bookingTime

    /** The payload's [content] when it is a value an end of the ride can hold. */
    @Suppress("UNUSED_PARAMETER")
    fun toSettingValue(step: BookingStep.StepState, content: Any?): SettingValue? = content as? SettingValue
}
