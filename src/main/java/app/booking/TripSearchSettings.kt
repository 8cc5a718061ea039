package app.booking

import app.booking.model.BookingTime
import app.ride.state.PreBookingConfig
import resolution.Resolvable
import ride.BookingStep
import ride.BookingStep.TripSearchStep
import java.time.LocalDateTime
import java.time.ZoneId

// The pre-booking time step as the trip search reads it: its time and settings in the product's zone.

/** What the pre-booking sheet offers; the step is only built with it (ProductPayloadMapper.withConfig). */
internal val TripSearchStep.settings: PreBookingConfig
    get() = when (this) {
        is BookingStep.PrebookingTime -> checkNotNull(config) { "pre-booking step without its config" }
    }

/** The time chosen in the step, at the local time of the settings' zone. */
internal val TripSearchStep.resolvable: Resolvable
    get() = when (this) {
        is BookingStep.PrebookingTime -> time?.let { Resolvable.RideLeg(it.value.atLocalTime(settings.zone)) } ?: Resolvable.Open
    }

/** The time the sheet starts at, at the local time of the settings' zone. */
internal val PreBookingConfig.defaultTimeType: trip.BookingTime.TimeType
    get() = trip.BookingTime.TimeType(LocalDateTime.ofInstant(time, zone), kind)

private fun BookingTime.atLocalTime(zone: ZoneId): trip.BookingTime = when (this) {
    BookingTime.Now -> trip.BookingTime.Now
    is BookingTime.Departure -> trip.BookingTime.TimeType(LocalDateTime.ofInstant(time, zone), endpoint.EndpointKind.Departure)
    is BookingTime.Arrival -> trip.BookingTime.TimeType(LocalDateTime.ofInstant(time, zone), endpoint.EndpointKind.Arrival)
}
