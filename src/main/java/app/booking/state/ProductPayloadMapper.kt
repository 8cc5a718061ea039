package app.booking.state

import app.booking.getStateValue
import app.booking.model.BookingTime
import app.ride.state.PreBookingConfig
import com.dormeria.lib.api.models.ApiOfferedSolution
import geo.GeoPoint
import location.SettingValue
import mapping.dropoffArea
import mapping.pickupArea
import ride.BookingStep

/** The booking time of a step, and the step that picks a later time. */
object ProductPayloadMapper {

    /** True once the step holds the booking time the user chose. */
    fun hasValidBookingTime(step: BookingStep): Boolean = getStateValue(step) != null

    /** Where the ride starts, once the step knows it. */
    fun departureLocation(step: BookingStep): GeoPoint? = step.pickupArea()?.point

    /** Where the ride ends, once the step knows it. */
    fun arrivalLocation(step: BookingStep): GeoPoint? = step.dropoffArea()?.point

    /** A stop of an offered solution as a place on the map. */
    fun toPlace(stop: com.dormeria.lib.api.models.ApiLocation): SettingValue.Location =
        SettingValue.Location(GeoPoint(stop.lat, stop.lng), stop.locationName)

    /** The step that picks a later time with [config], carrying what [step] settled. */
    fun withConfig(step: BookingStep.Time, config: PreBookingConfig): BookingStep = BookingStep.PrebookingTime(
        null, step.userLocation, step.origin, step.destination, step.bookingOptions, step.details, step.product, config,
        step.rideSeries,
    )
}

/** The booking time as the time step holds it. */
fun BookingTime.toResolvable(): BookingStep.TimeSelection = BookingStep.TimeSelection(this)
