package app.booking.model

import booking.BookingConstraints
import com.dormeria.lib.api.models.ApiProduct

/** The constraints of a booking with a product: its bookable ride options and passenger types. */
object StationConverter {

    fun convert(product: ApiProduct, maxPassengers: Int): BookingConstraints = BookingConstraints(
        rideOptions = product.productRideOptions.filter { it.bookable }.map { RideOption(it.slug) },
        maxPassengers = maxPassengers,
        allowsPassengerOptions = product.passengerOptions.isNotEmpty(),
        passengerTypes = product.passengerTypes.filter { it.bookable }.map { it.slug },
    )
}
