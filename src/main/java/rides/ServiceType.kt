package rides

import apimodel.RideState
import com.dormeria.lib.api.models.ApiRideResponse
import com.squareup.moshi.Json

/** The kind of public transport service a departure is; one the app doesn't know is unsupported. */
enum class ServiceType {
    @Json(name = "bus") BUS,
    @Json(name = "tram") TRAM,
    @Json(name = "subway") SUBWAY,
    @Json(name = "suburban_train") SUBURBAN_TRAIN,
    @Json(name = "regional_train") REGIONAL_TRAIN,
    @Json(name = "unsupported") UNSUPPORTED,
}

/** The ride is still ahead or under way: offered, booked, or with the passenger on board. */
fun isActiveRide(ride: ApiRideResponse): Boolean = ride.state in setOf(
    RideState.OFFERED, RideState.PASSENGER_ACCEPTED, RideState.DRIVER_ACCEPTED, RideState.PICKED_UP,
)
