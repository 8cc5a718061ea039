package app.follow

import app.ride.RideDetails
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiProduct
import com.dormeria.lib.api.models.ApiProvider
import com.dormeria.lib.api.models.ApiRideResponse

/** The ride's status at the time it came with. */
internal object RideStatusMapper {
    fun toRideStatus(ride: RideWithTime) = ride.toRideStatus()
}

/** The ride with the product and provider it runs under. */
internal object RideDetailsMapper {
    fun toRideDetails(ride: ApiRideResponse, product: ApiProduct, provider: ApiProvider?): RideDetails =
        RideDetails(ride = ride, product = product, provider = provider)
}

/** Where the ride sets the passenger down; null until it is booked. */
internal val ApiRideResponse.dropoffLocation: ApiLocation? get() = dropoff
