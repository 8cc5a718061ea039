package app.ride.booking

import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiRideResponse
import com.dormeria.lib.api.models.ApiStationResponse

/** Rules the bookings list applies to a booking of a product. */
internal interface BookingPolicy {

    /** Whether an end of the booking lies at a station the product no longer has. */
    fun hasLocationOutsideProduct(booking: ApiRideResponse, product: ApiProduct): Boolean

    /** Whether the product's rides go anywhere rather than between its stations. */
    fun isStationless(product: ApiProduct): Boolean
}

internal val ApiProduct.stations: List<ApiStationResponse> get() = fixedStations

internal val ApiProduct.hasStations: Boolean get() = fixedStations.isNotEmpty()
