package mapping

import location.SettingValue
import ride.BookingStep

// The ride's ends as a booking step holds them, under the names the booking features use.

/** Where the ride starts, once the step knows it. */
fun BookingStep.pickupArea(): SettingValue.Location? = when (this) {
    is BookingStep.PrebookingTime -> origin?.selection?.value
    is BookingStep.Time -> origin?.selection?.value
    is BookingStep.Origin -> origin.selection.value
    is BookingStep.Destination -> origin
    is BookingStep.Options -> origin
    else -> null
}

/** Where the ride ends, once the step knows it. */
fun BookingStep.dropoffArea(): SettingValue.Location? = when (this) {
    is BookingStep.PrebookingTime -> destination?.selection?.value
    is BookingStep.Time -> destination?.selection?.value
    is BookingStep.Origin -> destination?.selection?.value
    is BookingStep.Destination -> destination.selection.value
    is BookingStep.Options -> destination
    else -> null
}
